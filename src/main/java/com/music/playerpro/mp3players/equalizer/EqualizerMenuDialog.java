/*
 * Builds the equalizer's pop-up menu of reset, edit and save rows and passes taps, together with
 * the hosting activity, to EqualizerMenuClickListener.
 */
package com.music.playerpro.mp3players.equalizer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artdialog.BaseDialogFragment;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class EqualizerMenuDialog extends BaseDialogFragment {

    public static EqualizerMenuDialog newInstance(IconProvider playerColor) {
        EqualizerMenuDialog fragment = new EqualizerMenuDialog();

        Bundle args = new Bundle();
        putPlayerColor(args, playerColor);
        fragment.setArguments(args);

        return fragment;
    }

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// The cast means this dialog may only be shown from ActivityEqualizer; any other host
		// throws ClassCastException.
		ActivityEqualizer activity = (ActivityEqualizer)getActivity();

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The row order here fixes positions 0, 1 and 2 as handled by the click listener.
		String[] items = new String[] {
				getString(R.string.eq_reset),
				getString(R.string.eq_edit),
				getString(R.string.eq_save),
		};
		builder.setTitle(activity.getString(R.string.eq_menu));
		builder.setItems(items, new EqualizerMenuClickListener(this, activity));
		AlertDialog dialog = builder.create();
		// The fullscreen flag keeps the status bar hidden while the dialog is shown.
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		return dialog;
	}
}
