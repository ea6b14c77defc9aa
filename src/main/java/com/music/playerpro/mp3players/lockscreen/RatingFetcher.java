/*
 * Reads the current track's rating from the playback service and posts it to the UI handler as
 * message 2, where it sets the rating bar.
 */
package com.music.playerpro.mp3players.lockscreen;

import android.os.Message;
import android.util.Log;

import com.music.playerpro.mp3players.PlaybackService;

final class RatingFetcher implements Runnable {
	final LockScreenActivity	activity;
	final PlaybackService	rater;

	RatingFetcher(LockScreenActivity activity, PlaybackService rater) {
		this.activity = activity;
		this.rater = rater;
	}

	// Tries twice, with a short pause in between, to get a valid rating.
	@Override
	public final void run() {
		for (int i = 0; i < 2; i++) {
			int rating;
			try {
				rating = rater.getRating();
			} catch (Exception localException) {
				// Any exception from the service ends the task without posting anything.
				Log.e("LockScreenActivity", "Unexpected error in getRating(): ", localException);
				return;
			}

			// -1 is treated as no rating yet. After one 100 ms pause the read is retried once; if
			// it is still -1, the task ends without posting.
			if (rating != -1) {
				Message msg = activity.uiHandler.obtainMessage(2);
				// Boxed to an Integer, which UiHandler case 2 unboxes.
				msg.obj = rating;
				activity.uiHandler.sendMessage(msg);
				break;
			}
			if (i != 1) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException localInterruptedException) {
					return;
				}
			}
		}
	}
}
