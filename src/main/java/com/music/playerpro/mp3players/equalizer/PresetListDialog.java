/*
 * Builds the preset chooser for the equalizer activity, with its mode carried in the "id"
 * argument. The current preset is checked first. API 14 and later get a hand-built ListView with
 * PresetItemListener, while older platforms use the builder's single-choice items with
 * PresetClickListener. Both listeners receive the mode and the same name array, so row positions
 * map directly to names.
 */
package com.music.playerpro.mp3players.equalizer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artdialog.BaseDialogFragment;
import com.music.playerpro.mp3players.widget2.IconProvider;

/**
 * Lists preset names. Mode 3 takes them from engine.getPresetNamesExcludingManual() under the edit
 * title, any other mode from getPresetNames().
 */
public final class PresetListDialog extends BaseDialogFragment {

	public static PresetListDialog newInstance(IconProvider provider, int mode) {
		PresetListDialog dialog = new PresetListDialog();
		Bundle args = new Bundle();
		args.putInt("id", mode);
		putPlayerColor(args, provider);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		ActivityEqualizer equalizer = (ActivityEqualizer) getActivity();
		// The arguments must have been set, as newInstance does, or getArguments() returns null
		// here.
		int mode = getArguments().getInt("id");
		String[] array;
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(equalizer);
		if (mode == 3)
			builder.setTitle(equalizer.getString(R.string.edit_preset_title));
		else
			builder.setTitle(equalizer.getString(R.string.prompt_presets));
		if (mode == 3)
			array = equalizer.engine.getPresetNamesExcludingManual();
		else
			array = equalizer.engine.getPresetNames();
		String s = equalizer.engine.getCurrentPresetName();
		// The entry equal to getCurrentPresetName() is checked; -1 checks none when nothing
		// matches. That string must not be null.
		int checkedItem = -1;
		for (int i = 0; i < array.length; i++) {
			if (!s.equals(array[i]))
				continue;

			checkedItem = i;
			break;
		}
		// Both branches show the same names; only the view and the listener type differ.
		if (Build.VERSION.SDK_INT >= 14) {
			ListView listview = new ListView(equalizer);
			listview.setAdapter(new ArrayAdapter(equalizer, R.layout.select_dialog_singlechoice, array));
			// 1 is ListView.CHOICE_MODE_SINGLE, which lets setItemChecked mark one row.
			listview.setChoiceMode(1);
			listview.setItemChecked(checkedItem, true);
			listview.setOnItemClickListener(new PresetItemListener(this, mode, equalizer, array));
			builder.setView(listview);
		} else {
			builder.setSingleChoiceItems(array, checkedItem, new PresetClickListener(this, mode, equalizer, array));
		}
		AlertDialog alertdialog = builder.create();
		// 1024 is FLAG_FULLSCREEN, which keeps the status bar hidden behind the dialog.
		alertdialog.getWindow().setFlags(1024, 1024);
		return alertdialog;
	}
}
