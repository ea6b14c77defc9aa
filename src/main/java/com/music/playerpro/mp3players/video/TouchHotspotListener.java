/*
 * Keeps the touch feedback on list row backgrounds at the finger's position, on API 21 and later.
 */
package com.music.playerpro.mp3players.video;

import android.annotation.TargetApi;
import android.view.MotionEvent;
import android.view.View;

final class TouchHotspotListener implements View.OnTouchListener {

	final VideoListAdapter adapter;

	TouchHotspotListener(VideoListAdapter videoListAdapter) {
		adapter = videoListAdapter;
	}

	// Moves the background's ripple hotspot to the touch point
	@Override
	@TargetApi(21)
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		view.getBackground().setHotspot(motionEvent.getX(), motionEvent.getY());
		// Returning false leaves the touch unconsumed, so the row still gets its normal click and
		// pressed-state handling.
		return false;
	}
}
