/*
 * Runnable that, each time it runs, calls SPLEditActivity.access$3100 on the activity it was built
 * with.
 */
package com.music.playerpro.mp3players.playlist;

final class EditorRefreshRunnable implements Runnable {
	final SPLEditActivity activity;
	EditorRefreshRunnable(SPLEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		SPLEditActivity.access$3100(activity);
	}
}
