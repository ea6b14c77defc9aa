/*
 * Click handler for the acknowledge button of the technical error dialog; pressing it finishes the
 * activity that hosts the dialog.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.content.DialogInterface;

final class ErrorAckListener implements DialogInterface.OnClickListener {
    final ErrorDialog dialog;
    final Activity activity;

    ErrorAckListener(ErrorDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Ends the whole screen, not only the dialog; ErrorDialog is non-cancelable, so this
        // button is the only way out of it.
        activity.finish();
    }
}
