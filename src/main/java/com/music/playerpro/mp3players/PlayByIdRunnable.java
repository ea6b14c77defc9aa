/*
 * Opens content by title and id, the last two arguments of contentManager.open, with -1 or null
 * elsewhere, then reloads the list items.
 */
package com.music.playerpro.mp3players;

final class PlayByIdRunnable implements Runnable
{
	final BrowsingActivity activity;
	final String title;
	final long id;
	
	PlayByIdRunnable(BrowsingActivity _activity, String _title, long _id)
	{
		this.activity = _activity;
		this.title = _title;
		this.id = _id;
	}
	
	@Override
	public final void run()
	{
		activity.contentManager.open(-1, -1, null, -1, title, id);
		activity.listAdapter.reloadItems();
	}
}
