/*
 * Finishes the activity given at construction when the dialog button is clicked, whichever button
 * it was.
 */
package com.music.playerpro.mp3players.album;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityClickListener implements DialogInterface.OnClickListener {
    final AlbumNotFoundDialog owner;
    final Activity activity;

    FinishActivityClickListener(AlbumNotFoundDialog owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Finishing the activity also tears down the dialog shown on it.
        activity.finish();
    }
}
