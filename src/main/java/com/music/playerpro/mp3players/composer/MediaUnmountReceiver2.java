/*
 * Restarts loader 0 on any broadcast it receives, so the list reloads. On a media-unmounted action
 * it also empties the art cache and resets the art defaults.
 */
package com.music.playerpro.mp3players.composer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;

final class MediaUnmountReceiver2 extends BroadcastReceiver {
    final ArtistListFragment fragment;

    MediaUnmountReceiver2(final ArtistListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        fragment.getLoaderManager().restartLoader(0, null, fragment.loaderCallbacks);
        // Expects an intent with a non-null action.
        if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            ArtworkCache.clear();
            ArtworkDefaults.reset();
        }
    }
}
