/*
 * Builds the folder bitmap and the default video bitmap off the UI thread, then on the UI thread
 * wraps them as drawables on the owning fragment and redraws its list.
 */
package com.music.playerpro.mp3players.video;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

final class MediaLoadTask extends AsyncTask {

	final VideoListFragment owner;

	private MediaLoadTask(VideoListFragment videoListFragment) {
		super();
		owner = videoListFragment;
	}

	MediaLoadTask(VideoListFragment videoListFragment, byte byte0) {
		this(videoListFragment);
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		return new ThumbnailPair(owner.iconSet.createFolderBitmap(), owner.iconSet.getVideoBitmap());
	}

	@Override
	protected final void onPostExecute(Object obj) {
		ThumbnailPair thumbnailpair = (ThumbnailPair) obj;
		// largeImage becomes the folder art and smallImage the default video art that the adapter
		// falls back to.
		owner.folderArt = new BitmapDrawable(owner.resources, thumbnailpair.largeImage);
		owner.defaultArt = new BitmapDrawable(owner.resources, thumbnailpair.smallImage);
		if (owner.updatePosted)
			owner.adapter.notifyDataSetChanged();
		else
			owner.scheduleUpdate();
		super.onPostExecute(thumbnailpair);
	}
}
