package com.music.playerpro.mp3players.equalizer;

import android.view.View;

/**
 * Puts the band of the clicked band button (its tag holds the band) back to the centre level.
 */
final class BandClickListener implements View.OnClickListener {

    final ActivityEqualizer activity;

    BandClickListener(ActivityEqualizer activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        short band = ((Short) view.getTag()).shortValue();
        if (activity.bandSliders[band] != null)
            activity.bandSliders[band].setProgress(activity.zeroLevel);
        view.setSelected(false);
        activity.engine.setBandLevel(band, (short) (activity.minLevel + activity.zeroLevel));
        activity.presetLabel.setText(activity.engine.getCurrentPresetName());
    }
}
