/*
 * Opens content by name and id through contentManager.openNamed, then reloads the list adapter's
 * items once that call returns.
 */
package com.music.playerpro.mp3players;

final class PlayByStringRunnable implements Runnable
{
	final BrowsingActivity activity;
	final String name;
	final long id;
	
	PlayByStringRunnable(BrowsingActivity _activity, String _name, long _id)
	{
		this.activity = _activity;
		this.name = _name;
		this.id = _id;
	}
	
	@Override
	public final void run()
	{
		activity.contentManager.openNamed(name, id);
		activity.listAdapter.reloadItems();
	}
}
