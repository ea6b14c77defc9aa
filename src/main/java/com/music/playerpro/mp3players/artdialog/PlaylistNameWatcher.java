package com.music.playerpro.mp3players.artdialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.playlist.PlaylistEntry;
import com.music.playerpro.mp3players.playlist.PlaylistStore;

/**
 * Keeps the positive button of the rename dialog in step with the typed name on every change.
 */
final class PlaylistNameWatcher implements TextWatcher {

    private final RenamePlaylistDialog dialog;

    private final EditText editText;

    private final AlertDialog alertDialog;

    private final PlaylistStore playlistStore;

    private final long originalId;

    private final String originalPlaylistName;

    PlaylistNameWatcher(RenamePlaylistDialog dialog, EditText editText,
        AlertDialog alertDialog, PlaylistStore playlistStore,
            long originalId,
            String originalPlaylistName) {
        this.dialog = dialog;
        this.editText = editText;
        this.alertDialog = alertDialog;
        this.playlistStore = playlistStore;
        this.originalId = originalId;
        this.originalPlaylistName = originalPlaylistName;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        /*
         * Disable the "Create" button if the name is empty or, for a playlist of the playlist
         * store, if a stored playlist of a type other than -20 already has that name. Change the
         * "Create" button to "Overwrite" if the playlist store already contains another playlist
         * of that name.
         */
        String playlistName = editText.getText().toString().trim();
        Button btn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The name is trimmed, so a name of only spaces counts as empty.
        boolean disable = playlistName.length() == 0;
        // Media store playlists (id 0 or more) are checked only for emptiness.
        if (!disable && originalId < 0) {
            PlaylistEntry entry = playlistStore.getPlaylist(playlistName);
            if (entry != null) {
                disable = entry.getType() != -20;
            }
        }
        if (!disable) {
            btn.setEnabled(true);
            // Overwrite is shown only when the store already has the name and it differs from the
            // original. With original "Mix", typing "Mix" keeps create, while typing an existing
            // "Old" shows overwrite.
            if (originalId < 0 && playlistStore.containsPlaylist(playlistName)
                    && !originalPlaylistName.equals(playlistName)) {
                btn.setText(R.string.create_playlist_overwrite_text);
            } else {
                btn.setText(R.string.create_playlist_create_text);
            }
        } else {
            btn.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Ignore
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Ignore
    }
}
