/*
 * Loads a playlist's track cursor off the main thread. loadInBackground queries the PlaylistEntry,
 * or uses an empty cursor when there is none; every result goes through swapCursor, which caches
 * it and closes the one it replaces. onCanceled and onReset close cursors the loader will no
 * longer hand out.
 */
package com.music.playerpro.mp3players.playlist;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.music.playerpro.mp3players.settings.AppSettings;

/** Async loader to handle background loading a playlist's tracks */
public final class PlaylistCursorLoader extends AsyncTaskLoader {
	/**
	 * Most recently delivered cursor; the loader owns it and closes it when replaced or reset.
	 */
	private Cursor cursor;
	private final String selection;
	private final String selectionArgs;
	private final PlaylistEntry playlist;

	/**
	 * Public constructor
	 * @param parent The parent context
	 * @param playlist The playlist
	 * @param selection Filter criteria
	 * @param selectionArgs SQL arguments to the filter criteria
	 */
	public PlaylistCursorLoader(Context parent, PlaylistEntry playlist, String selection, String selectionArgs) {
		super(parent);
		this.selection = selection;
		this.selectionArgs = selectionArgs;
		this.playlist = playlist;
	}

	private void swapCursor(Cursor newCursor) {
		// After reset no one receives results, so the new cursor is closed instead of cached.
		if (isReset()) {
			closeCursor(newCursor);
			return;
		}
		Cursor oldCursor = this.cursor;
		this.cursor = newCursor;
		// A stopped loader still caches the cursor so onStartLoading can redeliver it.
		if (isStarted())
			super.deliverResult(newCursor);
		// Redelivering the same cursor, as onStartLoading does, must not close the cursor just
		// delivered.
		if (oldCursor != this.cursor)
			closeCursor(oldCursor);
	}

	private static void closeCursor(Cursor cursor) {
		if (cursor != null)
			cursor.close();
	}

	@Override
	public final void onCanceled(Object obj) {
		Cursor cursor = (Cursor)obj;
		super.onCanceled(cursor);
		// A cancelled load's cursor is never delivered, so it is closed here.
		closeCursor(cursor);
	}

	@Override
    public final void deliverResult(Object obj) {
        swapCursor((Cursor)obj);
    }

	@Override
    public final Object loadInBackground() {
		Cursor cursor;
		if (playlist != null) {
			Context ctx = this.getContext();
			AppSettings settings = AppSettings.getInstance(ctx);
			cursor = playlist.query(ctx, settings, selection, selectionArgs);
		} else {
			cursor = PlaylistEntry.emptyCursor();
		}
        return cursor;
    }

	@Override
    protected final void onStartLoading() {
        if (cursor != null)
        	swapCursor(cursor);
        // Reload when content changed since the last delivery or nothing is cached; otherwise the
        // cached cursor is reused.
        if (takeContentChanged() || cursor == null)
        	forceLoad();
    }

	@Override
    protected final void onStopLoading() {
		// Stopping cancels any load in flight but keeps the cached cursor open for the next start.
		cancelLoad();
    }

	
	@Override
    protected final void onReset() {
		super.onReset();
		cancelLoad();
		closeCursor(cursor);
		cursor = null;
    }

}
