/*
 * Handles the negative button of ClearPlaylistDialog: it starts a MediaScanTask for the playlist's
 * name and media store id, then dismisses the dialog. The "always" checkbox choice is not saved on
 * this path.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.music.playerpro.mp3players.playlist.MediaScanTask;

final class ClearPlaylistCancelListener implements DialogInterface.OnClickListener  {

    private final ClearPlaylistDialog dialog;

    private final Activity activity;

    private final String playlistName;

    private final long playlistId;

    ClearPlaylistCancelListener(ClearPlaylistDialog dialog, Activity activity,
            String playlistName, long playlistId) {
        this.dialog = dialog;
        this.activity = activity;
        this.playlistName = playlistName;
        this.playlistId = playlistId;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // The task gets the activity and playlist details, not the dialog.
        new MediaScanTask(activity, playlistName, playlistId).execute();
        d.dismiss();
    }

}
