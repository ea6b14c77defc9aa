/*
 * Handles a pick from the single-choice preset list used below API 14. Mode 0 applies the chosen
 * preset and refreshes the label and sliders, while other modes store the name in selectedPreset
 * and open PresetActionsDialog. The field named position holds that mode, not a row.
 */
package com.music.playerpro.mp3players.equalizer;

import android.content.DialogInterface;

final class PresetClickListener implements DialogInterface.OnClickListener {

	final int position;
	final ActivityEqualizer activity;
	final PresetListDialog dialog;
	final String[] presetNames;

	PresetClickListener(PresetListDialog presetListDialog, int mode, ActivityEqualizer equalizer, String[] names) {
		position = mode;
		activity = equalizer;
		presetNames = names;
		dialog = presetListDialog;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		dialog.dismiss();
		if (position == 0) {
			// i indexes presetNames, the same array the list was built from.
			activity.engine.usePreset(presetNames[i]);
			activity.presetLabel.setText(activity.engine.getCurrentPresetName());
			activity.refreshSliders();
		} else {
			activity.selectedPreset = presetNames[i];
			PresetActionsDialog.newInstance(activity.skinLoader).show(activity.getSupportFragmentManager(), "DeleteRenamePresetFragment");
		}
	}
}
