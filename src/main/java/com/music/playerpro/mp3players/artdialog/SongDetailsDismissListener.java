/*
 * OK button handler for the song details dialog: dismisses the dialog it was called on.
 */
package com.music.playerpro.mp3players.artdialog;

import android.content.DialogInterface;

final class SongDetailsDismissListener implements DialogInterface.OnClickListener {
	private final SongDetailsDialog dialog;
	
	SongDetailsDismissListener(SongDetailsDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
