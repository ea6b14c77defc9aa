package com.music.playerpro.mp3players.lockscreen;

import android.content.Context;
import android.content.Intent;

/**
 * Turns the music lock screen on and off: show() starts LockScreenService, which watches for the
 * screen going off and then brings up LockScreenActivity; hide() stops it. LockScreenActivity
 * reports through setActive whether it is up.
 */
public final class LockScreenManager {
	private static LockScreenManager	instance;
	private final Context				context;
	private boolean						active;

	private LockScreenManager(Context context) {
		this.context = context;
	}

	public static synchronized LockScreenManager getInstance(Context context) {
		if (instance == null) {
			instance = new LockScreenManager(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized void setActive(boolean active) {
		this.active = active;
	}

	/** Starts the watcher; while the lock screen is up the watcher is already running. */
	public synchronized void show() {
		if (!active) {
			context.startService(new Intent(context, LockScreenService.class));
		}
	}

	/** Stops the watcher; a lock screen still up is closed by the service as it ends. */
	public synchronized void hide() {
		context.stopService(new Intent(context, LockScreenService.class));
	}
}
