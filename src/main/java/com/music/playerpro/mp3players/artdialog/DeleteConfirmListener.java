/*
 * Confirm button handler: notifies the delete callback, then closes the dialog.
 */
package com.music.playerpro.mp3players.artdialog;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private final DeleteConfirmDialog dialog;
	private final OnDeleteConfirmedListener listener;
	
	DeleteConfirmListener(final DeleteConfirmDialog dialog, final OnDeleteConfirmedListener callback) {
		this.dialog = dialog;
		this.listener = callback;
	}
	 
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// The callback runs first, while the dialog is still showing; if it throws, dismiss is
		// never reached.
		listener.onDeleteConfirmed();
		dialog.dismiss();		
	}
}
