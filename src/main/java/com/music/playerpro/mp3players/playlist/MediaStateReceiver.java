/*
 * Reacts to media-state broadcasts by restarting the fragment's loader 0, which rebuilds the
 * playlist cursor through loaderCallbacks. When the action is media unmounted, it also clears the
 * artwork cache and resets the default artwork.
 */
package com.music.playerpro.mp3players.playlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;

final class MediaStateReceiver extends BroadcastReceiver {
	final PlaylistFragment fragment;

	MediaStateReceiver(PlaylistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
        fragment.getLoaderManager().restartLoader(0, null, fragment.loaderCallbacks);

        if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            ArtworkCache.clear();
            ArtworkDefaults.reset();
        }
	}
}
