package com.music.playerpro.mp3players.lockscreen;

import android.os.Handler;
import android.os.Message;

/**
 * LockScreenService's messages from LockScreenActivity (LockScreenService.postMessage): 0 the lock
 * screen is showing, 1 it has closed.
 */
final class ServiceHandler extends Handler {
	final LockScreenService	service;

	ServiceHandler(LockScreenService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The launch is confirmed: the watcher stops and no new one starts until it closes.
			LockScreenService.access$3500(service);
			LockScreenService.access$3600(service);
			LockScreenService.access$3400(service);
			break;
		case 1:
			// Closed: the next screen-off starts a watcher again.
			LockScreenService.access$3200(service, true);
			LockScreenService.access$3200(service, false);
			break;
		}
	}
}
