/*
 * Caches the system KeyguardManager and reports whether the keyguard restricts input; both methods
 * synchronize on the class.
 */
package com.music.playerpro.mp3players.lockscreen;

import android.app.KeyguardManager;
import android.content.Context;

public final class KeyguardHelper {
	private static KeyguardManager	keyguardManager	= null;
	@SuppressWarnings("unused")
	private static KeyguardManager.KeyguardLock	keyguardLock	= null;

	public synchronized static void initKeyguard(Context context) {
		if (keyguardManager == null) {
			keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		}
	}

	/**
	 * Returns false until initKeyguard has supplied a context, so callers run initKeyguard first.
	 */
	public synchronized static boolean isLocked() {
		boolean isLocked = false;
		if (keyguardManager != null) {
			isLocked = keyguardManager.inKeyguardRestrictedInputMode();
		}
		return isLocked;
	}
}
