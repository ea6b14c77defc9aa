/*
 * Starts a crossfade between two artwork views over the activity's medium animation time: fromView
 * fades to 0.2 alpha while toView fades out fully.
 */
package com.music.playerpro.mp3players;

import android.widget.ImageView;

import com.music.playerpro.mp3players.artwork.RefCountedBitmap;

final class ArtworkCrossfadeRunnable implements Runnable
{
	final BrowsingActivity activity;
	final ImageView fromView;
	final ImageView toView;
	final RefCountedBitmap artwork;
	
	ArtworkCrossfadeRunnable(BrowsingActivity _activity, ImageView _fromView, ImageView _toView, RefCountedBitmap _artwork)
	{
		this.activity = _activity;
		this.fromView = _fromView;
		this.toView = _toView;
		this.artwork = _artwork;
	}
	
	@Override
	public final void run()
	{
		fromView.animate().alpha(0.2f).setDuration(activity.mediumAnimTime).setListener(null);
		// Only toView's fade carries a CrossfadeImageListener, which resets that view and releases
		// the artwork; setListener(null) on fromView drops any listener left from an earlier
		// animation.
		toView.animate().alpha(0f).setDuration(activity.mediumAnimTime).setListener(new CrossfadeImageListener(this));
	}
}
