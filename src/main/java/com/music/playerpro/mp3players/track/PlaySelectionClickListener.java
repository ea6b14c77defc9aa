/*
 * Click handler that plays every song in the fragment's cursor from index 0, leaving the current
 * shuffle setting as it is.
 */
package com.music.playerpro.mp3players.track;

import android.view.View;

import com.music.playerpro.mp3players.MusicUtils;

final class PlaySelectionClickListener implements View.OnClickListener {
    final TrackListFragment fragment;

    PlaySelectionClickListener(TrackListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(View view) {
        MusicUtils.playAll(this.fragment.activity, MusicUtils.getSongListForCursor(this.fragment.cursor), 0);
    }
}
