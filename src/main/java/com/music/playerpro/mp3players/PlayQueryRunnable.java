/*
 * Opens content for a query string, passed as the third argument of contentManager.open, then
 * reloads the list items.
 */
package com.music.playerpro.mp3players;

final class PlayQueryRunnable implements Runnable
{
	final BrowsingActivity activity;
	final String query;
	
	PlayQueryRunnable(BrowsingActivity _activity, String _query)
	{
		this.activity = _activity;
		this.query = _query;
	}
	
	@Override
	public final void run()
	{
		activity.contentManager.open(-1, -1, query, -1, null, -1);
		activity.listAdapter.reloadItems();
	}
}
