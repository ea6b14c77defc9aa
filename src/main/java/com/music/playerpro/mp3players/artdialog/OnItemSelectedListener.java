/*
 * Callback that carries a selected index with its file name and duration.
 */
package com.music.playerpro.mp3players.artdialog;

public interface OnItemSelectedListener  {
	void onItemSelected(final int which, final String filename, final long duration);
}
