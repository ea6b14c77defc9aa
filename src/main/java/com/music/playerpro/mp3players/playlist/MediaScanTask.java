/*
 * Runs M3uPlaylist.saveAllPlaylists on an AsyncTask worker thread, either with no names or for one
 * named playlist and its id. Progress reported by that call flows through
 * MediaScanProgressForwarder into publishProgress, and the Integer result reaches onPostExecute on
 * the main thread.
 */
package com.music.playerpro.mp3players.playlist;

import android.content.Context;
import android.os.AsyncTask;

import com.music.playerpro.mp3players.ProgressListener;

/** Runs {@link M3uPlaylist#saveAllPlaylists} on a background thread and forwards its progress */
public final class MediaScanTask extends AsyncTask {
	private final Context context;
	private final String[] names;
	private final long[] ids;
	private final ProgressListener listener;
	private final boolean singleItem;

	/**
	 * Passes null names and ids with singleItem false; how saveAllPlaylists treats that is decided
	 * there.
	 */
	public MediaScanTask(Context context) {
		this(context, null, null, false);
	}

	/**
	 * Wraps the single name and id in one-element arrays and sets singleItem to true.
	 */
	public MediaScanTask(Context context, String item, long itemId) {		
		this(context, new String[] { item }, new long[] { itemId }, true);
	}

	private MediaScanTask(Context context, String[] names, long[] ids, boolean singleItem) {
		super();
		this.context = context;
		this.names = names;
		this.ids = ids;
		this.listener = null;
		this.singleItem = singleItem;
	}

	/** Lets the progress forwarder in this package publish progress */
	final void postProgress(Integer[] values) {
		// publishProgress is protected in AsyncTask, so this package-private wrapper is how the
		// forwarder reaches it; values arrive in onProgressUpdate on the main thread.
		publishProgress(values);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return M3uPlaylist.saveAllPlaylists(context, names, ids, singleItem, new MediaScanProgressForwarder(this));
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The cast expects saveAllPlaylists to return an Integer or null; any other type throws
		// ClassCastException on the main thread.
		Integer intResult = (Integer)result;
		if (listener != null)
			listener.onComplete(intResult);
		super.onPostExecute(intResult);
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		Integer[] progress = (Integer[])values;
		if (listener != null)
			listener.onProgress(progress);
		super.onProgressUpdate(progress);
	}
}
