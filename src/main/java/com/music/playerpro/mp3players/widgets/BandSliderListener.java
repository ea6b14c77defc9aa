package com.music.playerpro.mp3players.widgets;

/**
 * Hears a BandSlider: progress changes (fromUser for changes made by touch) and the start and
 * end of a drag.
 */
public interface BandSliderListener {

	void onProgressChanged(BandSlider slider, int progress, boolean fromUser);

	void onStartTrackingTouch(BandSlider slider);

	void onStopTrackingTouch(BandSlider slider);
}
