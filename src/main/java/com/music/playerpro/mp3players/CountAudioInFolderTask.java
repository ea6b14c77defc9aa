/*
 * Counts music entries in the external audio MediaStore, either all of them or only those under
 * one folder, off the UI thread. It then reports the number to the ResultCallback in
 * onPostExecute. The count comes from the single row of a count(*) projection, not from the cursor
 * size. A failed or null query gives 0.
 */
package com.music.playerpro.mp3players;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

public final class CountAudioInFolderTask extends AsyncTask {
	private final Context context;
	private final String folderPath;
	private final ResultCallback listener;

	public CountAudioInFolderTask(Context context, String folderPath, ResultCallback listener) {
		this.context = context;
		this.folderPath = folderPath;
		this.listener = listener;
	}

	private Integer countAudioInFolder() {
		String[] projection = {"count(*)"};

		String where = "is_music=1";
		String[] selectionArgs = null;
		if (folderPath != null) {
			where = "_data LIKE ? AND is_music=1";
			// Files at any depth under the folder match: "/music" gives "/music/%", which also
			// matches "/music/rock/a.mp3".
			selectionArgs = new String[]{folderPath + "/%"};
		}

		Cursor cursor = null;
		try {
			cursor = MusicUtils.query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where, selectionArgs, null);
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
		return countAudioInFolder();
	}

	@Override
	protected void onPostExecute(Object object) {
		Integer result = (Integer) object;
		super.onPostExecute(result);

		listener.onResult(result);
	}
}
