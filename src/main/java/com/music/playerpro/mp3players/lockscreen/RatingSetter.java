/*
 * Writes one rating to the playback service on whatever thread runs the task. A remote failure is
 * logged rather than rethrown.
 */
package com.music.playerpro.mp3players.lockscreen;

import android.os.RemoteException;
import android.util.Log;

import com.music.playerpro.mp3players.PlaybackService;

final class RatingSetter implements Runnable {
	final RatingChangeListener	owner;
	final PlaybackService	remote;
	final int rating;

	RatingSetter(RatingChangeListener owner, PlaybackService remote, int rating) {
		this.owner = owner;
		this.remote = remote;
		this.rating = rating;
	}

	@Override
	public final void run() {
		try {
			// The service and the rating were fixed when the task was created, so later changes do
			// not affect this call.
			remote.setRating(rating);
		} catch (RemoteException localRemoteException) {
			Log.e("LockScreenActivity", "Failed to set rating: ", localRemoteException);
		}
	}
}
