/*
 * Refreshes the lock screen when the player broadcasts track or play-state changes. A metadata
 * change refreshes both the track info and the play button; the other two actions refresh only the
 * play button. Any other action is ignored.
 */
package com.music.playerpro.mp3players.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MetaChangeReceiver extends BroadcastReceiver {
	final LockScreenActivity	activity;

	MetaChangeReceiver(LockScreenActivity paramLockScreenActivity) {
		activity = paramLockScreenActivity;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		String str = paramIntent.getAction();
		if (str.equals("com.music.playerpro.mp3players.metachanged")) {
			activity.refreshTrackInfo();
			activity.updatePlayButton();
		} else if (str.equals("com.music.playerpro.mp3players.playbackcomplete")) {
			activity.updatePlayButton();
		} else if (str.equals("com.music.playerpro.mp3players.playstatechanged")) {
			activity.updatePlayButton();
		}
	}
}
