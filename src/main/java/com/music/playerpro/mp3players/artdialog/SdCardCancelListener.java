/*
 * Negative button of SdCardDialog: it marks the SD card prompt as handled, saves the settings, and
 * dismisses without opening the store.
 */
package com.music.playerpro.mp3players.artdialog;

import android.content.DialogInterface;

import com.music.playerpro.mp3players.settings.AppSettings;

final class SdCardCancelListener implements DialogInterface.OnClickListener {

    private final SdCardDialog dialog;

    private final AppSettings settings;

    SdCardCancelListener(SdCardDialog dialog, AppSettings settings) {
        this.dialog = dialog;
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        settings.setSdCardHandled();
        // Saved right after the flag is set.
        settings.save();
        d.dismiss();
    }

}
