/*
 * Callbacks for a background album-art update. Each progress report refreshes the shown art,
 * reschedules UI message 3 and broadcasts the album id. Completion either reports the update count
 * to the activity or clears the album art.
 */
package com.music.playerpro.mp3players;

import android.content.Intent;
import android.os.Message;

final class AlbumArtUpdateTask extends ValueArrayBase {
    final MediaPlaybackActivity activity;
    private final long albumId;
    private final String albumArtPath;

    public AlbumArtUpdateTask(MediaPlaybackActivity activity, long albumId, String albumArtPath) {
        this.activity = activity;
        this.albumId = albumId;
        this.albumArtPath = albumArtPath;
    }

    @Override
    public final void onComplete(Object result) {
        // The result must be a non-null Integer. A count of 1 or more goes to onArtUpdated. A
        // count of 0 or below clears the art instead.
        Integer updateCount = (Integer) result;
        if (updateCount > 0) {
            activity.onArtUpdated(updateCount);
        } else {
            MediaPlaybackActivity.clearAlbumArt(activity);
        }
    }

    @Override
    public final void onProgress(Object[] params) {
        // The params passed in are ignored; the albumId and albumArtPath given at construction are
        // used.
        MediaPlaybackActivity.updateAlbumArt(activity, albumId, albumArtPath);
        // Any pending message 3 is dropped so that only one delayed copy stays queued, 500 ms
        // ahead.
        activity.uiHandler.removeMessages(3);
        Message message = activity.uiHandler.obtainMessage(3);
        activity.uiHandler.sendMessageDelayed(message, 500L);
        Intent intent = new Intent();
        intent.setAction("com.music.playerpro.mp3players.albumartupdate");
        intent.putExtra("albumid", albumId);
        activity.sendBroadcast(intent);
    }
}
