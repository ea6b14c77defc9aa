package com.music.playerpro.mp3players.equalizer;

import android.view.View;

/**
 * The reset control next to the preset name: every band back to the centre level.
 */
final class ResetAllClickListener implements View.OnClickListener {

    final ActivityEqualizer activity;

    ResetAllClickListener(ActivityEqualizer activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ResetPresetClickListener.resetBands(activity);
    }
}
