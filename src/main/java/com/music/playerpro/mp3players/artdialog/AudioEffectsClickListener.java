/*
 * Applies the tapped audio-effect profile: the list position is handed to DolbySrsManager as the
 * new profile index, and then the dialog closes.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.music.playerpro.mp3players.equalizer.DolbySrsManager;
import com.music.playerpro.mp3players.settings.AppSettings;

final class AudioEffectsClickListener implements DialogInterface.OnClickListener {
	private final AudioEffectsDialog dialog;
	private final Activity activity;
	private final AppSettings settings;
	
	AudioEffectsClickListener(final AudioEffectsDialog dialog, final Activity activity, final AppSettings settings) {
		this.dialog = dialog;
		this.activity = activity;
		this.settings = settings;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int position) {
		// The position is used as is, so the order of R.array.dolby_srs_effects must match the
		// profile indices that DolbySrsManager stores and returns.
		DolbySrsManager.setProfileIndex(activity, settings, position);
		dialog.dismiss();
	}
}
