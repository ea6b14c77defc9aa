/*
 * Gesture listener that toggles the activity's controls overlay on each single tap: it shows the
 * overlay when hidden and hides it when shown. Returning false leaves the tap unconsumed.
 */
package com.music.playerpro.mp3players;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
    final MediaPlaybackActivity activity;

    SingleTapListener(MediaPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        if (!activity.overlayShown) {
            MediaPlaybackActivity.showControls(activity);
        } else {
            MediaPlaybackActivity.hideControls(activity);
        }
        return false;
    }
}
