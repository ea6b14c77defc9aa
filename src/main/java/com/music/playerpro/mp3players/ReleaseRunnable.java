package com.music.playerpro.mp3players;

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
		// Defers MusicUtils.release() to whatever handler or thread runs this.
		MusicUtils.release();
	}
}
