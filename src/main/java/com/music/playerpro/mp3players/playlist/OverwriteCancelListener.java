/*
 * Negative-button handler for OverwriteDialogFragment; declining only dismisses the dialog and
 * triggers no activity call.
 */
package com.music.playerpro.mp3players.playlist;

import android.content.DialogInterface;

final class OverwriteCancelListener implements DialogInterface.OnClickListener {
	final OverwriteDialogFragment fragment;

	OverwriteCancelListener(OverwriteDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
