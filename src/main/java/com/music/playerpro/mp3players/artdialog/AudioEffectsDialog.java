/*
 * Shows the audio-effect profiles as a single-choice list with the stored profile already checked;
 * a tap is saved by AudioEffectsClickListener.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.equalizer.DolbySrsManager;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class AudioEffectsDialog extends BaseDialogFragment {
	/**
	 * Only the player color goes into the arguments, because the current profile is read from
	 * settings each time the dialog is built.
	 */
	public static AudioEffectsDialog newInstance(final IconProvider provider) {
		final AudioEffectsDialog f = new AudioEffectsDialog();
		final Bundle args = new Bundle();
		putPlayerColor(args, provider);
		f.setArguments(args);
		return f;
	}	

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final Activity activity = getActivity();
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.audio_effects);
		final AppSettings settings = AppSettings.getInstance(activity);
		final String[] items = activity.getResources().getStringArray(R.array.dolby_srs_effects);
		// This is read on every creation, so reopening the dialog shows the latest saved choice as
		// the checked row.
		final int profileIndex = DolbySrsManager.getProfileIndex(settings);
		final AudioEffectsClickListener listener = new AudioEffectsClickListener(this, activity, settings);
		builder.setSingleChoiceItems(items, profileIndex, listener);
		return builder.create();
	}
}
