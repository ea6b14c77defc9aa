/*
 * Reloads the album list on any broadcast it receives by restarting loader 0 with the owner's
 * loader callbacks. On an unmount it also empties the artwork cache and resets the artwork
 * defaults.
 */
package com.music.playerpro.mp3players.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;

final class MediaMountReceiver2 extends BroadcastReceiver {

    final AlbumListFragment owner;

	MediaMountReceiver2(final AlbumListFragment owner) {
	    super();
	    this.owner = owner;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		owner.getLoaderManager().restartLoader(0, null, owner.loaderCallbacks);
		String action = intent.getAction();
		if (action.equals("android.intent.action.MEDIA_UNMOUNTED")) {
			ArtworkCache.clear();
			ArtworkDefaults.reset();
		}
	}
}
