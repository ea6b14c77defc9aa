package com.music.playerpro.mp3players.track;

import com.music.playerpro.mp3players.ResultCallback;

/**
 * Passes a lyrics result to its ActivityDisplayLyrics only while it is still that activity's
 * current listener in taskHolder.
 */
final class LyricsResultListener implements ResultCallback {
    private ActivityDisplayLyrics activity;

    public LyricsResultListener(ActivityDisplayLyrics activity) {
        this.activity = activity;
    }

    public final void setActivity(ActivityDisplayLyrics activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        LyricsInfo lyricsInfo = (LyricsInfo) result;
        // Drops results with no activity or from a listener that has been replaced.
        if (activity == null || activity.taskHolder.callback != this) {
            return;
        }
        // Clearing first means a repeated result from this listener is ignored.
        activity.taskHolder.callback = null;
        activity.showLyrics(lyricsInfo);
    }
}
