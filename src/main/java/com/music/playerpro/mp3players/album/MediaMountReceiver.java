package com.music.playerpro.mp3players.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;

/**
 * Reloads the album grid on media scanner, unmount and tag-modified broadcasts (grid twin of
 * MediaMountReceiver2).
 */
final class MediaMountReceiver extends BroadcastReceiver {

	final AlbumListFragment2 owner;

	MediaMountReceiver(final AlbumListFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		// Any received broadcast reloads loader 0. Only an unmount also clears both artwork caches.
		owner.getLoaderManager().restartLoader(0, null, owner.loaderCallbacks);
		if ("android.intent.action.MEDIA_UNMOUNTED".equals(intent.getAction())) {
			ArtworkCache.clear();
			ArtworkDefaults.reset();
		}
	}
}
