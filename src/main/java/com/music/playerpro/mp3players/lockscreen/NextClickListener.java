package com.music.playerpro.mp3players.lockscreen;

import android.view.View;

/**
 * Forwards every click to access$7200; the clicked view is ignored.
 */
final class NextClickListener implements View.OnClickListener {
	final LockScreenActivity	activity;

	NextClickListener(LockScreenActivity paramLockScreenActivity) {
		activity = paramLockScreenActivity;
	}

	@Override
	public final void onClick(View paramView) {
		LockScreenActivity.access$7200(activity);
	}
}
