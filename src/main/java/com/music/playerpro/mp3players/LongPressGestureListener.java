/*
 * Artwork gesture callbacks. A long press runs the activity's artwork gesture. A single tap
 * toggles playback when tapTogglesPlayback is set, and otherwise toggles the controls, without
 * consuming the tap.
 */
package com.music.playerpro.mp3players;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class LongPressGestureListener extends GestureDetector.SimpleOnGestureListener {
		final MediaPlaybackActivity activity;

			  LongPressGestureListener(MediaPlaybackActivity activity) {
		super();
		this.activity = activity;
		}

		public final void onLongPress(MotionEvent e) {
		activity.onArtworkGesture();
		}

		public final boolean onSingleTapUp(MotionEvent e) {
		if(!activity.tapTogglesPlayback)
			activity.toggleControls();
		else
			activity.togglePlayback();
		return false;
		}
	}
