/*
 * Receives the action code chosen from the album-art menu.
 */
package com.music.playerpro.mp3players.artdialog;

public interface OnAlbumArtActionListener {
	void onArtAction(int action);
}
