/*
 * Non-cancelable dialog about a cleared playlist, with an "always" checkbox in its custom layout.
 * The playlist id and name travel through the fragment arguments from newInstance to
 * onCreateDialog, and both button listeners receive them with the activity. The positive button
 * saves the checkbox, writes the playlist file's entries back and notifies the target; the
 * negative button starts a media scan.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class ClearPlaylistDialog extends BaseDialogFragment {

    public static ClearPlaylistDialog newInstance(IconProvider iconProvider,
            long playlistId, String playlistName) {
        ClearPlaylistDialog dialog = new ClearPlaylistDialog();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreateDialog.
        args.putLong("plistid", playlistId);
        args.putString("plistname", playlistName);
        putPlayerColor(args, iconProvider);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        final Resources res = activity.getResources();
        final AppSettings settings = AppSettings.getInstance(activity);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.playlist_cleared_dialog, null);

        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.playlist_cleared_always);
        Bundle args = getArguments();
        // getLong returns 0 if the key is missing.
        final long plistId = args.getLong("plistid");
        final String pListName = args.getString("plistname");
        // A plain cast: the target may be null, and it is used only on the positive path when
        // entries resolve.
        final ClearedCallback callback = (ClearedCallback) getTargetFragment();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The builder's setCancelable covers the dialog itself, while the fragment-level call
        // below is the flag DialogFragment applies, so back and outside touches cannot close it.
        builder.setTitle(res.getString(R.string.playlist_cleared_title))
                .setCancelable(false)
                .setPositiveButton(res.getString(R.string.playlist_cleared_yes),
                new ClearPlaylistConfirmListener(this, settings, checkBox, pListName, activity, plistId,
                                callback))
                .setNegativeButton(res.getString(R.string.playlist_cleared_no),
                        new ClearPlaylistCancelListener(this, activity, pListName, plistId));

        // The inflated view holds the checkbox, whose state both listeners read at click time.
        builder.setView(view);
        setCancelable(false);
        return builder.create();
    }

}
