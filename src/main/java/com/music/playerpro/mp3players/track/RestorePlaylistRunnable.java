/*
 * Task that loads the M3U playlist stored under the fragment's playlist name and, if it holds at
 * least one entry, shows a ClearPlaylistDialog for that playlist.
 */
package com.music.playerpro.mp3players.track;

import com.music.playerpro.mp3players.artdialog.ClearPlaylistDialog;
import com.music.playerpro.mp3players.playlist.M3uPlaylist;

final class RestorePlaylistRunnable implements Runnable {
    final TrackListFragment fragment;

    RestorePlaylistRunnable(TrackListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void run() {
        if (M3uPlaylist.loadByName(this.fragment.playlistName).size() > 0) {
            ClearPlaylistDialog newInstance = ClearPlaylistDialog.newInstance(this.fragment.iconProvider, this.fragment.playlistId, this.fragment.playlistName);
            // Targeting the fragment with request code 0 lets the dialog reach it through
            // getTargetFragment; the tag names the dialog in the support fragment manager.
            newInstance.setTargetFragment(this.fragment, 0);
            newInstance.show(this.fragment.activity.getSupportFragmentManager(), "RestorePlaylistFragment");
        }
    }
}
