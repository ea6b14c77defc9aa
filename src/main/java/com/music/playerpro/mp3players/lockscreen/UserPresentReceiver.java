package com.music.playerpro.mp3players.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** USER_PRESENT for DismissActivity: the system lock is gone, so the activity ends. */
final class UserPresentReceiver extends BroadcastReceiver {
	final DismissActivity	activity;

	UserPresentReceiver(DismissActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		DismissActivity.access$3100(activity);
		activity.finish();
	}
}
