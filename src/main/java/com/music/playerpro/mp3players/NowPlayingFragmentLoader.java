/*
 * Runnable that creates the "nowplaying" track list fragment, gives it the activity's current
 * track position, ids and title, and commits it into the playlist content container.
 */
package com.music.playerpro.mp3players;

import com.music.playerpro.mp3players.track.TrackListFragment;

final class NowPlayingFragmentLoader implements Runnable {
    final MediaPlaybackActivity activity;

    NowPlayingFragmentLoader(MediaPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.nowPlayingFragment = TrackListFragment.newInstance(null, null, null, null, 0L, "nowplaying", null, null, false);
        activity.nowPlayingFragment.setTrackInfo(activity.trackPosition, activity.trackId, activity.albumId, activity.artistId, activity.trackTitle);
        // replace() removes whatever fragment is already in that container, so each run swaps in a
        // new instance.
        activity.getSupportFragmentManager().beginTransaction().replace(activity.ids.playlistContent, activity.nowPlayingFragment).commit();
    }
}
