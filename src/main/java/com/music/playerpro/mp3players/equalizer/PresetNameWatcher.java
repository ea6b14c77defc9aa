/*
 * Checks the preset name typed into the save or rename dialog on every text change and updates the
 * dialog's confirm button to match. The trimmed text disables the button when it equals the
 * original name in rename mode or fails the engine's isValidPresetName check. Otherwise the button
 * is enabled and labelled to overwrite when the name is already in existingNames, or to rename or
 * save depending on mode.
 */
package com.music.playerpro.mp3players.equalizer;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.music.playerpro.mp3players.R;

import java.util.Collection;

final class PresetNameWatcher implements TextWatcher {

    final SavePresetDialog owner;

    final EditText nameInput;

    final AlertDialog dialog;

    final int mode;

    final String originalName;

    final ActivityEqualizer activity;

    /**
     * Names that count as taken. A match relabels the button rather than disabling it.
     */
    final Collection existingNames;

    PresetNameWatcher(SavePresetDialog savePresetDialog, EditText editText,
                      AlertDialog alertDialog, int i, String s,
                      ActivityEqualizer activityEqualizer, Collection collection) {
        super();
        owner = savePresetDialog;
        nameInput = editText;
        dialog = alertDialog;
        mode = i;
        originalName = s;
        activity = activityEqualizer;
        existingNames = collection;
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i,
                                        int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int j,
                                    int k) {
        String s1 = nameInput.getText().toString().trim();
        // -1 is DialogInterface.BUTTON_POSITIVE, the button that confirms the dialog and whose
        // state every branch below sets.
        Button button = dialog.getButton(-1);
        // mode 2 is renaming: the unchanged original name cannot be confirmed
        if (mode == 2 && s1.equals(originalName)) {
            button.setEnabled(false);
            return;
        }
        if (!activity.engine.isValidPresetName(s1)) {
            button.setEnabled(false);
            return;
        }
        button.setEnabled(true);
        if (existingNames.contains(s1)) {
            button.setText(R.string.preset_overwrite);
            return;
        }
        if (mode == 2) {
            button.setText(R.string.rename_preset_rename);
            return;
        } else {
            button.setText(R.string.save_preset_save);
            return;
        }
    }
}
