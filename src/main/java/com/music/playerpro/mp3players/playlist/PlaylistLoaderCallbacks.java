/*
 * Connects LoaderManager to the fragment's playlist cursor. It builds the loader from the
 * fragment's selection and readOnly flag, ignoring the loader id and args. A finished cursor goes
 * to onCursorLoaded, and a reset swaps null into the adapter so the adapter no longer uses the old
 * cursor.
 */
package com.music.playerpro.mp3players.playlist;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.music.playerpro.mp3players.MusicUtils;

final class PlaylistLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
	final PlaylistFragment fragment;

    PlaylistLoaderCallbacks(PlaylistFragment fragment) {
    	this.fragment = fragment;
    }
    
    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return MusicUtils.createPlaylistLoader(fragment.activity, fragment.selection, fragment.readOnly);
    }

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        fragment.onCursorLoaded(data);
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
        fragment.adapter.swapCursor(null);
    }
}
