/*
 * Finishes the captured activity when the dialog is cancelled; ArtistNotFoundDialogFragment sets
 * it as its cancel listener.
 */
package com.music.playerpro.mp3players.artist;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final ArtistNotFoundDialogFragment dialog;
    final Activity activity;

    FinishOnCancelListener(ArtistNotFoundDialogFragment dialog, Activity activity) {
        super();
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
