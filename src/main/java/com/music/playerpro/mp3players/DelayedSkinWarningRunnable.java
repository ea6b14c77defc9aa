/*
 * Runs 500 ms after DelayedClickListener's click: when skinWarningPending is still set, it calls
 * clearSkinWarning and shows SkinWarningDialog with the activity's icon provider.
 */
package com.music.playerpro.mp3players;

import com.music.playerpro.mp3players.artdialog.SkinWarningDialog;

final class DelayedSkinWarningRunnable implements Runnable
{
	final DelayedClickListener parent;
	
	DelayedSkinWarningRunnable(DelayedClickListener _parent)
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
