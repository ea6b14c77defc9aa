/*
 * Non-cancelable warning message with two buttons: an acknowledge button that just dismisses, and
 * one that sends the user to the store page of a legacy package through LegacyMarketListener.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class SkinWarningDialog extends BaseDialogFragment {

    public static SkinWarningDialog newInstance(IconProvider iconProvider) {
        SkinWarningDialog dialog = new SkinWarningDialog();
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
        builder.setMessage(res.getString(R.string.skin_warning_msg))
                .setTitle(res.getString(R.string.skin_warning_title))
                .setCancelable(false)
                .setPositiveButton(res.getString(R.string.playerpro_ack), new SkinOkListener(this))
                .setNegativeButton(res.getString(R.string.playerpro_legacy),
                        new LegacyMarketListener(this, activity));
        // The fragment-level flag is what DialogFragment applies, so only the two buttons close
        // it.
        setCancelable(false);
        return builder.create();
    }
}
