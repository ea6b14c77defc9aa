/*
 * Connects the owner's loader to its album query. The loader id and bundle are ignored; the query
 * is built from the owner's prefs, artist and genre filters, source key and filter text, so a
 * restart picks up their current values. Finished cursors go to owner.setCursor.
 */
package com.music.playerpro.mp3players.album;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.music.playerpro.mp3players.MusicUtils;

final class AlbumLoaderCallbacks implements LoaderManager.LoaderCallbacks {

	final AlbumListFragment owner;

	AlbumLoaderCallbacks(final AlbumListFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final Loader onCreateLoader(final int loaderId, final Bundle bundle) {
		return MusicUtils.buildAlbumQuery(owner.prefs, owner.artistFilter,
				owner.genreFilter, owner.sourceKey, owner.filterText).createLoader(owner.hostActivity);
	}

	@Override
	public final void onLoadFinished(final Loader loader,
			final Object cursor) {
		owner.setCursor((Cursor) cursor);
	}

	@Override
	public final void onLoaderReset(final Loader loader) {
		// Swapping in null drops the adapter's reference to the cursor being reset.
		owner.adapter.swapCursor(null);
	}
}
