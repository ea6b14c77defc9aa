/*
 * Non-cancelable message dialog with two buttons. Both listeners share one AppSettings instance
 * and each marks the SD card prompt as handled and saves before dismissing; the positive one also
 * opens a store page.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class SdCardDialog extends BaseDialogFragment {

    public static SdCardDialog newInstance(IconProvider iconProvider) {
        SdCardDialog dialog = new SdCardDialog();
        Bundle args = new Bundle();
        putPlayerColor(args, iconProvider);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        final Resources res = activity.getResources();
        final AppSettings settings = AppSettings.getInstance(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // With the fragment not cancelable, back and outside touches cannot close it, so one of
        // the two buttons, and its handled flag, always ends the dialog.
        setCancelable(false);
        builder.setMessage(res.getString(R.string.playerpro_sdcard_msg))
                .setTitle(res.getString(R.string.playerpro_sdcard_title))
                .setCancelable(false)
                .setPositiveButton(res.getString(R.string.playerpro_sdcard_yes),
                        new SdCardMarketListener(this, settings, activity))
                .setNegativeButton(res.getString(R.string.playerpro_sdcard_no),
                        new SdCardCancelListener(this, settings));
        return builder.create();
    }
}
