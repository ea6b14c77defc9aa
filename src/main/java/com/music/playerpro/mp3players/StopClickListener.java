/*
 * Click handler that calls the activity's stopPlayback on every click, whatever view was clicked.
 */
package com.music.playerpro.mp3players;

import android.view.View;

final class StopClickListener implements View.OnClickListener {
    final MediaPlaybackActivity activity;

    StopClickListener(MediaPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.stopPlayback();
    }
}
