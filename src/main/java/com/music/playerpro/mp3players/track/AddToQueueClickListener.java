/*
 * Click handler that appends every song in the fragment's current cursor to the playback queue,
 * building the song list through MusicUtils at click time.
 */
package com.music.playerpro.mp3players.track;

import android.view.View;

import com.music.playerpro.mp3players.MusicUtils;

final class AddToQueueClickListener implements View.OnClickListener {
    final TrackListFragment fragment;

    AddToQueueClickListener(TrackListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(View view) {
        MusicUtils.enqueue(this.fragment.activity, MusicUtils.getSongListForCursor(this.fragment.cursor));
    }
}
