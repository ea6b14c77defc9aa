/*
 * Turns bass boost slider movements into calls on the activity's bassBoost effect. It caches the
 * last strength and on/off state so the effect is only touched when the value actually changes.
 * Values below 10 switch the effect off with a 20 millisecond vibration, and values above 10
 * switch it on.
 */
package com.music.playerpro.mp3players.equalizer;

import com.music.playerpro.mp3players.widgets.BandSlider;
import com.music.playerpro.mp3players.widgets.BandSliderListener;

final class BassBoostSliderListener implements BandSliderListener {
    final ActivityEqualizer activity;
    private boolean enabled;
    private int strength;

    public BassBoostSliderListener(ActivityEqualizer equalizer) {
        activity = equalizer;
        enabled = equalizer.bassBoost.isEnabled();
        strength = equalizer.bassBoost.getStrength();
    }

    /**
     * Strength is always forwarded first. Exactly 10 changes neither state, so dragging from 50 to
     * 10 keeps the effect on, and dragging from 5 to 10 keeps it off.
     */
    private void setStrength(int strength) {
        if (strength != this.strength) {
            activity.bassBoost.setStrength((short) strength);
            this.strength = strength;
            if (strength < 10 && this.enabled) {
                this.enabled = false;
                activity.bassBoost.setEnabled(false);
                activity.vibrator.vibrate(20L);
                return;
            }
            if (strength > 10 && !this.enabled) {
                this.enabled = true;
                activity.bassBoost.setEnabled(true);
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
