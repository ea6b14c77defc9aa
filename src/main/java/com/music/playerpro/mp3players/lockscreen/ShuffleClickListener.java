/*
 * Forwards each click on the view it is set on to LockScreenActivity.toggleShuffle for the
 * activity given at construction.
 */
package com.music.playerpro.mp3players.lockscreen;

import android.view.View;

final class ShuffleClickListener implements View.OnClickListener {
	final LockScreenActivity	activity;

	ShuffleClickListener(LockScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		LockScreenActivity.toggleShuffle(activity);
	}
}
