/*
 * Bundles the five arguments of a content query. The query can run at once through
 * MusicUtils.query or later through a support CursorLoader built from the same values.
 */
package com.music.playerpro.mp3players;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

public final class QueryParams {
	public QueryParams(Uri _uri, String[] _projection, String _selection, String[] _selectionArgs, String _sortOrder) {
		this.uri = _uri;
		this.projection = _projection;
		this.selection = _selection;
		this.selectionArgs = _selectionArgs;
		this.sortOrder = _sortOrder;
	}

	public Cursor query(Context _context) {
		return MusicUtils.query(_context, this.uri, this.projection, this.selection, this.selectionArgs, this.sortOrder);
	}

	public Loader createLoader(Context _context) {
		return new CursorLoader(_context, this.uri, this.projection, this.selection, this.selectionArgs, this.sortOrder);
	}

	/**
	 * The fields are public and mutable, so any change after construction affects later query or
	 * createLoader calls.
	 */
	public String[] projection;
	public Uri uri;
	public String selection;
	public String[] selectionArgs;
	public String sortOrder;
}
