package com.music.playerpro.mp3players;

import android.content.Context;
import android.database.Cursor;

import com.music.playerpro.mp3players.settings.AppSettings;

/**
 * Loader for all tracks, sorted by the given key and direction. The current app settings are read
 * at query time, not at construction.
 */
public final class SettingsCursorLoader extends android.support.v4.content.a_2 {
	private Cursor cursor;
	private final String name;
	private final boolean ascending;

	public SettingsCursorLoader(Context context, String _sortKey, boolean _ascending) {
		super(context);
		name = _sortKey;
		ascending = _ascending;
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
		// Settings are fetched on every query, so a reload picks up changed settings.
		Context context = i();
		AppSettings settings = AppSettings.getInstance(context);
		return MusicUtils.queryTracks(context, settings, name, ascending);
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
