package com.music.playerpro.mp3players.lockscreen;

import android.view.View;

/**
 * Forwards every click to togglePlayback; the clicked view is ignored.
 */
final class PlayPauseClickListener implements View.OnClickListener {
	final LockScreenActivity	activity;

	PlayPauseClickListener(LockScreenActivity paramLockScreenActivity) {
		activity = paramLockScreenActivity;
	}

	@Override
	public final void onClick(View paramView) {
		LockScreenActivity.togglePlayback(activity);
	}
}
