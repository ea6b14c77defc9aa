/*
 * Applies a rename when the positive button of RenamePlaylistDialog is pressed. The sign of the
 * original id picks the backing: a non-negative id is a media store playlist, renamed by updating
 * the NAME of that row and renaming its playlist file under external storage; a negative id is
 * renamed in PlaylistStore. After either path the RenameCallback gets the id, old name and new
 * name, and a toast confirms.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Toast;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.playlist.PlaylistStore;

import java.io.File;

final class RenameConfirmListener implements DialogInterface.OnClickListener {

    private final EditText editText;

    private final long originalId;

    private final Activity activity;

    private final String originalPlaylistName;

    private final PlaylistStore playlistStore;

    private final RenameCallback callback;

    private final RenamePlaylistDialog dialog;

    RenameConfirmListener(RenamePlaylistDialog dialog, EditText editText,
            long originalId,
            Activity activity, String originalPlaylistName,
            PlaylistStore playlistStore,
            RenameCallback callback) {
        this.dialog = dialog;
        this.editText = editText;
        this.originalId = originalId;
        this.activity = activity;
        this.originalPlaylistName = originalPlaylistName;
        this.playlistStore = playlistStore;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // The text is used as typed, without trimming.
        String playlistName = editText.getText().toString();
        // With an empty name nothing is renamed, no callback runs and no toast shows, but the
        // dialog is still dismissed.
        if (playlistName != null && playlistName.length() > 0) { // Must provide playlistName
            // Rename the media store entry and the playlist file on external storage.
            if (originalId >= 0) {
                ContentResolver resolver = activity.getContentResolver();
                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Audio.Playlists.NAME, playlistName);
                // The id goes in as a selection argument, so only the row with that _ID is
                // updated.
                resolver.update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values,
                        MediaStore.MediaColumns._ID + "=?",
                        new String[] { Long.valueOf(originalId).toString() });
                // Example: renaming "Rock" to "Road" moves Rock.m3u.ppo to Road.m3u.ppo inside
                // this Playlists folder.
                File playlistfile = new File(Environment.getExternalStorageDirectory(),
                        "/PlayerPro/Playlists");
                File from = new File(playlistfile, originalPlaylistName + ".m3u.ppo");
                File to = new File(playlistfile, playlistName + ".m3u.ppo");
                // If the file does not exist, renameTo returns false and the flow continues to the
                // callback.
                from.renameTo(to);
            } else {
                // otherwise rename it in the playlist store
                playlistStore.renamePlaylist(originalPlaylistName, playlistName);
            }
            // Requires a target fragment implementing RenameCallback.
            callback.onRenamed(originalId, originalPlaylistName, playlistName);
            Toast.makeText(activity, R.string.playlist_renamed_message, Toast.LENGTH_SHORT).show();
        }
        d.dismiss();
    }
}
