/*
 * Forwards each SCREEN_OFF broadcast to onScreenOff of the MediatorService it was built for; the
 * broadcast's context and intent are not read.
 */
package com.music.playerpro.mp3players.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** SCREEN_OFF for MediatorService. */
final class ScreenOffReceiver extends BroadcastReceiver {
	final MediatorService	service;

	ScreenOffReceiver(MediatorService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		service.onScreenOff();
	}
}
