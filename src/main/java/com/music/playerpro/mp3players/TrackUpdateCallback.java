/*
 * Playback listener that also receives track info updates and removals of tracks by id.
 */
package com.music.playerpro.mp3players;

public interface TrackUpdateCallback extends PlaybackListener {
    void updateTrackInfo(String title, long trackId, String album, String artist, String path, boolean restart);

    void removeTrack(long trackId);
}
