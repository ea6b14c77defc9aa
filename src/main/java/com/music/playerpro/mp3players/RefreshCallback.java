/*
 * When a result arrives it reconnects the attached MusicBrowserActivity to the service.
 * setActivity with null makes results do nothing.
 */
package com.music.playerpro.mp3players;

final class RefreshCallback implements ResultCallback
{
	private MusicBrowserActivity activity;

	public RefreshCallback(MusicBrowserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onResult(Object result)
	{
		if (this.activity != null)
			MusicBrowserActivity.connectService(this.activity);
	}

	public final void setActivity(MusicBrowserActivity activity)
	{
		this.activity = activity;
	}
}
