/*
 * On click, dismisses the help overlay and posts DelayedSkinWarningRunnable 500 ms later; unlike
 * ClickThenWarningListener, it leaves the sliding menu alone.
 */
package com.music.playerpro.mp3players;

import android.view.View;

import com.music.playerpro.mp3players.help.HelpOverlay;

final class DelayedClickListener implements View.OnClickListener
{
	final BrowsingActivity activity;
	final HelpOverlay item;
	
	DelayedClickListener(BrowsingActivity _activity, HelpOverlay _item)
	{
		this.activity = _activity;
		this.item = _item;
	}
	
	@Override
	public final void onClick(View v)
	{
		item.dismiss();
		activity.uiHandler.postDelayed(new DelayedSkinWarningRunnable(this), 500L);
	}
}
