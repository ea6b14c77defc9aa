/*
 * Handles the acknowledge button of CannotOverwriteDialogFragment; a click only dismisses the
 * dialog and makes no other calls.
 */
package com.music.playerpro.mp3players.playlist;

import android.content.DialogInterface;

final class CannotOverwriteDismissListener implements DialogInterface.OnClickListener {
	final CannotOverwriteDialogFragment fragment;

	CannotOverwriteDismissListener(CannotOverwriteDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
