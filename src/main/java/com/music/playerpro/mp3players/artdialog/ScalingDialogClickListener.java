/*
 * Single-choice click handler for the scaling list below API 14: closes the dialog, then reports
 * the tapped index.
 */
package com.music.playerpro.mp3players.artdialog;

import android.content.DialogInterface;

final class ScalingDialogClickListener implements DialogInterface.OnClickListener {
	private final ScalingOptionDialog dialog;
	private final OnScalingOptionSelectedListener listener;
	
	ScalingDialogClickListener(final ScalingOptionDialog listener, final OnScalingOptionSelectedListener callback) {
		this.dialog = listener;
		this.listener = callback;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Dismisses through the fragment first, so the callback runs while the dialog is already
		// closing.
		this.dialog.dismiss();
		listener.onOptionSelected(which);
	}
}
