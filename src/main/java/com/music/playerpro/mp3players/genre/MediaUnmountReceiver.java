/*
 * Reloads the genre list on every broadcast it receives. restartLoader with id 0 reruns
 * onCreateLoader, so the current selection and sort order apply. A media-unmounted action also
 * empties the artwork cache and resets the artwork defaults.
 */
package com.music.playerpro.mp3players.genre;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;

final class MediaUnmountReceiver extends BroadcastReceiver {

    final GenreFragment fragment;

    MediaUnmountReceiver(final GenreFragment genrefragment) {
        super();
        this.fragment = genrefragment;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        fragment.getLoaderManager().restartLoader(0, null, fragment.loaderCallbacks);
        if (intent.getAction().equals(android.content.Intent.ACTION_MEDIA_UNMOUNTED)) {
            ArtworkCache.clear();
            ArtworkDefaults.reset();
        }
    }

}
