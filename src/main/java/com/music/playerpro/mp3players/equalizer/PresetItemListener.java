/*
 * Handles a row click in the preset ListView used from API 14 on. Mode 0 applies the preset and
 * refreshes the label and sliders, and other modes remember the name and open PresetActionsDialog.
 * The field position holds the mode, not a row.
 */
package com.music.playerpro.mp3players.equalizer;

import android.view.View;
import android.widget.AdapterView;

final class PresetItemListener implements AdapterView.OnItemClickListener {

	final int position;
	final ActivityEqualizer activity;
	final PresetListDialog dialog;
	final String[] presetNames;

	PresetItemListener(PresetListDialog presetListDialog, int mode, ActivityEqualizer equalizer, String[] names) {
		position = mode;
		activity = equalizer;
		presetNames = names;
		dialog = presetListDialog;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		dialog.dismiss();
		if (position == 0) {
			activity.engine.usePreset(presetNames[i]);
			activity.presetLabel.setText(activity.engine.getCurrentPresetName());
			activity.refreshSliders();
		} else {
			activity.selectedPreset = presetNames[i];
			PresetActionsDialog.newInstance(activity.skinLoader).show(activity.getSupportFragmentManager(), "DeleteRenamePresetFragment");
		}
	}
}
