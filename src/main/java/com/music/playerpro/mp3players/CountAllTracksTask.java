/*
 * Counts the rows MusicUtils.queryTracks returns for the given AppSettings on a background thread,
 * then passes the count to the ResultCallback on the UI thread. A thrown exception or a null
 * cursor gives 0, so the callback gets a non-null Integer.
 */
package com.music.playerpro.mp3players;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.music.playerpro.mp3players.settings.AppSettings;

public final class CountAllTracksTask extends AsyncTask {
	private final Context context;
	private final AppSettings query;
	private final ResultCallback listener;

	public CountAllTracksTask(Context context, AppSettings query, ResultCallback listener) {
		this.context = context;
		this.query = query;
		this.listener = listener;
	}

	private Integer countAllTracks() {
		Cursor cursor = null;
		int result = 0;
		try {
			cursor = MusicUtils.queryTracks(context, query, null, false);
		} catch (Exception ignored) {
		}
		if (cursor != null) {
			result = cursor.getCount();

			// Only the row count is needed, so the cursor is closed before returning.
			cursor.close();
		}
		return result;
	}

	@Override
	protected Object doInBackground(Object[] objects) {
		return countAllTracks();
	}

	@Override
	protected void onPostExecute(Object o) {
		Integer result = (Integer) o;
		super.onPostExecute(result);

		listener.onResult(result);
	}
}
