/*
 * On click, stores the help overlay in the activity's helpOverlay field and then opens the sliding
 * menu; the overlay is not dismissed here.
 */
package com.music.playerpro.mp3players;

import android.view.View;

import com.music.playerpro.mp3players.help.HelpOverlay;

final class SelectItemClickListener implements View.OnClickListener
{
	final BrowsingActivity activity;
	final HelpOverlay item;
	
	SelectItemClickListener(BrowsingActivity _activity, HelpOverlay _item)
	{
		this.activity = _activity;
		this.item = _item;
	}
	
	@Override
	public final void onClick(View v)
	{
		activity.helpOverlay = item;
		activity.slidingMenu.openMenu();
	}
}
