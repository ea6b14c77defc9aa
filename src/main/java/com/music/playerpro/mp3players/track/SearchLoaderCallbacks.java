/*
 * Feeds the media store's fancy search with the owner's filter text. It loads the results through
 * TrackCursorLoader with the fragment's column projection and passes each cursor to
 * owner.onCursorLoaded.
 */
package com.music.playerpro.mp3players.track;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

final class SearchLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final TrackBrowseFragment owner;

    SearchLoaderCallbacks(TrackBrowseFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        String baseUri = "content://media/external/audio/search/fancy/";
        // A null filter searches with an empty query. Uri.encode escapes the text, so "a b"
        // becomes "a%20b".
        String query = owner.filterText != null ? owner.filterText : "";
        Uri uri = Uri.parse(baseUri + Uri.encode(query));
        return new TrackCursorLoader(owner.hostActivity, uri, TrackBrowseFragment.columnProjection);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        Cursor newCursor = (Cursor) data;
        owner.onCursorLoaded(newCursor);
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        // Removes the adapter's hold on the cursor the loader is about to release.
        owner.listAdapter.swapCursor(null);
    }
}
