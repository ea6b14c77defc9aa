package com.music.playerpro.mp3players;

import android.widget.AbsListView;

final class ScrollToPositionListener implements AbsListView.OnScrollListener
{
	private boolean scrolled;
	// DynamicListView keeps every scroll listener it was given, so this one retires itself.
	private boolean done;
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
		if (!done && scrolled && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			// The listener retires before showing the help, so the help is shown only once.
			done = true;
			BrowsingActivity.showBrowsersHelp(parent.activity, parent.item);
		}
	}
}
