package com.music.playerpro.mp3players;

import android.content.Context;
import android.database.Cursor;

import com.music.playerpro.mp3players.settings.AppSettings;

/**
 * Loader for all tracks, sorted by the given key and direction. The current app settings are read
 * at query time, not at construction.
 */
public final class SettingsCursorLoader extends android.support.v4.content.AsyncTaskLoader {
	private Cursor cursor;
	private final String name;
	private final boolean ascending;

	public SettingsCursorLoader(Context context, String _sortKey, boolean _ascending) {
		super(context);
		name = _sortKey;
		ascending = _ascending;
	}

	private void swapCursor(final Cursor cur) {
		if (isReset()) {
			closeCursor(cur);
			return;
		}

		// The old cursor is closed only after the new one has been passed on, and only if it
		// differs, so a redelivered cursor stays open.
		final Cursor old = cursor;
		cursor = cur;

		if (isStarted()) {
			super.deliverResult(cur);
		}

		if (old != cursor) {
			closeCursor(old);
		}
	}

	private static void closeCursor(final Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	public void onCanceled(Object data) {
		final Cursor cur = (Cursor) data;
		super.onCanceled(cur);
		closeCursor(cur);
	}

	@Override
	public void deliverResult(Object data) {
		swapCursor((Cursor) data);
	}


	@Override
	public Object loadInBackground() {
		// Settings are fetched on every query, so a reload picks up changed settings.
		Context context = getContext();
		AppSettings settings = AppSettings.getInstance(context);
		return MusicUtils.queryTracks(context, settings, name, ascending);
	}

	@Override
	protected void onStartLoading() {
		// A held cursor is handed back at once; a new query runs only when nothing is held or the
		// content changed.
		if (cursor != null) {
			swapCursor(cursor);
		}
		if (takeContentChanged() || cursor == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	protected void onReset() {
		super.onReset();

		cancelLoad();

		// The field is cleared after closing so the next onStartLoading() starts a fresh query.
		closeCursor(cursor);

		cursor = null;
	}
}
