/*
 * Clears the ArtworkCache2 cache and then calls updateNowPlayingBar on the given activity, in that
 * order, each time it runs.
 */
package com.music.playerpro.mp3players;

import com.music.playerpro.mp3players.artwork.ArtworkCache2;

final class ArtworkCleanupRunnable implements Runnable
{
	final BrowsingActivity activity;
	
	ArtworkCleanupRunnable(BrowsingActivity _activity)
	{
		this.activity = _activity;
	}
	
	@Override
	public final void run()
	{
		ArtworkCache2.clear();
		activity.updateNowPlayingBar();
	}
}
