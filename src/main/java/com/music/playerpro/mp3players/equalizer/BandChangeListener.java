/*
 * Turns drags on an equalizer band slider into band levels on the activity's engine, snapping
 * values within stepSize of zeroLevel to the flat level. onStartTrackingTouch resets the state
 * kept for one gesture, onProgressChanged forwards only user moves, and onStopTrackingTouch
 * commits the final position and moves the slider onto zeroLevel if it ended in the snap zone. The
 * slider's tag holds the band index as a Short, which also indexes presetButtons.
 */
package com.music.playerpro.mp3players.equalizer;

import com.music.playerpro.mp3players.widgets.BandSlider;
import com.music.playerpro.mp3players.widgets.BandSliderListener;

final class BandChangeListener implements BandSliderListener {
    
    final ActivityEqualizer activity;
    /**
     * Set after the first level change of a gesture, so the preset label is refreshed once per
     * touch.
     */
    private boolean textUpdated;
    private int lastProgress;
    /**
     * Whether the band sits outside the snap zone; it mirrors the band button's selected state, so
     * the button and the vibration change only when the zone boundary is crossed.
     */
    private boolean bandSelected;
    
    public BandChangeListener(ActivityEqualizer activityequalizer) {
        activity = activityequalizer;
    }
    
    private void updateBand(BandSlider bandslider, int progress) {
        if(progress != lastProgress) {
            short band = ((Short)bandslider.getTag()).shortValue();
            // near the zero level the band snaps to it
            if(Math.abs(activity.zeroLevel - progress) <= activity.stepSize) {
                // Engine levels are slider progress offset by minLevel; with a minLevel of -1500
                // and a zeroLevel of 1500, the snapped level is 0.
                activity.engine.setBandLevel(band, (short)(activity.minLevel + activity.zeroLevel));
                if(bandSelected) {
                    activity.presetButtons[band].setSelected(false);
                    activity.vibrator.vibrate(20L);
                    bandSelected = false;
                }
            }else {
                activity.engine.setBandLevel(band, (short)(activity.minLevel + progress));
                if(!bandSelected) {
                    activity.presetButtons[band].setSelected(true);
                    bandSelected = true;
                }
            }
            if(!textUpdated) {
                activity.presetLabel.setText(activity.engine.getCurrentPresetName());
                textUpdated = true;
            }
            lastProgress = progress;
        }
    }
    
    @Override
    public void onStartTrackingTouch(BandSlider bandslider) {
        textUpdated = false;
        lastProgress = bandslider.getProgress();
        // Taken from the starting position so that the first crossing into or out of the snap zone
        // toggles the button the right way.
        bandSelected = Math.abs(activity.zeroLevel - lastProgress) > activity.stepSize;
    }
    
    @Override
    public void onProgressChanged(BandSlider bandslider, int progress, boolean fromUser) {
        // Programmatic updates, including the snap in onStopTrackingTouch, must not re-enter
        // updateBand.
        if(fromUser)
            updateBand(bandslider, progress);
    }
    
    @Override
    public void onStopTrackingTouch(BandSlider bandslider) {
        updateBand(bandslider, bandslider.getProgress());
        if(Math.abs(activity.zeroLevel - lastProgress) <= activity.stepSize)
            bandslider.setProgress(activity.zeroLevel);
    }
}
