/*
 * Supplies the genre list loader. Each creation builds a query from the fragment's current
 * selection and sort order. A finished cursor goes to onCursorLoaded, and a reset detaches the
 * cursor from the adapter.
 */
package com.music.playerpro.mp3players.genre;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.settings.AppSettings;

final class GenreLoaderCallbacks2 implements LoaderManager.LoaderCallbacks {

    final GenreFragment fragment;

    GenreLoaderCallbacks2(final GenreFragment genrefragment) {
        this.fragment = genrefragment;
    }

    @Override
    public final Loader onCreateLoader(final int id, final Bundle args) {
        final AppSettings settings = fragment.settings;
        // The query is read when the loader is created, so changes to selection or sortOrder apply
        // only after restartLoader, as MediaUnmountReceiver calls.
        return MusicUtils.genreQuery(fragment.selection, fragment.sortOrder)
                .createLoader(fragment.activity);
    }

    @Override
    public final void onLoadFinished(final Loader loader, final Object data) {
        fragment.onCursorLoaded((Cursor) data);
    }

    @Override
    public final void onLoaderReset(final Loader loader) {
        fragment.adapter.swapCursor(null);
    }

}
