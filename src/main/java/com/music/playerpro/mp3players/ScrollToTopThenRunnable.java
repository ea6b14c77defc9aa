/*
 * Shows the favorites help directly when a first visible item view exists or the API level is
 * below 8. Otherwise it smooth-scrolls the list to the top and lets ScrollStateListener show the
 * help once scrolling stops.
 */
package com.music.playerpro.mp3players;

import android.os.Build;

import com.music.playerpro.mp3players.help.HelpOverlay;

final class ScrollToTopThenRunnable implements Runnable
{
	final BrowsingActivity activity;
	final HelpOverlay item;
	
	ScrollToTopThenRunnable(BrowsingActivity _activity, HelpOverlay _item)
	{
		this.activity = _activity;
		this.item = _item;
	}
	
	@Override
	public final void run()
	{
		if (activity.getFirstVisibleItemView() != null || Build.VERSION.SDK_INT < 8)
		{
			BrowsingActivity.showFavoritesHelp(activity, item);
		}
		else
		{
			activity.listView.setOnScrollListener(new ScrollStateListener(this));
			activity.listView.smoothScrollToPosition(0);
		}
	}
}
