/*
 * Cancel button handler: dismisses the owning playlist fragment, so no playlist is created or
 * changed.
 */
package com.music.playerpro.mp3players.artdialog;

import android.content.DialogInterface;

final class CreatePlaylistNegativeListener implements DialogInterface.OnClickListener {
	private final CreatePlaylistDialog dialog;
	
	CreatePlaylistNegativeListener(final CreatePlaylistDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Uses the fragment's dismiss, which removes the fragment together with its dialog.
		this.dialog.dismiss();
	}
}
