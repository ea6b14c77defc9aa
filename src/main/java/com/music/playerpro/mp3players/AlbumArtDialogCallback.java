/*
 * Result callback for an album-art operation. It always dismisses the activity's progress dialog
 * if one exists. On success it refreshes the shown art, reschedules UI message 3, broadcasts the
 * album id and tells the activity one item was updated.
 */
package com.music.playerpro.mp3players;

import android.content.Intent;
import android.os.Message;

final class AlbumArtDialogCallback implements ResultCallback {
    final MediaPlaybackActivity activity;
    private long albumId;
    private String albumPath;

    public AlbumArtDialogCallback(MediaPlaybackActivity activity, long albumId, String albumPath) {
        this.activity = activity;
        this.albumId = albumId;
        this.albumPath = albumPath;
    }

    @Override
    public final void onResult(Object result) {
        // The result must be a Boolean. A null or false result only dismisses the progress dialog.
        Boolean success = (Boolean) result;
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (success != null && success) {
            MediaPlaybackActivity.updateAlbumArt(activity, this.albumId, this.albumPath);
            // Removing any pending message 3 first means only one delayed copy is queued, due 500
            // ms from now.
            activity.uiHandler.removeMessages(3);
            Message message = activity.uiHandler.obtainMessage(3);
            activity.uiHandler.sendMessageDelayed(message, 500L);
            Intent intent = new Intent();
            intent.setAction("com.music.playerpro.mp3players.albumartupdate");
            intent.putExtra("albumid", this.albumId);
            activity.sendBroadcast(intent);
            activity.onArtUpdated(1);
        }
    }
}
