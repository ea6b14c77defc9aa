/*
 * Handles the confirm click of the preset name dialog. A non-empty trimmed name either renames the
 * activity's selected preset in mode 2 or saves the current settings as a preset, with a toast
 * either way. The dialog is then dismissed and the preset label refreshed from the engine.
 */
package com.music.playerpro.mp3players.equalizer;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.music.playerpro.mp3players.R;

final class PresetSaveListener implements DialogInterface.OnClickListener {
    final SavePresetDialog dialog;

    final EditText nameInput;

    final int mode;

    final ActivityEqualizer activity;

    PresetSaveListener(SavePresetDialog savePresetDialog, EditText editText,
                       int i, ActivityEqualizer activityEqualizer) {
        dialog = savePresetDialog;
        nameInput = editText;
        mode = i;
        activity = activityEqualizer;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String s = nameInput.getText().toString().trim();
        boolean flag = s.length() <= 0;
        if (!flag) {
            // mode 2 renames the selected preset, any other mode saves a new one
            if (mode == 2) {
                // selectedPreset must name an existing non-manual preset, or renamePreset throws
                // before the dialog is dismissed.
                activity.engine.renamePreset(activity.selectedPreset, s);
                Toast.makeText(activity, R.string.preset_renamed_msg, Toast.LENGTH_SHORT).show();
            } else {
                activity.engine.savePreset(s);
                Toast.makeText(activity, R.string.preset_saved_msg, Toast.LENGTH_SHORT).show();
            }
        }
        dialog.dismiss();
        activity.presetLabel.setText(activity.engine.getCurrentPresetName());

    }

}
