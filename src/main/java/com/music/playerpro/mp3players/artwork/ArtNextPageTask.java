package com.music.playerpro.mp3players.artwork;

import android.os.AsyncTask;

import com.music.playerpro.mp3players.ItemSource;
import com.music.playerpro.mp3players.ResultCallback;

/**
 * Makes sure the page an art result list has moved to is loaded (ItemSource.loadCurrentPage loads
 * or checks it), off the UI thread, and hands the listener TRUE, or FALSE when the page can't be had.
 */
public final class ArtNextPageTask extends AsyncTask<Void, Void, Boolean> {
	private final ItemSource source;
	private final ResultCallback listener;

	public ArtNextPageTask(ItemSource source, ResultCallback listener) {
		this.source = source;
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			return Boolean.valueOf(source.loadCurrentPage());
		} catch (RuntimeException e) {
			return Boolean.FALSE;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		listener.onResult(result);
	}
}
