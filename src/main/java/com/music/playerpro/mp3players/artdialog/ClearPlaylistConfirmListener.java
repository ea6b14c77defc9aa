/*
 * Runs when the user confirms ClearPlaylistDialog, using the inputs captured when the dialog was
 * built: the checkbox, the shared settings, the playlist's name and media store id, and the
 * target's ClearedCallback.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.playlist.M3uPlaylist;
import com.music.playerpro.mp3players.settings.AppSettings;

/**
 * Stores the checkbox choice and writes the playlist file's entries back to the playlist.
 */
final class ClearPlaylistConfirmListener implements DialogInterface.OnClickListener {

    private final ClearPlaylistDialog dialog;

    private final AppSettings settings;

    private final CheckBox checkBox;

    private final String playlistName;

    private final Activity activity;

    private final long playlistId;

    private final ClearedCallback callback;

    ClearPlaylistConfirmListener(ClearPlaylistDialog dialog,
            AppSettings settings,
            CheckBox checkBox,
            String playlistName,
            Activity activity,
            long playlistId,
            ClearedCallback callback) {
        this.dialog = dialog;
        this.settings = settings;
        this.checkBox = checkBox;
        this.playlistName = playlistName;
        this.activity = activity;
        this.playlistId = playlistId;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // The checkbox state is saved first, so it is kept even when no entries resolve below.
        settings.setAlwaysConfirmClear(checkBox.isChecked());
        M3uPlaylist mplaylist = M3uPlaylist.loadByName(playlistName);
        // Entries of the named playlist file are resolved to media ids against the activity.
        long[] playlist = mplaylist.resolveMediaIds(activity);
        // When nothing resolves, nothing is written and the callback is not called, but the dialog
        // is still dismissed.
        if (playlist.length > 0) {
            MusicUtils.addToPlaylist(activity, playlist, playlistName, playlistId, true);
            // Requires the dialog to have a target fragment implementing ClearedCallback; it is
            // called only after the entries are written.
            callback.onCleared();
        }
        d.dismiss();
    }

}
