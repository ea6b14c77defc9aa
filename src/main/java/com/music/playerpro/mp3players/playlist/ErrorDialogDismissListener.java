/*
 * Acknowledge-button handler for ErrorDialogFragment; since that dialog cannot be cancelled, this
 * dismiss is the way it closes.
 */
package com.music.playerpro.mp3players.playlist;

import android.content.DialogInterface;

final class ErrorDialogDismissListener implements DialogInterface.OnClickListener {
	final ErrorDialogFragment fragment;

	ErrorDialogDismissListener(ErrorDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
