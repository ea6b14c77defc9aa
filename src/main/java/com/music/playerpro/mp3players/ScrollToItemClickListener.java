/*
 * On click, shows the browsers help at once when a current item view exists or on API levels below
 * 8; otherwise it scrolls toward the playing row and lets ScrollToPositionListener show the help.
 */
package com.music.playerpro.mp3players;

import android.os.Build;
import android.view.View;

import com.music.playerpro.mp3players.help.HelpOverlay;

final class ScrollToItemClickListener implements View.OnClickListener
{
	final BrowsingActivity activity;
	final HelpOverlay item;
	
	ScrollToItemClickListener(BrowsingActivity _activity, HelpOverlay _item)
	{
		this.activity = _activity;
		this.item = _item;
	}
	
	@Override
	public final void onClick(View v)
	{
		// smoothScrollToPosition needs API level 8, so older devices skip the scroll.
		if (activity.getCurrentItemView() != null || Build.VERSION.SDK_INT < 8)
		{
			BrowsingActivity.showBrowsersHelp(activity, item);
		}
		else
		{
			// Targets three rows past the playing position: position 10 gives 13.
			int mediumPosition = activity.listAdapter.getPlayingPosition() + 3;
			activity.listView.setOnScrollListener(new ScrollToPositionListener(this, mediumPosition));
			activity.listView.smoothScrollToPosition(mediumPosition);
		}
	}
}
