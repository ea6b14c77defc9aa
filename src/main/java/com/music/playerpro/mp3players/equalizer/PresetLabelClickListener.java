package com.music.playerpro.mp3players.equalizer;

import android.view.View;

/**
 * The current preset's name opens the preset list (mode 0), where a pick is used at once.
 */
final class PresetLabelClickListener implements View.OnClickListener {

    final ActivityEqualizer activity;

    PresetLabelClickListener(ActivityEqualizer activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PresetListDialog.newInstance(activity.skinLoader, 0).show(activity.getSupportFragmentManager(), "EditChangePresetFragment_Change");
    }
}
