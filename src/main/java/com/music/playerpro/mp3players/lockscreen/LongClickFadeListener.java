/*
 * Fades the album art in or out on a long click, with a 40 ms vibration as feedback, but only once
 * art has been loaded.
 */
package com.music.playerpro.mp3players.lockscreen;

import android.os.Vibrator;
import android.view.View;
import android.view.animation.AlphaAnimation;

final class LongClickFadeListener implements View.OnLongClickListener {
	final LockScreenActivity	activity;
	final Vibrator				vibrator;

	LongClickFadeListener(LockScreenActivity paramLockScreenActivity, Vibrator paramVibrator) {
		activity = paramLockScreenActivity;
		vibrator = paramVibrator;
	}

	@Override
	public final boolean onLongClick(View paramView) {
		if (activity.loadedArtBitmap != null) {
			if (vibrator != null) {
				vibrator.vibrate(40);
			}
			float f1;
			// When faded is true, alpha animates from 0 to 1; otherwise from 1 to 0, over 200 ms.
			if (activity.faded) {
				f1 = 0.0F;
			} else {
				f1 = 1.0F;
			}
			float f2;
			if (activity.faded) {
				f2 = 1.0F;
			} else {
				f2 = 0.0F;
			}
			AlphaAnimation animation = new AlphaAnimation(f1, f2);
			animation.setDuration(200);
			// Keeps the final alpha after the animation ends, because the view's own alpha is not
			// changed.
			animation.setFillAfter(true);
			activity.artView.startAnimation(animation);
			activity.faded = !activity.faded;
		}
		// Returning false marks the long click as not consumed.
		return false;
	}
}
