/*
 * Opens content by artist id, passed as the fourth argument of contentManager.open, then reloads
 * the list items.
 */
package com.music.playerpro.mp3players;

final class PlayArtistIdRunnable implements Runnable
{
	final BrowsingActivity activity;
	final long id;
	
	PlayArtistIdRunnable(BrowsingActivity _activity, long _id)
	{
		this.activity = _activity;
		this.id = _id;
	}
	
	@Override
	public final void run()
	{
		activity.contentManager.open(-1, -1, null, id, null, -1);
		activity.listAdapter.reloadItems();
	}
}
