/*
 * Touch listener that shows an indicator bitmap in its own floating window over a view while the
 * finger drags along it. It sets the activity's volume bar only on touch down. showPopup always
 * removes any earlier indicator before adding a window, so at most one indicator window exists.
 * Moves outside the view, widened vertically by edgeSlope, hide the indicator, and returning
 * inside rebuilds it. Up and cancel hide it, and onTouch returns false so the view still gets
 * every event.
 */
package com.music.playerpro.mp3players;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

final class VolumeDragTouchListener implements View.OnTouchListener {
    /**
     * Last move position in view coordinates. It starts at -1, so the first move is always
     * processed.
     */
    private int lastX;
    private int lastY;
    /**
     * Half the indicator bitmap's size, subtracted so the window is centred on a point.
     */
    private int halfWidth;
    private int halfHeight;
    /**
     * Pixel allowance from R.dimen.volume_edge_slope that widens the accepted area above and below
     * the view.
     */
    private int edgeSlope;
    /**
     * Set on down and whenever the indicator is rebuilt; viewHeight already includes edgeSlope.
     */
    private int viewWidth;
    private int viewHeight;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private ImageView popupView;
    final MediaPlaybackActivity activity;
    private Bitmap dragBitmap;

    public VolumeDragTouchListener(MediaPlaybackActivity activity) {
        this.activity = activity;
        this.windowManager = (WindowManager) activity.getSystemService("window");
        Bitmap bitmap = activity.trackRef.getVolumeIndicator();
        this.dragBitmap = bitmap;
        this.halfWidth = bitmap.getWidth() / 2;
        this.halfHeight = this.dragBitmap.getHeight() / 2;
        this.edgeSlope = activity.getResources().getDimensionPixelSize(R.dimen.volume_edge_slope);
        this.lastX = -1;
        this.lastY = -1;
    }

    private void hidePopup() {
        if (popupView != null) {
            popupView.setVisibility(View.GONE);
            // The view must be removed from the window manager before its reference is dropped, or
            // the window would stay on screen.
            windowManager.removeView(popupView);
            popupView.setImageDrawable(null);
            popupView = null;
        }
    }

    private void showPopup(int x, int y) {
        hidePopup();
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Example: with a 40x40 bitmap and a point at (300, 500), the window origin is (280, 480),
        // centring the bitmap on the point.
        layoutParams.x = x - halfWidth;
        layoutParams.y = y - halfHeight;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // These flags keep the window from taking focus or touches, so events still reach the
        // dragged view, and let it sit outside normal layout limits.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = 0;
        popupView = new ImageView(activity);
        popupView.setScaleType(ImageView.ScaleType.CENTER);
        popupView.setImageBitmap(dragBitmap);
        windowManager.addView(popupView, layoutParams);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int x;
        int y;
        boolean recalculate = true;
        int action = motionEvent.getAction();
        int xOffset;
        int yOffset;
        // Down: the indicator appears at the finger's screen x, centred vertically on the
        // view, and progress jumps to the touch.
        if (action == MotionEvent.ACTION_DOWN) {
            x = (int) motionEvent.getRawX();
            y = (int) motionEvent.getRawY();
            xOffset = (int) motionEvent.getX();
            yOffset = (int) motionEvent.getY();
            viewWidth = view.getWidth();
            viewHeight = view.getHeight() + edgeSlope;
            // Raw y minus view-local y gives the view's top on screen; adding half the height
            // centres the indicator vertically on the view.
            showPopup(x, (y - yOffset) + (view.getHeight() / 2));
            // Progress is scaled to 0..10000 across the view width. Example: a touch at x 150 on a
            // 300-pixel view gives 5000.
            activity.volumeBar.setProgress(10000 * xOffset / viewWidth);
        } else if (action == MotionEvent.ACTION_MOVE) {
            x = (int) motionEvent.getX();
            y = (int) motionEvent.getY();
            // Repeated moves to the same point are skipped.
            if (x != lastX || y != lastY) {
                this.lastX = x;
                this.lastY = y;
                // The indicator is kept while y is between -edgeSlope and viewHeight and x is
                // between 0 and viewWidth minus 1. Example: with edgeSlope 20 and height 100, y
                // from -20 to 120 keeps it.
                if (y < (-edgeSlope) || y > viewHeight || x < 0 || x >= viewWidth) {
                    hidePopup();
                } else {
                    // recalculate becomes false only when the indicator is hidden, which forces a
                    // rebuild at the current point. Otherwise the existing window is only moved
                    // sideways.
                    if (popupView == null) {
                        recalculate = false;
                    }
                    if (!recalculate) {
                        int x2 = (int) motionEvent.getRawX();
                        yOffset = ((int) motionEvent.getRawY()) - y;
                        yOffset += view.getHeight() / 2;
                        viewWidth = view.getWidth();
                        viewHeight = view.getHeight() + edgeSlope;
                        showPopup(x2, yOffset);
                    } else {
                        int rawX = (int) motionEvent.getRawX();
                        if (popupView != null) {
                            // Only x follows the finger; y stays at the value set when the window
                            // was shown.
                            layoutParams.x = rawX - halfWidth;
                            windowManager.updateViewLayout(popupView, layoutParams);
                        }
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            hidePopup();
        }
        return false;
    }
}
