/*
 * On API 21 and later, moves the row background's ripple hotspot to the touch point and returns
 * false, so the touch still reaches normal click handling; newView registers it only on those
 * versions.
 */
package com.music.playerpro.mp3players.track;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

final class TrackItemTouchListener implements android.view.View.OnTouchListener {
	final TrackListAdapter adapter;

	TrackItemTouchListener(TrackListAdapter adapter) {
		this.adapter = adapter;
	}

	@TargetApi(value = 21)
	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		Drawable background = v.getBackground();
		background.setHotspot(e.getX(), e.getY());
		return false;
	}
}
