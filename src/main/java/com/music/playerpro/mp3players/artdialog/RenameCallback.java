package com.music.playerpro.mp3players.artdialog;

/**
 * This interface is used to provide a callback when a playlist has been renamed.
 */
public interface RenameCallback {

    /**
     * Called when a playlist has been renamed.
     *
     * @param playlistId The id of the renamed playlist.
     * @param oldPlaylistName The original playlist name pre-renaming.
     * @param newPlaylistName The renamed playlist name.
     */
    void onRenamed(long playlistId, String oldPlaylistName, String newPlaylistName);
}
