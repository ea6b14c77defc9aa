/*
 * Draws a touch-feedback animation centred over a touched view and passes releases on to the
 * owning activity. On action 0 (ACTION_DOWN), it empties the activity's feedback layout and adds a
 * single ImageView, sized to the animation drawable and placed over the view's centre. It then
 * stops the animation and rewinds it to frame 0. On action 1 (ACTION_UP), it calls the handlers
 * for whichever of the two activity views was touched. It then posts a StartArtworkAnimationTask
 * to the feedback image, so the animation starts from the image's message queue. Returning false
 * leaves the event unconsumed.
 */
package com.music.playerpro.mp3players;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class ArtworkTouchListener implements View.OnTouchListener {

    final MediaPlaybackActivity activity;

    ArtworkTouchListener(MediaPlaybackActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View touchedView, MotionEvent event) {
        int left;
        int top;

        if (event.getAction() == 0) {

            if (activity.touchFeedbackLayout != null) {
                activity.touchFeedbackLayout.removeAllViews();
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        activity.touchFeedbackAnimation.getIntrinsicWidth(), activity.touchFeedbackAnimation.getIntrinsicHeight());
                // The top-left margin is chosen so that the image's centre matches the view's
                // centre. For example, a view spanning 100..300 with a drawable 60 wide gives
                // (100+300-60)/2 = 170.
                left = (touchedView.getLeft() + touchedView.getRight() - activity.touchFeedbackAnimation
                        .getIntrinsicWidth()) / 2;
                top = (touchedView.getTop() + touchedView.getBottom() - activity.touchFeedbackAnimation
                        .getIntrinsicHeight()) / 2;
                params.setMargins(left, top, 0, 0);
                imageView.setLayoutParams(params);
                activity.touchFeedbackLayout.addView(imageView);
                imageView.setImageDrawable(activity.touchFeedbackAnimation);
                activity.touchFeedbackAnimation.stop();
                activity.touchFeedbackAnimation.selectDrawable(0);
            }
        } else if (event.getAction() == 1) {
            if (touchedView == activity.primaryTouchView) {
                activity.onPrimaryTouchRelease();
                activity.onPrimaryTouch();
            } else if (touchedView == activity.secondaryTouchView) {
                activity.onSecondaryTouch();
            }
            if (activity.touchFeedbackLayout != null) {
                final ImageView view = (ImageView) activity.touchFeedbackLayout.getChildAt(0);
                // The image can be missing if the layout was emptied between press and release, so
                // the post is skipped in that case.
                if (view != null) {
                    view.post(new StartArtworkAnimationTask(this));
                }
            }
        }
        return false;
    }
}
