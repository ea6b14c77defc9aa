/*
 * Holds the mini player's control, seek bar, time, clock and title view ids. The byte constructor
 * copies them from R.id, while the empty constructor leaves all of them 0.
 */
package com.music.playerpro.mp3players.widget2;

import com.music.playerpro.mp3players.R;

public final class MiniPlayerViewIds {
	public MiniPlayerViewIds() {}
	public MiniPlayerViewIds(final byte ignored) {
		controlPause = R.id.mp_control_pause;
		controlPrev = R.id.mp_control_prev;
		controlNext = R.id.mp_control_next;
		seekBar = R.id.mp_seekbar;
		totalTime = R.id.mp_totaltime;
		currentTime = R.id.mp_currenttime;
		clock = R.id.mp_clock;
		title = R.id.mp_title;
	}
	public int controlPause, controlPrev, controlNext, seekBar, totalTime, currentTime, clock, title;
}
