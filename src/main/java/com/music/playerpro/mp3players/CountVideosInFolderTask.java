/*
 * Counts video files under a folder in the external video MediaStore on a background thread. It
 * passes the number to the ResultCallback on the UI thread. The count is read from the single row
 * of a count(*) projection. A failed or null query, or a cursor with no first row, gives 0.
 */
package com.music.playerpro.mp3players;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;

public final class CountVideosInFolderTask extends AsyncTask {
	private final Context context;
	private final String folderPath;
	private final ResultCallback listener;

	public CountVideosInFolderTask(Context context, String folderPath, ResultCallback listener) {
		this.context = context;
		this.folderPath = folderPath;
		this.listener = listener;
	}

	private Integer countVideosInFolder() {
		String[] projection = {"count(*)"};

		// A null folder becomes "/", so "/%" covers every absolute path; "/movies" becomes
		// "/movies/%".
		String folderPath = this.folderPath != null ? this.folderPath : "";
		if (!folderPath.endsWith(File.separator)) {
			folderPath += File.separator;
		}
		String[] selectionArgs = new String[]{folderPath + "%"};

		Cursor cursor = null;
		try {
			cursor = MusicUtils.query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "_data LIKE ?", selectionArgs, null);
		} catch (Exception ignored) {
		}

		if (cursor == null) {
			return 0;
		}

		int result = 0;
		if (cursor.moveToFirst()) {
			result = cursor.getInt(0);
		}

		cursor.close();

		return result;
	}

	@Override
	protected Object doInBackground(Object[] objects) {
		return countVideosInFolder();
	}

	@Override
	protected void onPostExecute(Object object) {
		Integer result = (Integer) object;
		super.onPostExecute(result);

		listener.onResult(result);
	}
}
