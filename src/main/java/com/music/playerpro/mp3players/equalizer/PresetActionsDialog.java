/*
 * Dialog fragment that offers the actions from the presets_actions array for the preset named in
 * the activity's selectedPreset, which becomes its title. newInstance stores only the player
 * colour arguments, and the chosen item goes to PresetActionsListener together with this fragment
 * and the activity.
 */
package com.music.playerpro.mp3players.equalizer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artdialog.BaseDialogFragment;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class PresetActionsDialog extends BaseDialogFragment {

	public static PresetActionsDialog newInstance(IconProvider iconprovider) {
		PresetActionsDialog dialog = new PresetActionsDialog();
		Bundle args = new Bundle();
		putPlayerColor(args, iconprovider);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// The hosting activity must be an ActivityEqualizer, or this cast throws.
		ActivityEqualizer activity = (ActivityEqualizer) getActivity();
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
		builder.setTitle(activity.selectedPreset);
		builder.setItems(activity.getResources().getStringArray(R.array.presets_actions), new PresetActionsListener(this, activity));
		AlertDialog dialog = builder.create();
		// 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, so the status bar stays hidden while
		// the dialog shows.
		dialog.getWindow().setFlags(1024, 1024);
		return dialog;
	}
}
