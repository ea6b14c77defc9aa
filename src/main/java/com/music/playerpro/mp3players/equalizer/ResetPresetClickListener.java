/*
 * Resets every equalizer band to the centre level, moving its slider and clearing its preset
 * button, then shows the engine's current preset name; both reset listeners share resetBands.
 */
package com.music.playerpro.mp3players.equalizer;

import android.view.View;

/**
 * Reset button: every band back to the centre level, as the menu's reset item does.
 */
final class ResetPresetClickListener implements View.OnClickListener {

    final ActivityEqualizer activity;

    ResetPresetClickListener(ActivityEqualizer activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        resetBands(activity);
    }

    static void resetBands(ActivityEqualizer activity) {
        for (short band = 0; band < activity.bandCount; band++) {
            if (activity.bandSliders[band] != null)
                activity.bandSliders[band].setProgress(activity.zeroLevel);
            if (activity.presetButtons[band] != null)
                activity.presetButtons[band].setSelected(false);
            // The slider's progress is counted from minLevel, so the engine level is minLevel plus
            // zeroLevel; for example, minLevel -1500 and zeroLevel 1500 give level 0.
            activity.engine.setBandLevel(band, (short) (activity.minLevel + activity.zeroLevel));
        }
        activity.presetLabel.setText(activity.engine.getCurrentPresetName());
    }
}
