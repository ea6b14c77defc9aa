/*
 * Runs after ClickThenWarningListener's delay: if the activity still has skinWarningPending set,
 * it calls clearSkinWarning and then shows SkinWarningDialog under the tag PPOSkinWarningFragment.
 */
package com.music.playerpro.mp3players;

import com.music.playerpro.mp3players.artdialog.SkinWarningDialog;

final class ClickSkinWarningRunnable implements Runnable
{
	final ClickThenWarningListener parent;
	
	ClickSkinWarningRunnable(ClickThenWarningListener _parent)
	{
		this.parent = _parent;
	}
	
	@Override
	public final void run()
	{
		if (parent.activity.skinWarningPending)
		{
			BrowsingActivity.clearSkinWarning(parent.activity);
			SkinWarningDialog.newInstance(parent.activity.iconProvider).show(parent.activity.fragmentManager, "PPOSkinWarningFragment");
		}
	}
}
