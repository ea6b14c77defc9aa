/*
 * Runnable queued by NextClickListener that skips the service to the next track and logs any
 * exception instead of letting it escape.
 */
package com.music.playerpro.mp3players;

import android.util.Log;

final class NextTrackTask implements Runnable {

	final NextClickListener owner;

	NextTrackTask(NextClickListener owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			owner.activity.service.skipNext();
		}
		catch (Exception e) {
			Log.e("MediaPlaybackActivity", "Unexpected error in next(): ",
				e);
		}
	}
}
