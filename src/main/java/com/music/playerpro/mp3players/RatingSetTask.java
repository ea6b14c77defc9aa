/*
 * Runnable that sends one rating to the service on the executor thread, logging any failure
 * instead of rethrowing it.
 */
package com.music.playerpro.mp3players;

import android.util.Log;

final class RatingSetTask implements Runnable {
	final RatingChangeListener listener;
	final PlaybackService service;
	final int rating;

	RatingSetTask(RatingChangeListener listener, PlaybackService service,
			int rating) {
		this.listener = listener;
		this.service = service;
		this.rating = rating;
	}

	public final void run() {
		try {
			service.setRating(rating);
		} catch (Exception e) {
			Log.e("MediaPlaybackActivity", "Failed to set rating: ", e);
		}
	}
}
