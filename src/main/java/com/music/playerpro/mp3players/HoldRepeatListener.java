/*
 * Turns a long press on an ImageButton into repeated callbacks. onLongClick records the press time
 * and posts RepeatRunnable, which calls notifyRepeat(false) and posts itself again every
 * repeatDelay ms while the button stays pressed. A release, either a touch-up or a DPAD center or
 * Enter key-up, removes that runnable. If a press was recorded, it also sends a final iteration of
 * -1 and clears the press time. With the three-argument constructor, a touch-down also places an
 * ImageView in the container showing the animation's first frame, centred over the touched view,
 * and the touch-up starts it.
 */
package com.music.playerpro.mp3players;

import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class HoldRepeatListener implements View.OnKeyListener, View.OnLongClickListener, View.OnTouchListener
{
    /**
     * Zero means no long press is active; both release paths check this before reporting.
     */
    private long lastPressTime;
    private RepeatCallback callback;
    private int repeatCount;
    private final LinearLayout container;
    final AnimationDrawable animation;
    final ImageButton button;
    private Runnable repeatRunnable;
    long repeatDelay;

    public HoldRepeatListener(ImageButton imagebutton)
    {
        repeatDelay = 500L;
        repeatRunnable = new RepeatRunnable(this);
        button = imagebutton;
        container = null;
        animation = null;
    }

    public HoldRepeatListener(ImageButton imagebutton, LinearLayout linearlayout, AnimationDrawable animationdrawable)
    {
        repeatDelay = 500L;
        repeatRunnable = new RepeatRunnable(this);
        button = imagebutton;
        container = linearlayout;
        animation = animationdrawable;
    }

    // an iteration of -1 tells the callback that the button was released
    void notifyRepeat(boolean end)
    {
        long curTime = SystemClock.elapsedRealtime();
        if(callback != null)
        {
            RepeatCallback callback1 = callback;
            // For example, a press recorded at 1000 ms and a repeat at 1520 ms give 520, and
            // iterations then run 0, 1, 2 until the release sends -1.
            long totalTime = curTime - lastPressTime;
            int iteration;
            if(end)
                iteration = -1;
            else
                iteration = repeatCount++;
            callback1.onRepeat(totalTime, iteration);
        }
    }

    public final void setCallback(RepeatCallback repeatcallback)
    {
        callback = repeatcallback;
        // Setting a callback also shortens the repeat interval from 500 to 260 ms.
        repeatDelay = 260L;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyevent)
    {
        if(keyevent.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch(keyCode)
            {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Forwarding the key-down lets the button update its own pressed state, which
                // RepeatRunnable checks before posting itself again.
                button.onKeyDown(keyCode, keyevent);
                return true;
            default:
                break;
            }
        } else if(keyevent.getAction() == KeyEvent.ACTION_UP)
        {
            switch(keyCode)
            {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                button.removeCallbacks(repeatRunnable);
                // A key-up with no recorded long press is not consumed and sends no callback.
                if(lastPressTime != 0L)
                {
                    notifyRepeat(true);
                    lastPressTime = 0L;
                    button.setPressed(false);
                    return true;
                }
                break;
            default:
                break;
            }
        }
        return false;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        lastPressTime = SystemClock.elapsedRealtime();
        repeatCount = 0;
        button.post(repeatRunnable);

        // Returning false leaves the long click unconsumed, so other long-click handling still
        // runs.
        return false;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Action 0 is MotionEvent.ACTION_DOWN. The container is emptied first, so at most one
        // animation view is in it.
        if(motionevent.getAction() == 0) { // prepare
            if (container != null) {

                container.removeAllViews();

                // create an image view and put it into the container
                ImageView imageView = new ImageView(this.button.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                // The view is square, with both sides set to the drawable's intrinsic height.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(animation.getIntrinsicHeight(),
                        animation.getIntrinsicHeight());
                // Centres the drawable on the touched view; for example, left 100, right 200 and
                // intrinsic width 40 give a left margin of 130.
                layoutParams.setMargins((view.getLeft() + view.getRight() - animation.getIntrinsicWidth())/2,
                        (view.getTop() + view.getBottom() - animation.getIntrinsicHeight())/2, 0, 0);
                imageView.setLayoutParams(layoutParams);
                container.addView(imageView);

                // show the first frame without starting the animation
                imageView.setImageDrawable(animation);
                // Stopping and selecting frame 0 resets an animation left running by an earlier
                // press.
                animation.stop();
                animation.selectDrawable(0);
            }
        } else if(motionevent.getAction() == MotionEvent.ACTION_UP) {
            if (container != null) {
                ImageView imageView = (ImageView) container.getChildAt(0);
                if (imageView != null) {
                    // The start is posted instead of run directly, so it happens on a later pass
                    // of the UI thread.
                    imageView.post(new AnimationStarter(this));
                }
            }
            button.removeCallbacks(repeatRunnable);
            if(lastPressTime != 0L) {
                notifyRepeat(true);
                lastPressTime = 0L;
                button.setPressed(false);
                return true;
            }
        }
        // Touch events are consumed only on a release that ends a long press, so the button's own
        // touch and long-click detection keep working.
        return false;

    }




}
