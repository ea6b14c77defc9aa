/*
 * Click handler that calls the activity's togglePlayback on every click, whatever view was
 * clicked.
 */
package com.music.playerpro.mp3players;

import android.view.View;

final class PlaybackToggleClickListener implements View.OnClickListener {
    final MediaPlaybackActivity activity;

    PlaybackToggleClickListener(MediaPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.togglePlayback();
    }
}
