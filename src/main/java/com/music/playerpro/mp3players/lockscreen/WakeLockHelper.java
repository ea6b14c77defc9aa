/*
 * Holds at most one screen wake lock and one CPU wake lock in static fields shared across the
 * process. Acquiring creates and takes a lock only when none is held. Releasing frees it and
 * clears the field so it can be acquired again. All four methods synchronize on the class.
 */
package com.music.playerpro.mp3players.lockscreen;

import android.content.Context;
import android.os.PowerManager;

public final class WakeLockHelper {
	private static PowerManager.WakeLock	screenWakeLock	= null;
	private static PowerManager.WakeLock	cpuWakeLock		= null;

	public synchronized static void releaseScreenLock() {
		if (screenWakeLock != null) {
			screenWakeLock.release();
			screenWakeLock = null;
		}
	}

	public synchronized static void acquireScreenLock(Context context) {
		PowerManager lManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if (screenWakeLock == null) {
			// SCREEN_DIM keeps the screen on but dimmed; ON_AFTER_RELEASE lets the screen stay on
			// briefly after release.
			screenWakeLock = lManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "acquire");
			// Not reference counted, so a single release frees the lock.
			screenWakeLock.setReferenceCounted(false);
			screenWakeLock.acquire();
		}
	}

	public synchronized static void releaseCpuLock() {
		if (cpuWakeLock != null) {
			cpuWakeLock.release();
			cpuWakeLock = null;
		}
	}

	public synchronized static void acquireCpuLock(Context context) {
		PowerManager lManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if (cpuWakeLock == null) {
			// A partial wake lock keeps the CPU running while the screen is off.
			cpuWakeLock = lManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myLock");
			cpuWakeLock.acquire();
		}
	}
}
