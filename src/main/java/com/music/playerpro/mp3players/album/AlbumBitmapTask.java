/*
 * Builds the default album placeholder at owner.artSize off the main thread. It then wraps the
 * bitmap on the main thread as owner.defaultArt, which bindView draws for rows without artwork.
 */
package com.music.playerpro.mp3players.album;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

// loads the default album artwork in the background
final class AlbumBitmapTask extends AsyncTask {

	final AlbumListFragment2 owner;

	AlbumBitmapTask(final AlbumListFragment2 owner) {
	    super();
	    this.owner = owner;
	}

	@Override
	protected final Object doInBackground(final Object[] voids) {
		return owner.iconProvider.createDefaultArtwork(owner.artSize);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		Bitmap bitmap = (Bitmap)result;
		Resources resources = owner.getResources();
		owner.defaultArt = new BitmapDrawable(resources, bitmap);
		// If content is already showing, the rows are redrawn to pick up the new placeholder;
		// otherwise the owner is told to show its content.
		if (owner.contentReady) {
			owner.adapter.notifyDataSetChanged();
		} else {
			owner.ensureContentShown();
		}
		super.onPostExecute(bitmap);
	}
}
