/*
 * Broadcast receiver that reloads the track list on every intent it receives and, when storage is
 * unmounted, also empties the artwork cache and resets artwork defaults.
 */
package com.music.playerpro.mp3players.track;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;

final class MediaUnmountReceiver extends BroadcastReceiver {
    final TrackListFragment fragment;

    MediaUnmountReceiver(TrackListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.fragment.getLoaderManager().restartLoader(0, null, this.fragment.loaderCallbacks);
        // Any other action only triggers the reload above, and cached artwork is kept.
        if (intent.getAction().equals("android.intent.action.MEDIA_UNMOUNTED")) {
            ArtworkCache.clear();
            ArtworkDefaults.reset();
        }
    }
}
