/*
 * Runs content resolver queries in the background for a FolderCursorAdapter and hands each
 * finished cursor, whatever its token or cookie, to the adapter's MusicFolderPreference through
 * onCursorLoaded.
 */
package com.music.playerpro.mp3players.settings;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

final class FolderQueryHandler extends AsyncQueryHandler {
    final FolderCursorAdapter adapter;

    public FolderQueryHandler(FolderCursorAdapter adapter,
            ContentResolver contentResolver) {
        super(contentResolver);
        this.adapter = adapter;
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor c) {
        adapter.preference.onCursorLoaded(c);
    }
}
