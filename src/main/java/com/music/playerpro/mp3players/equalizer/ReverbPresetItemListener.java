/*
 * Applies the reverb preset clicked in the ListView used from API 14 on. A successful setPreset
 * enables the reverb for every preset but the first and shows its name, while a failure shows a
 * warning toast. The dialog is dismissed in both cases.
 */
package com.music.playerpro.mp3players.equalizer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.music.playerpro.mp3players.R;

final class ReverbPresetItemListener implements AdapterView.OnItemClickListener {

	final com.music.playerpro.mp3players.equalizer.ReverbPresetDialog dialog;
	final com.music.playerpro.mp3players.equalizer.ActivityEqualizer activity;

	ReverbPresetItemListener(ReverbPresetDialog dialog, ActivityEqualizer activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int which, long l) {
		// The row position is passed straight through as the preset number.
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
