package com.music.playerpro.mp3players;

import android.widget.ImageView;

import com.d.a.b;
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
		// Both views run for mediumAnimTime. Only the toView run gets a listener, so cleanup
		// happens once.
		com.d.c.b.a(fromView).b(0.2f).a(activity.mediumAnimTime).a((b)null);
		com.d.c.b.a(toView).b(0f).a(activity.mediumAnimTime).a(new CrossfadeImageListener(this));
	}
}
