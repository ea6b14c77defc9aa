package com.music.playerpro.mp3players;

import com.music.playerpro.mp3players.artwork.ArtworkCache;

final class ReleaseRunnable implements Runnable
{
	final BrowsingActivity activity;
	
	ReleaseRunnable(BrowsingActivity _activity)
	{
		this.activity = _activity;
	}
	
	@Override
	public final void run()
	{
		// Defers the release of the cached artwork to whatever handler or thread runs this.
		ArtworkCache.clear();
	}
}
