/*
 * Shows a dialog for typing a preset name, either to save the current equalizer settings or to
 * rename a preset, as chosen by the id argument. The positive button goes to PresetSaveListener
 * and the name field to PresetNameWatcher, both given the id, the field and the activity; the
 * negative button just dismisses.
 */
package com.music.playerpro.mp3players.equalizer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artdialog.BaseDialogFragment;
import com.music.playerpro.mp3players.widget2.IconProvider;

import java.util.Arrays;
import java.util.List;

public final class SavePresetDialog extends BaseDialogFragment {

    public static SavePresetDialog newInstance(IconProvider playerColor, int id) {
        SavePresetDialog fragment = new SavePresetDialog();

        Bundle args = new Bundle();
        args.putInt("id", id);
        putPlayerColor(args, playerColor);
        fragment.setArguments(args);
        
        return fragment;
    }

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// The cast requires ActivityEqualizer as host, whose engine and selectedPreset are read
		// below.
		ActivityEqualizer activity = (ActivityEqualizer)getActivity();
	
		LayoutInflater factory = activity.getLayoutInflater();
		final View view = factory.inflate(R.layout.eq_edit_preset, null);
	
		final TextView desc = (TextView)view.findViewById(R.id.prompt);
		final EditText saveName = (EditText)view.findViewById(R.id.preset);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		int id = getArguments().getInt("id");

		// Id 4 gets the save title; any other id gets the rename title.
		if (id == 4)
			builder.setTitle(activity.getString(R.string.save_preset_title));
		else
			builder.setTitle(activity.getString(R.string.rename_preset_title));
		// Only id 2 labels the positive button as rename; other ids, including 4, label it save.
		builder
			.setPositiveButton((id == 2 ? 
					activity.getString(R.string.rename_preset_rename) : 
					activity.getString(R.string.save_preset_save)), 
					new PresetSaveListener(this, saveName, id, activity))
			.setNegativeButton(activity.getString(R.string.rename_preset_cancel), new DismissClickListener(this));
		builder.setView(view);

		AlertDialog dialog = builder.create();
	
		String currentPreset;
		// Id 2 starts from the activity's selected preset; other ids start from the engine's
		// current preset name.
		if (id == 2)
			currentPreset = activity.selectedPreset;
		else
			currentPreset = activity.engine.getCurrentPresetName();
		
		String label;
		// For id 2, the preset name fills the format placeholder in the rename prompt.
		if (id == 2)
			label = String.format(getString(R.string.rename_preset_text_prompt), currentPreset);
		else
			label = getString(R.string.save_preset_text_prompt);
		desc.setText(label);
	
		// The engine's preset names reach the watcher as a fixed-size list view of the array.
		List<String> presetList = Arrays.asList(activity.engine.getPresetNames());
		saveName.setText(currentPreset);
		saveName.addTextChangedListener(new PresetNameWatcher(this, saveName, dialog, id, currentPreset, activity, presetList));
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		return dialog;
	}
}
