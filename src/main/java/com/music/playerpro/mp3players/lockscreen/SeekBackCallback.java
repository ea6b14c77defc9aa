/*
 * Hands each repeat tick to LockScreenActivity.scanBackward for its activity, with the arguments
 * swapped: the repeat count comes before the held time.
 */
package com.music.playerpro.mp3players.lockscreen;

import com.music.playerpro.mp3players.RepeatCallback;

/** Scans backward while the previous button is held. */
final class SeekBackCallback implements RepeatCallback {
	final LockScreenActivity	activity;

	SeekBackCallback(LockScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRepeat(long heldTime, int repeatCount) {
		LockScreenActivity.scanBackward(activity, repeatCount, heldTime);
	}
}
