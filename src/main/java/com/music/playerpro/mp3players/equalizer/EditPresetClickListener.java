package com.music.playerpro.mp3players.equalizer;

import android.view.View;

/**
 * Edit button: the preset list in mode 3, whose pick opens the rename/delete actions, as the
 * menu's edit item does.
 */
final class EditPresetClickListener implements View.OnClickListener {

    final ActivityEqualizer activity;

    EditPresetClickListener(ActivityEqualizer activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PresetListDialog.newInstance(activity.skinLoader, 3).show(activity.getSupportFragmentManager(), "EditChangePresetFragment_Edit");
    }
}
