/*
 * Restarts the artists loader on each broadcast it receives, so the list reflects the current
 * media, and on unmount also clears the artwork cache and resets the artwork defaults.
 */
package com.music.playerpro.mp3players.artist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;

final class MediaMountReceiver extends BroadcastReceiver {
    final ArtistsFragment fragment;

    MediaMountReceiver(ArtistsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.getLoaderManager().restartLoader(0, null,
                fragment.loaderCallbacks);
        String action = intent.getAction();
        // Only unmounting discards artwork state; any other action just reloads.
        if (action
                .equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            ArtworkCache.clear();
            ArtworkDefaults.reset();
        }
    }
}
