/*
 * Counts distinct directories that hold music or podcast files at or below a folder, using the
 * external audio MediaStore. The background step reads every matching file path and collects each
 * file's parent directory in a set. onPostExecute then passes the set size to the ResultCallback.
 * A failed query gives 0.
 */
package com.music.playerpro.mp3players;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;
import java.util.HashSet;

public final class CountFoldersTask extends AsyncTask {
	private final Context context;
	private final ResultCallback listener;
	private final String folderPath;

	public CountFoldersTask(Context context, String folderPath, ResultCallback listener) {
		this.context = context;
		this.folderPath = folderPath;
		this.listener = listener;
	}

	private Integer countFolders() {
		String[] projection = {MediaStore.Audio.Media.DATA};

		String where = "_data LIKE ? AND (is_music=1 OR is_podcast=1)";
		// A null folder becomes "/", so the pattern "/%" matches every absolute path; "/m" becomes
		// "/m/%".
		String folderPath = this.folderPath != null ? this.folderPath : "";
		if (!folderPath.endsWith(File.separator)) {
			folderPath += File.separator;
		}
		String[] selectionArgs = {folderPath + "%"};

		Cursor cursor = null;
		try {
			cursor = MusicUtils.query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where, selectionArgs, null);
		} catch (Exception ignored) {
		}
		int result = 0;
		if (cursor == null) {
			return result;
		}

		// distinct parent directories of the matching tracks
		HashSet<String> folders = new HashSet<String>();
		while (cursor.moveToNext()) {
			String track = cursor.getString(0);
			int i = track.lastIndexOf(File.separatorChar);
			if (i != -1) {
				// Only the direct parent counts: "/m/a/x.mp3" and "/m/a/b/y.mp3" add "/m/a" and
				// "/m/a/b", giving 2.
				folders.add(track.substring(0, i));
			}
		}
		cursor.close();
		result = folders.size();

		return result;
	}

	@Override
	protected Object doInBackground(Object[] objects) {
		return countFolders();
	}

	@Override
	protected void onPostExecute(Object o) {
		Integer result = (Integer) o;
		super.onPostExecute(result);

		listener.onResult(result);
	}
}
