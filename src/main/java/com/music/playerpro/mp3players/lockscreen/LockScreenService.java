/*
 * Decides when to show the music lock screen by reacting to the screen-off, call and unlock hooks
 * of MediatorService. Three volatile fields are shared with LockWatcherThread and the access$
 * helpers. lockPending marks a launch that is waiting for the keyguard, resumed is false after the
 * lock screen is launched or a call is answered, and pollCount counts watcher polls. Screen-off
 * starts the watcher, which launches LockScreenActivity once the keyguard locks, and unlocking
 * clears the pending flag. A CPU wake lock is held from start until destruction.
 */
package com.music.playerpro.mp3players.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.music.playerpro.mp3players.settings.AppSettings;

public class LockScreenService extends MediatorService {

	private static Handler			handler			= null;
	volatile boolean				resumed			= true;
	volatile boolean				lockPending		= false;
	volatile int					pollCount		= 0;

	/**
	 * Does nothing before onServiceStarted creates the handler or after onDestroy clears it.
	 */
	public static void postMessage(int paramInt) {
		if (handler != null) {
			handler.sendMessage(Message.obtain(handler, paramInt));
		}
	}

	/**
	 * When clearPending is true, only lockPending is cleared; otherwise only resumed is set.
	 */
	static void access$3200(LockScreenService service, boolean clearPending) {
		if (clearPending) {
			if (service.lockPending) {
				service.lockPending = false;
			}
		} else if (!service.resumed) {
			service.resumed = true;
		}
	}

	static void launchLockScreen(Context context) {
		// Closes open system dialogs before starting the activity, so they do not cover it.
		context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		Intent intent = new Intent(context, LockScreenActivity.class);
		// NEW_TASK is required because the context may be a service rather than an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		context.startActivity(intent);
	}

	static int access$3400(LockScreenService service) {
		service.pollCount = 0;
		return 0;
	}

	static boolean access$3500(LockScreenService service) {
		service.lockPending = false;
		return false;
	}

	static boolean access$3600(LockScreenService service) {
		service.resumed = false;
		return false;
	}

	@Override
	public final void onServiceStarted() {
		handler = new ServiceHandler(this);
		WakeLockHelper.acquireCpuLock(getApplicationContext());
	}

	@Override
	public final void onUnlocked() {
		if (!resumed) {
			// The screen-on setting is restored here only while resumed is false; onScreenOff set
			// it to false.
			AppSettings.getInstance(this, true).setScreenOn(true);
		}
		if (lockPending) {
			lockPending = false;
			if (!resumed) {
				resumed = true;
			}
		}
	}

	@Override
	public final void onScreenOff() {
		AppSettings.getInstance(this, true).setScreenOn(false);
		// No watcher starts during a ringing or active call, or while resumed is false.
		if (ringing || callActive || !resumed) {
			return;
		}

		// Set before the thread starts, because the thread exits at its first check if lockPending
		// is false.
		lockPending = true;
		LockWatcherThread watcherThread = new LockWatcherThread(this);
		watcherThread.start();
	}

	@Override
	public final void onCallAnswered() {
		// If resumed is still set, answering only clears it; if resumed is already false,
		// CALL_START is broadcast instead.
		if (!resumed) {
			Intent broadcast = new Intent("com.music.playerpro.mp3players.lockscreen.lifecycle.CALL_START");
			getApplicationContext().sendBroadcast(broadcast);
		} else {
			resumed = false;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onCallEnded() {
		Context context = getApplicationContext();
		KeyguardHelper.initKeyguard(context);
		boolean locked = KeyguardHelper.isLocked();
		boolean show = false;

		// Build.VERSION.SDK is the API level as a string. Below 7, PowerManager.isScreenOn is
		// unavailable, so the lock screen is not shown here.
		if (Integer.parseInt(Build.VERSION.SDK) < 7) {
			show = false;
		} else {
			PowerManager pM = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
			show = !pM.isScreenOn();
		}

		// When a call ends with the screen off, the lock screen is launched at once rather than
		// through the watcher.
		if (show) {
			lockPending = true;
			launchLockScreen(context);
		}

		else {
			resumed = true;
			// With the screen on and the keyguard locked, DismissActivity is started to dismiss
			// the keyguard.
			if (locked) {
				PowerManager powerManager = (PowerManager) context.getSystemService(POWER_SERVICE);
				Intent intent = new Intent(context, DismissActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_NO_ANIMATION);
				context.startActivity(intent);
			}
		}
	}

	@Override
	public final void onCallRinging() {
		Intent broadcast = new Intent("com.music.playerpro.mp3players.lockscreen.lifecycle.CALL_PENDING");
		getApplicationContext().sendBroadcast(broadcast);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler = null;
		WakeLockHelper.releaseCpuLock();
		if (!resumed) {
			Intent broadcast = new Intent("com.music.playerpro.mp3players.lockscreen.lifecycle.CALL_START");
			getApplicationContext().sendBroadcast(broadcast);
		}
	}
}
