package com.music.playerpro.mp3players.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * CALL_START (a call was answered, or LockScreenService ended, while the lock screen is up): the
 * lock screen closes without dismissing the system lock.
 */
final class CallStartReceiver extends BroadcastReceiver {
	final LockScreenActivity	activity;

	CallStartReceiver(LockScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		LockScreenActivity.markSkipFocusLoss(activity);
		activity.exitLockScreen();
	}
}
