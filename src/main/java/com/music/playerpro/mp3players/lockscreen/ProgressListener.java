package com.music.playerpro.mp3players.lockscreen;

import com.music.playerpro.mp3players.RepeatCallback;

final class ProgressListener implements RepeatCallback {
	final LockScreenActivity	activity;

	ProgressListener(LockScreenActivity paramLockScreenActivity) {
		activity = paramLockScreenActivity;
	}

	@Override
	public final void onRepeat(long pos, int delay) {
		// Argument order differs: scanForward takes the repeat count before the time held.
		LockScreenActivity.scanForward(activity, delay, pos);
	}
}
