package com.music.playerpro.mp3players;

import android.content.Context;
import android.database.Cursor;

/**
 * Loader that keeps the last cursor from MusicUtils.queryById (a playlist's header row, by id,
 * name and folder), so it can be redelivered on restart and closed when replaced or released.
 */
public final class IdCursorLoader extends android.support.v4.content.AsyncTaskLoader {
	private Cursor cursor;
	private final String column;
	private final long id;
	private final String sortOrder;

	public IdCursorLoader(Context context, long _id, String _column, String _sortOrder) {
		super(context);
		id = _id;
		sortOrder = _sortOrder;
		column = _column;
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
		return MusicUtils.queryById(getContext(), column, id, sortOrder);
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
