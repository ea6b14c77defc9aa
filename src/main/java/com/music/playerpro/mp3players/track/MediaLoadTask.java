package com.music.playerpro.mp3players.track;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

/**
 * Makes the default album and artist pictures of the search rows off the UI thread, then hands
 * them to the fragment, which may now start its art preload.
 */
final class MediaLoadTask extends AsyncTask {
	final TrackBrowseFragment owner;

	private MediaLoadTask(TrackBrowseFragment owner) {
		this.owner = owner;
	}

	MediaLoadTask(TrackBrowseFragment owner, byte b) {
		this(owner);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return new BitmapPair(owner.iconProvider.createAlbumBitmap(), owner.iconProvider.getDefaultArtistArt());
	}

	@Override
	protected final void onPostExecute(Object result) {
		BitmapPair pair = (BitmapPair) result;
		owner.defaultAlbumArt = new BitmapDrawable(owner.getResources(), pair.first);
		owner.defaultArtistArt = new BitmapDrawable(owner.getResources(), pair.second);
		if (!owner.tryPreloadArt() && owner.listAdapter != null) {
			owner.listAdapter.notifyDataSetChanged();
		}
	}
}
