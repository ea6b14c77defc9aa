/*
 * Closes the lock screen on any click, without looking at which view was clicked.
 */
package com.music.playerpro.mp3players.lockscreen;

import android.view.View;

final class StopClickListener implements View.OnClickListener {
	final LockScreenActivity	activity;

	StopClickListener(LockScreenActivity paramLockScreenActivity) {
		activity = paramLockScreenActivity;
	}

	@Override
	public final void onClick(View paramView) {
		activity.exitLockScreen();
	}
}
