/*
 * Click handler that sends every click to the activity's togglePlayback, whichever view was
 * clicked.
 */
package com.music.playerpro.mp3players;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {
	
	final MediaPlaybackActivity activity;
	
	PlayPauseClickListener(MediaPlaybackActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		activity.togglePlayback();
	}
}
