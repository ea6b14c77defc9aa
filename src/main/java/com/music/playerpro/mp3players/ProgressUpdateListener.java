/*
 * Repeat callback that forwards each value and total to MediaPlaybackActivity.applyRepeatTick,
 * passing total before value.
 */
package com.music.playerpro.mp3players;

final class ProgressUpdateListener implements RepeatCallback {
    final MediaPlaybackActivity activity;

    ProgressUpdateListener(MediaPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRepeat(long value, int total) {
        MediaPlaybackActivity.applyRepeatTick(activity, total, value);
    }
}
