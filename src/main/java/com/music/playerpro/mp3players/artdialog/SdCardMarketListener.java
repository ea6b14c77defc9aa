/*
 * Positive button of SdCardDialog: it marks the prompt as handled, saves, dismisses, then opens
 * the store details page of a companion package through a VIEW intent on a market URI. If no app
 * handles it, a short toast shows the failure text.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.settings.AppSettings;

final class SdCardMarketListener implements DialogInterface.OnClickListener {

    private final SdCardDialog dialog;

    private final AppSettings settings;

    private final Activity activity;

    SdCardMarketListener(SdCardDialog dialog, AppSettings settings, Activity activity) {
        this.dialog = dialog;
        this.settings = settings;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // Saved before launching, so the flag is kept even when the store cannot be opened.
        settings.setSdCardHandled();
        settings.save();
        d.dismiss();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=com.music.playerpro.mp3players.widgetpack"));
        try {
            // Started through the fragment after the dismiss; the catch also reads resources
            // through the fragment.
            dialog.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, dialog.getResources().getString(R.string.google_ps_failure),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
