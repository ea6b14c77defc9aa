/*
 * Connects the artists fragment to a cursor loader. The loader is built from the fragment's
 * current filters, finished cursors go to onArtistsLoaded, and a reset removes the cursor from the
 * adapter.
 */
package com.music.playerpro.mp3players.artist;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.music.playerpro.mp3players.MusicUtils;

final class ArtistLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final ArtistsFragment fragment;

    ArtistLoaderCallbacks(ArtistsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        return MusicUtils.createArtistLoader(fragment.activity,
                fragment.settings, fragment.genre, fragment.searchFilter,
                fragment.sourceFilter);
    }

    @Override
    public final void onLoadFinished(Loader loader,
                                     Object data) {
        Cursor cursor = (Cursor) data;
        fragment.onArtistsLoaded(cursor);
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        // Swapping in null drops the adapter's hold on the cursor the loader is about to release.
        fragment.adapter.swapCursor(null);
    }
}
