/*
 * When the dialog is cancelled with back or an outside tap, this dismisses the owning playlist
 * fragment without creating anything.
 */
package com.music.playerpro.mp3players.artdialog;

import android.content.DialogInterface;

final class CreatePlaylistCancelListener implements DialogInterface.OnCancelListener {
	private final CreatePlaylistDialog dialog;

	CreatePlaylistCancelListener(final CreatePlaylistDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onCancel(final DialogInterface dialog) {
		// Goes through the fragment's dismiss, which removes the fragment as well as the dialog
		// window.
		this.dialog.dismiss();
	}
}
