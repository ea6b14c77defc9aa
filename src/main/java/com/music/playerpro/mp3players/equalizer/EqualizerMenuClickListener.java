/*
 * Carries out the three equalizer menu rows, in the order reset, edit, save set by
 * EqualizerMenuDialog, using the activity's shared fields.
 */
package com.music.playerpro.mp3players.equalizer;

import android.content.DialogInterface;

final class EqualizerMenuClickListener implements DialogInterface.OnClickListener {

    final EqualizerMenuDialog fragment;
    final ActivityEqualizer activity;

    EqualizerMenuClickListener(EqualizerMenuDialog fragment, ActivityEqualizer activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        switch (which) {
            // Sets each band's slider to zeroLevel and its engine level to minLevel plus zeroLevel
            // (for example, -1500 + 1500 = 0), then clears its button. A slider and a button must
            // exist for every band in the count.
            case 0: {
                // Reset every band to the center level
                for (short band = 0; band < activity.bandCount; band++) {
                    activity.bandSliders[band].setProgress(activity.zeroLevel);
                    activity.presetButtons[band].setSelected(false);
                    activity.engine.setBandLevel(band, (short)(activity.minLevel + activity.zeroLevel));
                }
                activity.presetLabel.setText(activity.engine.getCurrentPresetName());
                break;
            }
            case 1: {
                PresetListDialog frag = PresetListDialog.newInstance(activity.skinLoader, 3);
                frag.show(activity.getSupportFragmentManager(), "EditChangePresetFragment_Edit");
                break;
            }
            case 2: {
                // Code 4 makes SavePresetDialog use the save title and start from the engine's
                // current preset name.
                SavePresetDialog frag = SavePresetDialog.newInstance(activity.skinLoader, 4);
                frag.show(activity.getSupportFragmentManager(), "SaveRenamePresetFragment_Save");
                break;
            }
        }
    }
}
