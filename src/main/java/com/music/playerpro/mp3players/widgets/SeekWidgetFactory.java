package com.music.playerpro.mp3players.widgets;

import android.view.View;

/**
 * Makes the BandSlider for a slider view of the equalizer skin; null when the skin has no such
 * view.
 */
public final class SeekWidgetFactory {

	public static BandSlider fromView(View view) {
		return view == null ? null : new BandSlider(view);
	}
}
