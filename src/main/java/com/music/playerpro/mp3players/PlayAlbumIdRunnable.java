/*
 * Opens content by album id, passed as the second argument of contentManager.open, then reloads
 * the list items.
 */
package com.music.playerpro.mp3players;

final class PlayAlbumIdRunnable implements Runnable
{
	final BrowsingActivity activity;
	final long id;
	
	PlayAlbumIdRunnable(BrowsingActivity _activity, long _id)
	{
		this.activity = _activity;
		this.id = _id;
	}
	
	@Override
	public final void run()
	{
		activity.contentManager.open(-1, id, null, -1, null, -1);
		activity.listAdapter.reloadItems();
	}
}
