/*
 * Negative button of SkinWarningDialog: opens the store details page of a legacy package through a
 * VIEW intent on a market URI, started from the fragment. If no installed app handles that URI, a
 * short toast shows the failure text instead; the dialog is dismissed in both cases.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.music.playerpro.mp3players.R;

final class LegacyMarketListener implements DialogInterface.OnClickListener {

    private final SkinWarningDialog dialog;

    private final Activity activity;

    LegacyMarketListener(SkinWarningDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=com.music.playerpro.mp3playerslegacy"));
        try {
            // Needs the fragment to be attached; ActivityNotFoundException is thrown when nothing
            // handles the market scheme.
            dialog.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, dialog.getResources().getString(R.string.google_ps_failure),
                    Toast.LENGTH_SHORT)
                    .show();
        }
        d.dismiss();
    }
}
