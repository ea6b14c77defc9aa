package com.music.playerpro.mp3players.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;

import com.music.playerpro.mp3players.ProgressListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Writes the music stats (play count and rating per track) to a text file, or reads them back.
 * The stats are kept per track key (its path) in the "playcounts" and "ratings" preferences (the
 * latter is the playback service's rating store). The file holds one line per track:
 * key TAB play count TAB rating. Progress is published in percent; the result is the number of
 * tracks written or read, or null when the file could not be written or read.
 */
final class MusicStatsTask extends AsyncTask {
	static final String PLAY_COUNTS = "playcounts";
	static final String RATINGS = "ratings";

	private final Context context;
	private final File file;
	private final boolean export;
	private final ProgressListener listener;

	MusicStatsTask(Context context, File file, boolean export, ProgressListener listener) {
		this.context = context.getApplicationContext();
		this.file = file;
		this.export = export;
		this.listener = listener;
	}

	/** The stats file on external storage, beside the playlist backups. */
	static File getStatsFile() {
		return new File(Environment.getExternalStorageDirectory(), "/PlayerPro/musicstats.txt");
	}

	@Override
	protected Object doInBackground(Object[] params) {
		try {
			return export ? exportStats() : importStats();
		} catch (IOException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private Integer exportStats() throws IOException {
		Map<String, ?> counts = context.getSharedPreferences(PLAY_COUNTS, Context.MODE_PRIVATE).getAll();
		Map<String, ?> ratings = context.getSharedPreferences(RATINGS, Context.MODE_PRIVATE).getAll();
		TreeSet<String> keys = new TreeSet<String>(counts.keySet());
		keys.addAll(ratings.keySet());
		File parent = file.getParentFile();
		if (parent != null)
			parent.mkdirs();
		BufferedWriter writer = new BufferedWriter(new FileWriter(file));
		try {
			int done = 0;
			for (String key : keys) {
				Object count = counts.get(key);
				Object rating = ratings.get(key);
				writer.write(key + "\t" + (count instanceof Integer ? count : 0) + "\t" + (rating instanceof Integer ? rating : 0));
				writer.newLine();
				done++;
				publishProgress(new Integer[] { done * 100 / keys.size() });
			}
			return done;
		} finally {
			writer.close();
		}
	}

	private Integer importStats() throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.split("\t");
				if (fields.length == 3)
					rows.add(fields);
			}
		} finally {
			reader.close();
		}
		SharedPreferences.Editor counts = context.getSharedPreferences(PLAY_COUNTS, Context.MODE_PRIVATE).edit();
		SharedPreferences.Editor ratings = context.getSharedPreferences(RATINGS, Context.MODE_PRIVATE).edit();
		int done = 0;
		for (String[] row : rows) {
			counts.putInt(row[0], Integer.parseInt(row[1]));
			ratings.putInt(row[0], Integer.parseInt(row[2]));
			done++;
			publishProgress(new Integer[] { done * 100 / rows.size() });
		}
		counts.commit();
		ratings.commit();
		return done;
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		listener.onProgress(values);
	}

	@Override
	protected void onPostExecute(Object result) {
		listener.onComplete(result);
	}
}
