/*
 * Moves the preamp as the user drags its slider, snapping values within 30 of the 500 center to
 * exactly 500 and vibrating once on entering that zone.
 */
package com.music.playerpro.mp3players.equalizer;

import com.music.playerpro.mp3players.widgets.BandSlider;
import com.music.playerpro.mp3players.widgets.BandSliderListener;

final class EqualizerSliderListener implements BandSliderListener {

    final ActivityEqualizer activity;
    private int lastProgress;
    private boolean textUpdated;
	/**
	 * True while the last applied value fell in the center zone, so the vibration fires only on
	 * entry.
	 */
	private boolean atCenter;

    public EqualizerSliderListener(ActivityEqualizer activity) {
        this.activity = activity;
    }

    @Override
    public final void onStartTrackingTouch(BandSlider seekBar) {
        lastProgress = seekBar.getProgress();
        textUpdated = false;
	    // Starting inside 470 to 530 counts as already centered, so no vibration occurs until the
	    // drag leaves the zone and returns.
	    atCenter = Math.abs(500 - lastProgress) <= 30;
    }

    @Override
    public final void onProgressChanged(BandSlider seekBar, int progress, boolean fromUser) {
        if (fromUser && progress != lastProgress) {
	        // For example, dragging from 600 to 520 sets 500 and vibrates for 20 ms; moving on to
	        // 510 sets 500 again without vibrating; 540 applies 540 and clears atCenter.
	        if (Math.abs(500 - progress) <= 30) {
		        activity.engine.setPreamp((short) 500);
		        if (!atCenter) {
			        activity.vibrator.vibrate(20);
			        atCenter = true;
		        }
	        } else {
		        activity.engine.setPreamp((short) progress);
		        atCenter = false;
	        }

            lastProgress = progress;

            // The preset label is refreshed only on the first change of a drag, and onStopTrackingTouch
            // refreshes it again at the end.
            if (!textUpdated) {
                activity.presetLabel.setText(activity.engine.getCurrentPresetName());
                textUpdated = true;
            }
        }
    }

    @Override
    public final void onStopTrackingTouch(BandSlider seekBar) {
        int progress = seekBar.getProgress();

        // Applies the final position only if it differs from the last one handled during the drag,
        // then refreshes the preset label.
        if (progress != lastProgress) {
	        if (Math.abs(500 - progress) <= 30) {
		        activity.engine.setPreamp((short) 500);
		        if (!atCenter) {
			        activity.vibrator.vibrate(20);
			        atCenter = true;
		        }
	        } else {
		        activity.engine.setPreamp((short) progress);
		        atCenter = false;
	        }

            activity.presetLabel.setText(activity.engine.getCurrentPresetName());
        }
    }
}
