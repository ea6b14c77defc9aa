/*
 * Counts the rows of the query that MusicUtils.buildAlbumQuery builds from the AppSettings and
 * selection string, in the background. The number is reported to the ResultCallback on the UI
 * thread. A thrown exception or a null cursor is counted as 0.
 */
package com.music.playerpro.mp3players;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.music.playerpro.mp3players.settings.AppSettings;

public final class CountSelectionTask extends AsyncTask {
	private final AppSettings query;
	private final String selection;
	private final Context context;
	private final ResultCallback listener;

	public CountSelectionTask(Context context, AppSettings query, String selection, ResultCallback listener) {
		this.context = context;
		this.query = query;
		this.selection = selection;
		this.listener = listener;
	}

	private Integer countSelection() {
		Cursor cursor = null;
		try {
			// The built object runs its query only when query(context) is called here, inside the
			// background step.
			cursor = MusicUtils.buildAlbumQuery(query, null, null, selection, null).query(context);
		} catch (Exception ignored) {
		}
		int result = 0;
		if (cursor != null) {
			result = cursor.getCount();

			cursor.close();
		}
		return result;
	}

	@Override
	protected Object doInBackground(Object[] objects) {
		return countSelection();
	}

	@Override
	protected void onPostExecute(Object o) {
		Integer result = (Integer) o;
		super.onPostExecute(result);

		listener.onResult(result);
	}
}
