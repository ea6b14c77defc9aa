/*
 * Saves artwork from a single file path in the background using FileArtworkLoader.saveArt. Each
 * save that succeeds clears the genre cache entry for the matching id and publishes that path.
 * Saved paths reach listener.onProgress, and the count of successes reaches listener.onComplete on
 * the UI thread.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.os.AsyncTask;

import com.music.playerpro.mp3players.ProgressListener;

public final class ArtworkSaveTask extends AsyncTask<Void, String, Integer> {
	
	private Context context;
	private long[] ids;
	private String[] paths;
	private ProgressListener listener;

	public ArtworkSaveTask(Context context, long id, String path, ProgressListener listener) {
        super();
		this.context = context;
		ids = new long[] { id };
		paths = new String[] {path};
		this.listener = listener;
	}
	
	@Override
	protected final  Integer doInBackground(Void[] args)
	{
		int success = 0;
		// ids[i] and paths[i] are paired by index; the constructor fills each array with exactly
		// one entry.
		for (int i = 0; i < paths.length; i++) {
			if (FileArtworkLoader.saveArt(context, paths[i])) {
				ArtworkCache.invalidateGenre(ids[i]);
				publishProgress(paths[i]);
				success++;
			}
		}
		return success;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		listener.onComplete(result);
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(String[] values) {
		listener.onProgress(values);
		super.onProgressUpdate(values);
	}
}
