package com.music.playerpro.mp3players;

import android.view.View;

import com.music.playerpro.mp3players.help.HelpOverlay;

final class ItemActionClickListener implements View.OnClickListener
{
	final BrowsingActivity activity;
	final HelpOverlay item;
	
	ItemActionClickListener(BrowsingActivity _activity, HelpOverlay _item)
	{
		this.activity = _activity;
		this.item = _item;
	}
	
	@Override
	public final void onClick(View v)
	{
		// Passes the overlay to showEditSlidingHelp without dismissing it or closing the menu
		// first.
		BrowsingActivity.showEditSlidingHelp(activity, item);
	}
}
