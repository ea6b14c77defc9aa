/*
 * Callback with no arguments, called when a request is made.
 */
package com.music.playerpro.mp3players.artdialog;

public interface OnRequestListener {
	void onRequest();
}
