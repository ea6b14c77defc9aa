/*
 * Applies the reverb preset picked in the single-choice list used below API 14. On success the
 * reverb is enabled for every preset but the first, and presetNameView shows the new name; if
 * setPreset returns false, a warning toast appears instead. The dialog is dismissed either way.
 */
package com.music.playerpro.mp3players.equalizer;

import android.content.DialogInterface;
import android.widget.Toast;

import com.music.playerpro.mp3players.R;

final class ReverbPresetClickListener implements DialogInterface.OnClickListener {

	final com.music.playerpro.mp3players.equalizer.ReverbPresetDialog dialog;
	final com.music.playerpro.mp3players.equalizer.ActivityEqualizer activity;

	ReverbPresetClickListener(ReverbPresetDialog reverbPresetDialog, ActivityEqualizer activityEqualizer) {
		dialog = reverbPresetDialog;
		activity = activityEqualizer;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		// which is the list position, passed as the preset number, so the list order must match
		// the reverb's preset numbering.
		if (activity._reverb.setPreset((short) which)) {
			// the first preset turns the reverb off
			if (which == 0)
				activity._reverb.setEnabled(false);
			else
				activity._reverb.setEnabled(true);
			activity.presetNameView.setText(activity._reverb.getPresetName());
		} else {
			Toast.makeText(activity, R.string.enveffect_warning, Toast.LENGTH_SHORT).show();
		}
		dialog.dismiss();
	}
}
