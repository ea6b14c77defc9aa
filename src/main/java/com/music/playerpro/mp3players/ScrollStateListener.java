package com.music.playerpro.mp3players;

import android.widget.AbsListView;

final class ScrollStateListener implements AbsListView.OnScrollListener
{
	private boolean scrolled;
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
		if (scrolled && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			// The listener removes itself, so the help is shown only once.
			parent.activity.listView.removeScrollListener(this);
			parent.activity.showFirstItemHelp(parent.item);
		}
	}
}
