/*
 * Receives the numeric option code picked in the genre art dialog.
 */
package com.music.playerpro.mp3players.artdialog;

public interface GenreArtCallback {
    public void onOptionSelected(int option);
}
