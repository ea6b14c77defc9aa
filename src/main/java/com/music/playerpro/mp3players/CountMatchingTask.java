/*
 * Counts the rows of the catalog cursor that MusicUtils.createCatalogCursor builds from the
 * AppSettings and selection, on a background thread. Back on the UI thread, it reports the number
 * through the ResultCallback held in canRefresh. A thrown exception or a null cursor reports 0.
 */
package com.music.playerpro.mp3players;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.music.playerpro.mp3players.settings.AppSettings;

public final class CountMatchingTask extends AsyncTask {
	private final Context context;
	private final AppSettings query;
	private final String selection;
	private final ResultCallback canRefresh;

	public CountMatchingTask(Context context, AppSettings query, String selection, ResultCallback listener) {
		this.context = context;
		this.query = query;
		this.selection = selection;
		this.canRefresh = listener;
	}

	private Integer countMatching() {
		Cursor cursor = null;
		try {
			cursor = MusicUtils.createCatalogCursor(context, query, null, selection);
		} catch (Exception ignored) {
		}
		int result = 0;
		if (cursor != null) {
			result = cursor.getCount();

			// Closed right after its row count is taken.
			cursor.close();
		}
		return result;
	}

	@Override
	protected Object doInBackground(Object[] objects) {
		return countMatching();
	}

	@Override
	protected void onPostExecute(Object o) {
		Integer result = (Integer) o;
		super.onPostExecute(result);

		canRefresh.onResult(result);
	}
}
