/*
 * Single button of UpdateDialog; it dismisses and stores nothing.
 */
package com.music.playerpro.mp3players.artdialog;

import android.content.DialogInterface;

final class UpdateOkListener implements DialogInterface.OnClickListener {

    private final UpdateDialog dialog;

    UpdateOkListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        d.dismiss();
    }
}
