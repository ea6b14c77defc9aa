/*
 * Finishes the captured activity on any dialog button click, whatever the value of which;
 * ArtistNotFoundDialogFragment attaches it to its positive button.
 */
package com.music.playerpro.mp3players.artist;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final ArtistNotFoundDialogFragment dialog;
    final Activity activity;

    FinishOnClickListener(ArtistNotFoundDialogFragment dialog, Activity activity) {
        super();
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.finish();
    }
}
