/*
 * Decodes artwork on a background thread with the requested bitmap config through
 * MusicUtils.loadArtwork. The result is stored in ArtworkCache under path and id. The listener
 * then gets, on the UI thread, a Boolean telling whether a bitmap was produced. A cancelled task
 * with no result removes its path and id entry from the cache.
 */
package com.music.playerpro.mp3players;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.music.playerpro.mp3players.artwork.ArtworkCache;

final class BitmapLoadTask extends AsyncTask
{
	final Bitmap.Config config;
	final Context context;
	final String path;
	final long id;
	final String name;
	final int size;
	final ResultCallback listener;

	BitmapLoadTask(Bitmap.Config config, Context context, String path, long id, String name, int size, ResultCallback listener)
	{
		this.config = config;
		this.context = context;
		this.path = path;
		this.id = id;
		this.name = name;
		this.size = size;
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Gives the decoder a 32 KB scratch buffer.
		options.inTempStorage = new byte[32768];
		options.inPreferredConfig = this.config;
		Bitmap bitmap = MusicUtils.loadArtwork(this.context, this.path, this.id, this.name, this.size, options);
		// Called even when loadArtwork returned null.
		ArtworkCache.put(this.path, this.id, bitmap);
		boolean loaded;

		if (bitmap != null)
			loaded = true;
		else
			loaded = false;

		return Boolean.valueOf(loaded);
	}

	@Override
	protected final void onCancelled(Object result)
	{
		// A null result means the cancelled load produced nothing, so its cache entry is removed.
		if (result == null)
			ArtworkCache.remove(this.path, this.id);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		Boolean loaded = (Boolean)result;

		if (this.listener != null)
			this.listener.onResult(loaded);

		super.onPostExecute(loaded);
	}
}
