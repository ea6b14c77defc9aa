/*
 * Finishes the held BrowsingActivity on every broadcast it receives and ignores the intent's
 * contents; which actions reach it depends on where it is registered.
 */
package com.music.playerpro.mp3players;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver extends BroadcastReceiver
{
	final BrowsingActivity activity;
	
	FinishReceiver(BrowsingActivity _activity)
	{
		this.activity = _activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		activity.finish();
	}
}
