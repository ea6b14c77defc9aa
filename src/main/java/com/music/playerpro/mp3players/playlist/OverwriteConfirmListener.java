/*
 * Positive-button handler for OverwriteDialogFragment: confirming closes the dialog and then calls
 * SPLEditActivity.access$4300 on the activity that hosts it.
 */
package com.music.playerpro.mp3players.playlist;

import android.content.DialogInterface;

final class OverwriteConfirmListener implements DialogInterface.OnClickListener {
	final OverwriteDialogFragment fragment;
	final SPLEditActivity activity;

	OverwriteConfirmListener(OverwriteDialogFragment fragment, SPLEditActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before the activity call runs.
		dialog.dismiss();
		SPLEditActivity.access$4300(activity);
	}
}
