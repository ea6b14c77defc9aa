/*
 * Opens content by id, passed in the first argument of contentManager.open with -1 or null
 * elsewhere, then reloads the list items.
 */
package com.music.playerpro.mp3players;

final class PlayTrackRunnable implements Runnable
{
	final BrowsingActivity activity;
	final long id;
	
	PlayTrackRunnable(BrowsingActivity _activity, long _id)
	{
		this.activity = _activity;
		this.id = _id;
	}
	
	@Override
	public final void run()
	{
		activity.contentManager.open(id, -1, null, -1, null, -1);
		activity.listAdapter.reloadItems();
	}
}
