/*
 * Refreshes the action bar title, subtitle and search view for a fragment, but only if that
 * fragment is still the activity's current one when this runs. A null query also schedules a list
 * reload 600 ms later through RefreshListRunnable.
 */
package com.music.playerpro.mp3players;

import android.text.TextUtils;

import com.actionbarsherlock.app.ActionBar;

final class UpdateTitleRunnable implements Runnable
{
	final BrowsingActivity activity;
	final MediaPlaybackCallback source;
	final String query;
	
	UpdateTitleRunnable(BrowsingActivity _activity, MediaPlaybackCallback _source, String _query)
	{
		this.activity = _activity;
		this.source = _source;
		this.query = _query;
	}
	
	@Override
	public final void run()
	{
		if (activity.currentFragment == source) //still current view
		{
			if (query == null)
			{
				activity.uiHandler.postDelayed(new RefreshListRunnable(this), 600L);
			}
			String[] titles = source.getPlaylistNames();
			ActionBar ab = activity.getSupportActionBar();
			// Indexes 0 and 1, so getPlaylistNames must return at least two entries: title first,
			// then subtitle.
			ab.setTitle(titles[0]);
			ab.setSubtitle(titles[1]);
			//search actions view
			if (!activity.searchView.isIconified() && TextUtils.isEmpty(query))
			{
				// Reached when the search view is open but the query is null or empty: clears it
				// without submitting and collapses it.
				activity.searchView.setQuery(null, false);
				activity.searchView.setIconified(true);
			}
			if (activity.searchView.isIconified() && !TextUtils.isEmpty(query))
			{
				// Reached when the search view is collapsed but a query exists: shows that query
				// without submitting and drops focus.
				activity.searchView.setQuery(query, false);
				activity.searchView.clearFocus();
			}
			activity.searchView.setQueryHint(activity.getString(source.getQueueSize()));
			activity.sideMenuHelper.setMenuEnabled(!activity.backStacked && activity.showMenu);
		}
	}
}
