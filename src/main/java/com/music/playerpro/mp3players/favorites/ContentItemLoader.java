/*
 * Loads a favorite's header row or its filtered track cursor off the main thread. It keeps the
 * last cursor, hands it back again when loading restarts, and closes every cursor it replaces,
 * cancels or drops on reset.
 */
package com.music.playerpro.mp3players.favorites;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.AsyncTaskLoader;

import java.util.ArrayList;

/**
 * Loads a favorite's track list (its tracks under the folder filter whose artist and title hold
 * every word of the filter text, in the sort order), or the header row of that list. Keeps the
 * last cursor, redelivers it on restart and closes the ones it replaces.
 */
public final class ContentItemLoader extends AsyncTaskLoader {
	private final ContentItem item;
	private final String folderFilter;
	private final String filterText;
	private final String sortOrder;
	private final boolean header;
	private Cursor cursor;

	public ContentItemLoader(Context context, ContentItem item, String folderFilter, String filterText, String sortOrder) {
		super(context);
		this.item = item;
		this.folderFilter = folderFilter;
		this.filterText = filterText;
		this.sortOrder = sortOrder;
		this.header = false;
	}

	ContentItemLoader(Context context, ContentItem item, String folderFilter) {
		super(context);
		this.item = item;
		this.folderFilter = folderFilter;
		this.filterText = null;
		this.sortOrder = null;
		this.header = true;
	}

	@Override
	public Object loadInBackground() {
		if (header) {
			return item.queryHeader(getContext(), folderFilter);
		}
		String selection = null;
		String[] args = null;
		if (filterText != null) {
			String[] words = filterText.split(" ");
			StringBuilder where = new StringBuilder();
			ArrayList<String> list = new ArrayList<String>();
			for (String word : words) {
				// Backslashes are doubled first, so the escapes added for % and _ are not doubled
				// again, and those two then match literally under ESCAPE '\'.
				String key = MediaStore.Audio.keyFor(word).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
				where.append(where.length() > 0 ? " AND " : "").append("artist_key||title_key LIKE ? ESCAPE '\\'");
				// Each word adds its own AND clause and is wrapped in %, so every word must appear
				// somewhere in the joined artist and title keys.
				list.add("%" + key + "%");
			}
			selection = where.toString();
			args = list.toArray(new String[list.size()]);
		}
		return item.query(getContext(), folderFilter, selection, args, ContentItem.TRACK_COLUMNS, sortOrder);
	}

	@Override
	public void deliverResult(Object data) {
		Cursor result = (Cursor) data;
		// After a reset the result is not kept, so it is closed here or it would never be closed.
		if (isReset()) {
			if (result != null) {
				result.close();
			}
			return;
		}
		Cursor old = cursor;
		cursor = result;
		if (isStarted()) {
			super.deliverResult(result);
		}
		// The old cursor is closed only after the new one is delivered, and not when a cached
		// cursor is redelivered to itself.
		if (old != null && old != result) {
			old.close();
		}
	}

	@Override
	protected void onStartLoading() {
		if (cursor != null) {
			deliverResult(cursor);
		}
		// A load runs when the content changed or nothing is cached yet.
		if (takeContentChanged() || cursor == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	public void onCanceled(Object data) {
		if (data != null) {
			((Cursor) data).close();
		}
	}

	@Override
	protected void onReset() {
		// Clearing the cached cursor makes the next onStartLoading force a fresh load.
		super.onReset();
		onStopLoading();
		if (cursor != null) {
			cursor.close();
		}
		cursor = null;
	}
}
