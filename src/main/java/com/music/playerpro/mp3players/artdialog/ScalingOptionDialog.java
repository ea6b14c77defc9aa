/*
 * Offers the video scaling options with the current one checked. On API 14 and up it builds its
 * own single-choice ListView; below that it uses the builder's single-choice list. Either path
 * dismisses the dialog and reports the index to the host activity.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class ScalingOptionDialog extends BaseDialogFragment {

	/**
	 * selectedoption is stored under "currentoption" and becomes the checked row.
	 */
	public static ScalingOptionDialog newInstance(IconProvider provider, int selectedoption) {
		final ScalingOptionDialog f = new ScalingOptionDialog();
		final Bundle args = new Bundle();
		args.putInt("currentoption", selectedoption);
		putPlayerColor(args, provider);
		f.setArguments(args);
		return f;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Activity activity = getActivity();
		final Resources res = activity.getResources();
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final String[] options = res.getStringArray(R.array.video_scaling_options);
		final Bundle args = getArguments();
		final int choice = args.getInt("currentoption");
		// Unlike the other dialogs, no target fragment is consulted; the activity must implement
		// the interface, or this cast throws ClassCastException.
		final OnScalingOptionSelectedListener callback = (OnScalingOptionSelectedListener)activity;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {			
			final ListView lv = new ListView(activity);
			// Uses the app's own single-choice row layout, and the rows keep the order of the
			// options array.
			lv.setAdapter(new ArrayAdapter<String>(activity, R.layout.select_dialog_singlechoice, options));
			lv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
			lv.setItemChecked(choice, true);
			lv.setOnItemClickListener(new ScalingListItemClickListener(this, callback));
			builder.setView(lv);
		} else {
			final ScalingDialogClickListener singleChoiceDialogListener = new ScalingDialogClickListener(this, callback); 
			builder.setSingleChoiceItems(options, choice, singleChoiceDialogListener);
		}
		return builder.create();
	}
}
