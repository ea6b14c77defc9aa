/*
 * Touch listener that feeds every event to the activity's gesture detector. It returns false so
 * the view still handles the event itself.
 */
package com.music.playerpro.mp3players;

import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {
    final MediaPlaybackActivity activity;

    GestureTouchListener(MediaPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        return false;
    }
}
