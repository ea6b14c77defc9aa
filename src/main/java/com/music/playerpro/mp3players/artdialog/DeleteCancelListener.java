/*
 * When the delete dialog is cancelled, this dismisses it without notifying the delete callback.
 */
package com.music.playerpro.mp3players.artdialog;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnCancelListener {
	private final DeleteConfirmDialog dialog;

	DeleteCancelListener(final DeleteConfirmDialog dialog) {
		this.dialog = dialog;
	}
	
	 @Override
	public void onCancel(final DialogInterface d) {
		d.dismiss();
	}
}
