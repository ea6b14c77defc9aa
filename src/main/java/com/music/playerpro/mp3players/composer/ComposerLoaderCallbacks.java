package com.music.playerpro.mp3players.composer;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.music.playerpro.mp3players.MusicUtils;

final class ComposerLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final ArtistListFragment fragment;

    ComposerLoaderCallbacks(final ArtistListFragment fragment) {
        this.fragment = fragment;
    }

    @Override()
    public Loader onCreateLoader(int id, Bundle args) {
        // Each start or restart reads the fragment's current settings, text filter and library
        // folder, so set those before restarting the loader.
        return MusicUtils.createComposerLoader(fragment.activity, fragment.settings,
                fragment.filter, fragment.filterValue);
    }

    @Override()
    public void onLoadFinished(Loader loader, Object data) {
        fragment.onCursorLoaded((Cursor) data);
    }

    @Override()
    public void onLoaderReset(Loader loader) {
        // Dropping the cursor keeps the adapter from reading one the loader is about to release.
        fragment.adapter.swapCursor(null);
    }
}
