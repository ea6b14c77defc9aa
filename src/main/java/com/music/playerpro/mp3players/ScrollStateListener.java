package com.music.playerpro.mp3players;

import android.widget.AbsListView;

final class ScrollStateListener implements AbsListView.OnScrollListener
{
	private boolean scrolled;
	// DynamicListView keeps every scroll listener it was given, so this one retires itself.
	private boolean done;
	final ScrollToTopThenRunnable parent;
	
	ScrollStateListener(ScrollToTopThenRunnable _parent)
	{
		this.parent = _parent;
	}
	
	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
	{
		// Latches once row 0 has been visible. Help waits for the list to come to rest afterwards.
		if (firstVisibleItem == 0)
		{
			scrolled = true;
		}
	}
		
	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState)
	{
		if (!done && scrolled && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			// The listener retires before showing the help, so the help is shown only once.
			done = true;
			BrowsingActivity.showFavoritesHelp(parent.activity, parent.item);
		}
	}
}
