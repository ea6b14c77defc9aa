/*
 * Runs on its own thread after screen-off, waiting for the keyguard to engage and then launching
 * the lock screen. It shares lockPending, resumed and pollCount with LockScreenService.
 */
package com.music.playerpro.mp3players.lockscreen;

import android.content.Context;

final class LockWatcherThread extends Thread {

	final LockScreenService	service;

	LockWatcherThread(LockScreenService paramLockScreenService) {
		service = paramLockScreenService;
	}

	// Polls the keyguard every 500 ms and gives up after 20 tries.
	@Override
	public final void run() {
		Context context = service.getApplicationContext();
		do {
			try {
				// An interrupt only cuts the sleep short; the loop carries on.
				Thread.sleep(500);
			} catch (InterruptedException localInterruptedException) {
			}
			if (!service.lockPending) {
				service.pollCount = 0;
				return;
			}
			// Twenty polls of 500 ms, about ten seconds, without a lock end the wait and clear the
			// pending flag.
			if (service.pollCount >= 20) {
				service.pollCount = 0;
				service.lockPending = false;
				return;
			}
			KeyguardHelper.initKeyguard(context);
			if (KeyguardHelper.isLocked()) {
				// Clearing resumed ends the loop after this launch.
				service.resumed = false;
				service.pollCount = 0;
				LockScreenService.launchLockScreen(context);
			} else {
				service.pollCount++;
			}
		} while (service.resumed && service.lockPending);
	}
}
