/*
 * Counts the rows returned by the media provider's external audio search URI, projecting only _ID,
 * on a background thread. It passes the count to the ResultCallback on the UI thread. No search
 * term is added to the URI. A thrown exception or a null cursor reports 0.
 */
package com.music.playerpro.mp3players;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

public final class CountSearchResultsTask extends AsyncTask {
	private final Context context;
	private final ResultCallback listener;

	public CountSearchResultsTask(Context context, ResultCallback listener) {
		this.context = context;
		this.listener = listener;
	}

	private Integer countSearchResults() {
		int result = 0;

		Uri uri = Uri.parse("content://media/external/audio/search/fancy/");
		String[] projection = new String[]{MediaStore.Audio.Media._ID};

		Cursor cursor = null;
		try {
			cursor = MusicUtils.query(context, uri, projection, null, null, null);
		} catch (Exception ignored) {
		}
		if (cursor == null) {
			return result;
		}

		// Only the row count is kept before the cursor is closed.
		result = cursor.getCount();
		cursor.close();

		return result;
	}

	@Override
	protected Object doInBackground(Object[] objects) {
		return countSearchResults();
	}

	@Override
	protected void onPostExecute(Object o) {
		Integer result = (Integer) o;
		super.onPostExecute(result);

		listener.onResult(result);
	}
}
