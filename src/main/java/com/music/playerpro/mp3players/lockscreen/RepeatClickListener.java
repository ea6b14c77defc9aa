/*
 * Forwards each click on the view it is set on to LockScreenActivity.cycleRepeat for the activity
 * given at construction.
 */
package com.music.playerpro.mp3players.lockscreen;

import android.view.View;

final class RepeatClickListener implements View.OnClickListener {
	final LockScreenActivity	activity;

	RepeatClickListener(LockScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		LockScreenActivity.cycleRepeat(activity);
	}
}
