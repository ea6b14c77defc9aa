package com.music.playerpro.mp3players.artdialog;

/**
 * This interface is used to provide a callback when a lyrics search has been accepted.
 */
public interface LyricsCallback {

    /**
     * Called when lyrics search has been accepted.
     */
    void onAccepted();
}
