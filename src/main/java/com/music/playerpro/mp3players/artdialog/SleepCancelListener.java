/*
 * Cancel button of the sleep timer dialog: it only dismisses, leaving settings and the playback
 * service unchanged.
 */
package com.music.playerpro.mp3players.artdialog;

import android.content.DialogInterface;

final class SleepCancelListener implements DialogInterface.OnClickListener {
    final SleepTimerDialog dialog;

    SleepCancelListener(SleepTimerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
