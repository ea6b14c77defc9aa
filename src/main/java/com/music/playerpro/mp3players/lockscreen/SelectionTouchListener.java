/*
 * Makes the title, album and artist views behave as a one-of-three selection on touch. The touched
 * view's selected state flips and the other two are cleared.
 */
package com.music.playerpro.mp3players.lockscreen;

import android.view.MotionEvent;
import android.view.View;

final class SelectionTouchListener implements View.OnTouchListener {
	final LockScreenActivity	activity;

	SelectionTouchListener(LockScreenActivity paramLockScreenActivity) {
		activity = paramLockScreenActivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent paramMotionEvent) {
		// Called for each motion event of a gesture, whether down, move or up, and each call flips
		// the touched view.
		if (view == activity.titleView) {
			activity.titleView.setSelected(!activity.titleView.isSelected());
			activity.albumView.setSelected(false);
			activity.artistView.setSelected(false);
		} else if (view == activity.albumView) {
			activity.titleView.setSelected(false);
			activity.albumView.setSelected(!activity.albumView.isSelected());
			activity.artistView.setSelected(false);
		} else if (view == activity.artistView) {
			activity.titleView.setSelected(false);
			activity.albumView.setSelected(false);
			activity.artistView.setSelected(!activity.artistView.isSelected());
		} else {
			return false;
		}
		// Both returns are false, so the event still reaches the view's own handlers.
		return false;
	}
}
