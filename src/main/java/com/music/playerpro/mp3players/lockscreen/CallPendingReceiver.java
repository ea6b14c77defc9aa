package com.music.playerpro.mp3players.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * CALL_PENDING (the phone rings): the lock screen steps aside for the call screen without asking
 * to dismiss the system lock.
 */
final class CallPendingReceiver extends BroadcastReceiver {
	final LockScreenActivity	activity;

	CallPendingReceiver(LockScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		LockScreenActivity.markSkipFocusLoss(activity);
	}
}
