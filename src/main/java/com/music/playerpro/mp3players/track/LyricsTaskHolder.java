package com.music.playerpro.mp3players.track;

/**
 * Holds lyrics and the one listener whose result is still awaited.
 */
final class LyricsTaskHolder {
    public LyricsInfo lyrics;
    public LyricsResultListener callback;
}
