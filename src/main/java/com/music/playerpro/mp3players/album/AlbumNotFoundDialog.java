/*
 * Dialog reporting that album information was not found. Its only button, the positive one,
 * finishes the hosting activity, so acknowledging the message also leaves that screen. newInstance
 * passes the IconProvider to putPlayerColor, which writes into the arguments bundle.
 */
package com.music.playerpro.mp3players.album;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artdialog.BaseDialogFragment;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class AlbumNotFoundDialog extends BaseDialogFragment {
    /**
     * Values put into the arguments bundle survive fragment recreation, unlike constructor
     * parameters.
     */
    public static AlbumNotFoundDialog newInstance(IconProvider iconProvider) {
        AlbumNotFoundDialog dialog = new AlbumNotFoundDialog();
        Bundle args = new Bundle();
        putPlayerColor(args, iconProvider);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        Activity activity = getActivity();
        Resources resources = activity.getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The listener is given the activity current at creation time, and that activity is the
        // one it finishes.
        DialogInterface.OnClickListener listener = new FinishActivityClickListener(this, activity);
        builder.setMessage(resources.getString(R.string.album_info_not_found))
                .setTitle(resources.getString(R.string.album_info_not_found_title))
                .setPositiveButton(resources.getString(R.string.album_info_ack), listener);
        return builder.create();
    }
}
