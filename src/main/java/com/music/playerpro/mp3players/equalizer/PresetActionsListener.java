/*
 * Handles a choice from the preset actions dialog, dismissing it first. Item 0 opens
 * SavePresetDialog in mode 2, and any other item deletes selectedPreset, refreshes the preset
 * label and sliders, and shows a toast.
 */
package com.music.playerpro.mp3players.equalizer;

import android.content.DialogInterface;
import android.widget.Toast;

import com.music.playerpro.mp3players.R;

final class PresetActionsListener implements DialogInterface.OnClickListener {

	final PresetActionsDialog dialog;
	final ActivityEqualizer activity;

	PresetActionsListener(PresetActionsDialog presetactionsdialog, ActivityEqualizer equalizer) {
		dialog = presetactionsdialog;
		activity = equalizer;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		dialog.dismiss();
		if (i == 0) {
			SavePresetDialog.newInstance(activity.skinLoader, 2).show(activity.getSupportFragmentManager(), "SaveRenamePresetFragment");
		} else {
			activity.engine.deletePreset(activity.selectedPreset);
			// Read after the delete, so the label shows whatever the engine now reports as
			// current.
			activity.presetLabel.setText(activity.engine.getCurrentPresetName());
			Toast.makeText(activity, R.string.preset_deleted_msg, Toast.LENGTH_SHORT).show();
			activity.refreshSliders();
		}
	}

}
