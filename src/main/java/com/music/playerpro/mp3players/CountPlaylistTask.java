/*
 * Counts the rows of the query that MusicUtils.genreQuery builds for the given playlist name, off
 * the UI thread. It then delivers the count to the ResultCallback in onPostExecute. The query runs
 * only when query(context) is called in the background step. An exception or a null cursor gives
 * 0.
 */
package com.music.playerpro.mp3players;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.music.playerpro.mp3players.settings.AppSettings;

public final class CountPlaylistTask extends AsyncTask {
	private final Context context;
	private final AppSettings query;
	private final String playlistName;
	private final ResultCallback listener;

	public CountPlaylistTask(Context context, AppSettings query, String playlistName, ResultCallback listener) {
		this.context = context;
		this.query = query;
		this.playlistName = playlistName;
		this.listener = listener;
	}

	private Integer countPlaylist() {
		Cursor cursor = null;
		try {
			cursor = MusicUtils.genreQuery(playlistName, null).query(context);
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
		return countPlaylist();
	}

	@Override
	protected void onPostExecute(Object o) {
		// The cast holds because countPlaylist returns a boxed int even on failure.
		Integer result = (Integer) o;
		super.onPostExecute(result);

		listener.onResult(result);
	}
}
