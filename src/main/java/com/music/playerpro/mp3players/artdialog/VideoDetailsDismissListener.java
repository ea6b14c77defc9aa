/*
 * OK button handler for the video details dialog: dismisses the dialog passed to it.
 */
package com.music.playerpro.mp3players.artdialog;

import android.content.DialogInterface;

final class VideoDetailsDismissListener implements DialogInterface.OnClickListener {
	private final VideoDetailsDialog dialog;
	
	VideoDetailsDismissListener(final VideoDetailsDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
