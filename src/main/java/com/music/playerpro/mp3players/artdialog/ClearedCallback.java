package com.music.playerpro.mp3players.artdialog;

/**
 * This interface is used to provide a callback when a playlist has been cleared.
 */
public interface ClearedCallback {

    /**
     * Called when a playlist has been cleared.
     */
    void onCleared();
}
