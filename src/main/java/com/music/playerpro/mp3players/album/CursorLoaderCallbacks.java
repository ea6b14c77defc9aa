/*
 * Feeds the album grid fragment's loader: an album query built from the owner's current settings,
 * artist, genre, folder and filter; the loaded cursor goes to onCursorLoaded.
 */
package com.music.playerpro.mp3players.album;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.music.playerpro.mp3players.MusicUtils;

/**
 * Loads the album grid's cursor (grid twin of AlbumLoaderCallbacks).
 */
final class CursorLoaderCallbacks implements LoaderManager.LoaderCallbacks {

	final AlbumListFragment2 owner;

	CursorLoaderCallbacks(final AlbumListFragment2 fragment) {
		this.owner = fragment;
	}

	@Override
	public final Loader onCreateLoader(final int loaderId, final Bundle bundle) {
		return MusicUtils.buildAlbumQuery(owner.settings, owner.artistId,
				owner.genreId, owner.folder, owner.filter).createLoader(owner.activity);
	}

	@Override
	public final void onLoadFinished(final Loader loader, final Object cursor) {
		owner.onCursorLoaded((Cursor) cursor);
	}

	@Override
	public final void onLoaderReset(final Loader loader) {
		// Dropping the cursor here stops the adapter reading one the loader is about to close.
		owner.adapter.swapCursor(null);
	}
}
