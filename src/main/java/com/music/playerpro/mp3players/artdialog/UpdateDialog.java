/*
 * Non-cancelable message dialog with a single acknowledge button; UpdateOkListener only dismisses,
 * and since both the builder and the fragment are set not cancelable, that button is the only way
 * to close it.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class UpdateDialog extends BaseDialogFragment {

    public static UpdateDialog newInstance(IconProvider iconProvider) {
        UpdateDialog dialog = new UpdateDialog();
        Bundle args = new Bundle();
        putPlayerColor(args, iconProvider);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        final Resources res = activity.getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(res.getString(R.string.playerpro_update_msg))
                .setTitle(res.getString(R.string.playerpro_update_title))
                .setCancelable(false)
                .setPositiveButton(res.getString(R.string.playerpro_ack),
                        new UpdateOkListener(this));
        // Without this the fragment would still let back or an outside touch cancel the dialog.
        setCancelable(false);
        return builder.create();
    }
}
