package com.music.playerpro.mp3players;

import android.widget.AbsListView;

final class ScrollToPositionListener implements AbsListView.OnScrollListener
{
	private boolean scrolled;
	final ScrollToItemClickListener parent;
	final int threshold;
	
	ScrollToPositionListener(ScrollToItemClickListener _parent, int _threshold)
	{
		this.parent = _parent;
		this.threshold = _threshold;
	}
	
	@Override
	public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
	{
		// firstVisibleItem + visibleItemCount is one past the last visible row. With first 8 and
		// count 6 the sum is 14, which reaches a threshold of 13.
		if (firstVisibleItem + visibleItemCount >= threshold)
		{
			scrolled = true;
		}
	}
	
	@Override
	public final void onScrollStateChanged(final AbsListView view, final int scrollState)
	{
		if (scrolled && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			// Removed before showing the help, so it fires once, only after the list is idle.
			parent.activity.listView.removeScrollListener(this);
			parent.activity.showCurrentItemHelp(parent.item);
		}
	}
}
