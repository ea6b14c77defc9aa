/*
 * Receives the share dialog's attachment choice as one of the ListMode values.
 */
package com.music.playerpro.mp3players.artdialog;

public interface ShareChoiceCallback {
    public void onChoiceSelected(int choice);
}
