/*
 * Click handler that turns shuffle off and then plays every song in the fragment's cursor,
 * starting from the first one.
 */
package com.music.playerpro.mp3players.track;

import android.view.View;

import com.music.playerpro.mp3players.MusicUtils;

final class PlayFromStartClickListener implements View.OnClickListener {
    final TrackListFragment fragment;

    PlayFromStartClickListener(TrackListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(View view) {
        // Shuffle is disabled before playAll, so index 0 begins a sequential run.
        MusicUtils.disableShuffle();
        MusicUtils.playAll(this.fragment.activity, MusicUtils.getSongListForCursor(this.fragment.cursor), 0);
    }
}
