package com.music.playerpro.mp3players;

import android.content.Context;
import android.database.Cursor;

/**
 * Loader that keeps the last cursor from a query by column and id, so it can be redelivered on
 * restart and closed when replaced or released.
 */
public final class IdCursorLoader extends android.support.v4.content.a_2 {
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
		if (l()) {
			closeCursor(cur);
		}

		// The old cursor is closed only after the new one has been passed on, and only if it
		// differs, so a redelivered cursor stays open.
		final Cursor old = cursor;
		cursor = cur;

		if (k()) {
			super.b(cur);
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
	public void a(Object data) {
		final Cursor cur = (Cursor) data;
		super.a(cur);
		closeCursor(cur);
	}

	@Override
	public void b(Object data) {
		swapCursor((Cursor) data);
	}


	@Override
	public Object d() {
		return MusicUtils.queryById(i(), column, id, sortOrder);
	}

	@Override
	protected void f() {
		// A held cursor is handed back at once; a new query runs only when nothing is held or r()
		// reports true.
		if (cursor != null) {
			swapCursor(cursor);
		}
		if (r() || cursor == null) {
			n();
		}
	}

	@Override
	protected void g() {
		b();
	}

	@Override
	protected void h() {
		super.h();

		b();

		// The field is cleared after closing so the next f() starts a fresh query.
		closeCursor(cursor);

		cursor = null;
	}
}
