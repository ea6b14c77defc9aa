/*
 * Called once the user confirms the delete dialog.
 */
package com.music.playerpro.mp3players.artdialog;

public interface OnDeleteConfirmedListener {
	void onDeleteConfirmed();
}
