/*
 * Asks the activity's artist-art worker to reload, on whichever thread or handler runs this task.
 */
package com.music.playerpro.mp3players.lockscreen;

final class ReloadRunnable implements Runnable {
	final LockScreenActivity	activity;

	ReloadRunnable(LockScreenActivity paramLockScreenActivity) {
		activity = paramLockScreenActivity;
	}

	@Override
	public final void run() {
		activity.artistArtWorker.reload();
	}
}
