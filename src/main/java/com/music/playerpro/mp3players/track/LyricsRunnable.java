/*
 * Runnable that, when run, calls ActivityDisplayLyrics.refreshLyrics with the activity it was
 * built with.
 */
package com.music.playerpro.mp3players.track;

final class LyricsRunnable implements Runnable {
    final ActivityDisplayLyrics lyricsActivity;

    LyricsRunnable(ActivityDisplayLyrics activity) {
        lyricsActivity = activity;
    }

    @Override
	public final void run() {
        ActivityDisplayLyrics.refreshLyrics(lyricsActivity);
    }
}
