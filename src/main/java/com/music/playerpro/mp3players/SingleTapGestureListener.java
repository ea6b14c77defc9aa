/*
 * Artwork gesture callbacks. A double tap runs the activity's artwork gesture. A confirmed single
 * tap, which fires only after the double-tap window passes, toggles playback or the controls
 * according to tapTogglesPlayback.
 */
package com.music.playerpro.mp3players;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SingleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
		final MediaPlaybackActivity activity;

			  SingleTapGestureListener(MediaPlaybackActivity activity) {
		super();
		this.activity = activity;
		}

		public final boolean onDoubleTap(MotionEvent event) {
		activity.onArtworkGesture();	
		return false;
		}

		public final boolean onSingleTapConfirmed(MotionEvent event) {
		if(!activity.tapTogglesPlayback)
			activity.toggleControls();
		else
			activity.togglePlayback();
		return false;
		}
}
