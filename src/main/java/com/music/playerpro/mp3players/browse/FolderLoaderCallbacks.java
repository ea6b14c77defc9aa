/*
 * Connects the fragment to FolderCursorLoader: each loader is built from the fragment's current
 * folder, root, filter and settings at that moment, finished cursors go to onCursorLoaded, and a
 * reset detaches the adapter.
 */
package com.music.playerpro.mp3players.browse;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

import com.music.playerpro.mp3players.MusicUtils;

final class FolderLoaderCallbacks implements LoaderCallbacks {

    final FolderBrowserFragment fragment;

    FolderLoaderCallbacks(FolderBrowserFragment folderBrowserFragment) {
        fragment = folderBrowserFragment;
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        // The selection string comes from the settings combined with the current folder's absolute
        // path.
        String selection = MusicUtils.getSortOrder(fragment.settings, null, null, null, fragment.currentFolder.getAbsolutePath(), null, null);
        return new FolderCursorLoader(fragment.activity, fragment.currentFolder, fragment.rootFolder,
                fragment.filterText, selection, fragment.sortReverse);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        fragment.onCursorLoaded(cursor);
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        // The adapter drops its cursor before the loader closes it on reset.
        fragment.adapter.swapCursor(null);
    }
}
