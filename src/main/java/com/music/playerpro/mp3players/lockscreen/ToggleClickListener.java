/*
 * Toggles playback through the activity's static togglePlayback on each click, without looking at
 * the clicked view.
 */
package com.music.playerpro.mp3players.lockscreen;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
	final LockScreenActivity	activity;

	ToggleClickListener(LockScreenActivity paramLockScreenActivity) {
		activity = paramLockScreenActivity;
	}

	@Override
	public final void onClick(View paramView) {
		LockScreenActivity.togglePlayback(activity);
	}
}
