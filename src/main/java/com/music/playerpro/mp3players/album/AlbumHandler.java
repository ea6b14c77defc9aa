/*
 * Applies album-art change messages on the thread whose Looper created it, since the no-argument
 * Handler constructor binds to the current thread. Each message carries an Intent in obj, and that
 * Intent's album id selects the album whose art is refreshed. 15529 is the code
 * AlbumUpdateReceiver posts.
 */
package com.music.playerpro.mp3players.album;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.music.playerpro.mp3players.artwork.ArtworkCache;

final class AlbumHandler extends Handler {

	final AlbumListFragment owner;

	AlbumHandler(final AlbumListFragment owner) {
	    super();
	    this.owner = owner;
	}

	@Override
	public final void handleMessage(final Message message) {
		// albumid defaults to -1. 15527 also clears the stored and cached art. 15528 follows with
		// showArtSuccessToast(1). Other codes are ignored.
		switch (message.what) {
		case 15527:
			// albumId is declared in the first case but is in scope for the whole switch, so the
			// later cases only assign it.
			Long albumId = ((Intent) message.obj).getLongExtra("albumid", -1L);
			ArtworkCache.clearAlbumArt(owner.hostActivity, albumId);
			AlbumListFragment.refreshAlbumArt(owner, albumId);
			AlbumListFragment.showArtClearedToast(owner);
			break;

		case 15528:
			albumId = ((Intent) message.obj).getLongExtra("albumid", -1L);
			AlbumListFragment.refreshAlbumArt(owner, albumId);
			AlbumListFragment.showArtSuccessToast(owner, 1);
			break;

		case 15529:
			albumId = ((Intent) message.obj).getLongExtra("albumid", -1L);
			AlbumListFragment.refreshAlbumArt(owner, albumId);
			break;
		}
	}
}
