/*
 * Repeat callback that forwards each value and total to MediaPlaybackActivity.applyRepeat, passing
 * total before value.
 */
package com.music.playerpro.mp3players;

final class AlbumArtPositionListener implements RepeatCallback {
    final MediaPlaybackActivity activity;

    AlbumArtPositionListener(MediaPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRepeat(long value, int total) {
        MediaPlaybackActivity.applyRepeat(activity, total, value);
    }
}
