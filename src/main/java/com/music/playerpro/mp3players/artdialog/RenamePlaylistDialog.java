/*
 * Builds the rename dialog from the create-playlist layout: a prompt, and an edit field prefilled
 * with the current name with the cursor at its end. The original id and name pass through the
 * fragment arguments; the id's sign decides, in both the confirm listener and the watcher, whether
 * the media store or PlaylistStore is used. A PlaylistNameWatcher, given the created AlertDialog,
 * enables, disables and relabels the positive button as the text changes.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.playlist.PlaylistStore;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class RenamePlaylistDialog extends BaseDialogFragment {

    public static RenamePlaylistDialog newInstance(IconProvider iconProvider, long playlistId,
            String playlistName) {
        RenamePlaylistDialog dialog = new RenamePlaylistDialog();
        Bundle args = new Bundle();
        args.putLong("originalid", playlistId);
        args.putString("originalname", playlistName);
        putPlayerColor(args, iconProvider);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        Resources res = activity.getResources();
        PlaylistStore playlistStore = PlaylistStore.getInstance(activity);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.create_playlist, null);

        TextView prompt = (TextView) view.findViewById(R.id.prompt);
        final EditText editText = (EditText) view.findViewById(R.id.playlist);

        Bundle args = getArguments();
        // getLong returns 0 when the key is missing, which counts as a media store id.
        final long originalId = args.getLong("originalid");
        final String originalPlaylistName = args.getString("originalname");
        // May be null; the confirm listener calls it without a check.
        RenameCallback callback = (RenameCallback) getTargetFragment();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(res.getString(R.string.renameplaylist))
                .setPositiveButton(
                        res.getString(R.string.create_playlist_create_text),
                        new RenameConfirmListener(this, editText, originalId, activity,
                                originalPlaylistName, playlistStore, callback))
                .setNegativeButton(res.getString(R.string.cancel),
                        new RenameCancelListener(this));
        builder.setOnCancelListener(new RenameDismissListener(this));

        // Created before the watcher is attached, since the watcher needs this AlertDialog to look
        // up its positive button.
        final AlertDialog alert = builder.create();
        // The same name fills both placeholders of the prompt.
        prompt.setText(String.format(getString(R.string.rename_playlist_same_prompt),
                originalPlaylistName, originalPlaylistName));
        // The text is set before the watcher is added, so prefilling does not run its button
        // check; only later edits do.
        editText.setText(originalPlaylistName);
        // The name must be non-null here, or length() throws.
        editText.setSelection(originalPlaylistName.length());
        editText.addTextChangedListener(new PlaylistNameWatcher(this, editText, alert,
                playlistStore, originalId, originalPlaylistName));
        // The view is set on the created dialog, before it is shown.
        alert.setView(view);
        return alert;
    }
}
