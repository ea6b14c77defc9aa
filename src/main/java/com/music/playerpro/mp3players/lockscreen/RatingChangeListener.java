/*
 * Sends rating changes made by the user to the playback service through the activity's scheduler,
 * so the remote call runs as a separate task.
 */
package com.music.playerpro.mp3players.lockscreen;

import android.util.Log;
import android.widget.RatingBar;

import com.music.playerpro.mp3players.PlaybackService;

import java.util.concurrent.RejectedExecutionException;

final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	final LockScreenActivity	activity;

	RatingChangeListener(LockScreenActivity paramLockScreenActivity) {
		activity = paramLockScreenActivity;
	}

	@Override
	public final void onRatingChanged(RatingBar paramRatingBar, 
			@SuppressWarnings("unused") float paramFloat, 
			boolean fromUser) {
			
		PlaybackService service = activity.playbackService;
		// Changes set from code, where fromUser is false, are not sent back to the service.
		if (fromUser && (service != null)) {
			try {
				// The bar's float rating is rounded, so 3.5 becomes 4.
				int rating = Math.round(paramRatingBar.getRating());
				activity.scheduler.submit(new RatingSetter(this, service, rating));
			} catch (RejectedExecutionException localRejectedExecutionException1) {
				// A rejected submit, for example after the executor has shut down, is logged and
				// the change is dropped.
				Log.e("LockScreenActivity", "Failed to submit SET rating req: ", localRejectedExecutionException1);
			}
		}
	}
}
