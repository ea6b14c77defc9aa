/*
 * Receives the index of the chosen video scaling option.
 */
package com.music.playerpro.mp3players.artdialog;

public interface OnScalingOptionSelectedListener  {
	void onOptionSelected(int option);
}
