/*
 * On click, dismisses the help overlay, closes the sliding menu and posts ClickSkinWarningRunnable
 * on the UI handler to run 500 ms later.
 */
package com.music.playerpro.mp3players;

import android.view.View;

import com.music.playerpro.mp3players.help.HelpOverlay;

final class ClickThenWarningListener implements View.OnClickListener
{
	final BrowsingActivity activity;
	final HelpOverlay item;
	
	ClickThenWarningListener(BrowsingActivity _activity, HelpOverlay _item)
	{
		this.activity = _activity;
		this.item = _item;
	}
	
	@Override
	public final void onClick(View v)
	{
		item.dismiss();
		activity.slidingMenu.closeMenu();
		activity.uiHandler.postDelayed(new ClickSkinWarningRunnable(this), 500L);
	}
}
