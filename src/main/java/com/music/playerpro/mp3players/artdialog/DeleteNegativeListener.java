/*
 * Cancel button handler for the delete confirmation: closes the dialog and never calls the delete
 * callback.
 */
package com.music.playerpro.mp3players.artdialog;

import android.content.DialogInterface;

final class DeleteNegativeListener implements DialogInterface.OnClickListener {
	private final DeleteConfirmDialog dialog;
	
	DeleteNegativeListener(final DeleteConfirmDialog dialog) {
		this.dialog = dialog;
	}
	 
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();		
	}
}
