/*
 * Receives the caller's key and the URI of the created or reused playlist.
 */
package com.music.playerpro.mp3players.artdialog;

import android.net.Uri;

public interface OnPlaylistChosenListener {
	void onPlaylistChosen(int key, Uri uri);
}
