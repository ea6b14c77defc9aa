/*
 * Turns virtualizer slider movements into calls on the activity's volumeEffect. It caches the last
 * strength and enabled state so the effect is only called when a value changes. Values below 10
 * turn the effect off with a 20 millisecond vibration, and values above 10 turn it on.
 */
package com.music.playerpro.mp3players.equalizer;

import com.music.playerpro.mp3players.widgets.BandSlider;
import com.music.playerpro.mp3players.widgets.BandSliderListener;

final class VirtualizerSliderListener implements BandSliderListener {
    final ActivityEqualizer activity;

    private boolean enabled;

    private int strength;

    public VirtualizerSliderListener(ActivityEqualizer equalizer) {
        activity = equalizer;
        enabled = equalizer.volumeEffect.isEnabled();
        strength = equalizer.volumeEffect.getStrength();
    }

    /**
     * Strength is always sent first. A value of exactly 10 leaves the enabled state as it is, so
     * from 60 to 10 the effect stays on, and from 3 to 10 it stays off.
     */
    private void setStrength(int i) {
        if (i != this.strength) {
            activity.volumeEffect.setStrength((short) i);
            this.strength = i;
            if (i < 10 && this.enabled) {
                this.enabled = false;
                activity.volumeEffect.setEnabled(false);
                activity.vibrator.vibrate(20L);
                return;
            }
            if (i > 10 && !this.enabled) {
                this.enabled = true;
                activity.volumeEffect.setEnabled(true);
                return;
            }
        }
    }

    @Override
    public final void onProgressChanged(BandSlider bandSlider, int i, boolean flag) {
        if (flag) {
            setStrength(i);
        }
    }

    @Override
    public final void onStartTrackingTouch(BandSlider bandSlider) {
    }

    @Override
    public final void onStopTrackingTouch(BandSlider bandSlider) {
        setStrength(bandSlider.getProgress());
    }
}
