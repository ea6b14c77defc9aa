package com.music.playerpro.mp3players.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

/**
 * SCREEN_ON, for MediatorService (a launch still pending is dropped) or for LockScreenActivity
 * (the screen is kept on while it shows when the setting asks for it).
 */
final class ScreenOnReceiver extends BroadcastReceiver {
	final MediatorService		service;
	final LockScreenActivity	activity;

	ScreenOnReceiver(MediatorService service) {
		this.service = service;
		this.activity = null;
	}

	ScreenOnReceiver(LockScreenActivity activity) {
		this.service = null;
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (service != null) {
			service.onUnlocked();
		} else if (activity.keepScreenOn) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
}
