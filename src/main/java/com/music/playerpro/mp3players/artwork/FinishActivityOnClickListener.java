/*
 * Dialog button listener that finishes the stored activity, whichever button was pressed.
 */
package com.music.playerpro.mp3players.artwork;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityOnClickListener implements DialogInterface.OnClickListener {
   final Activity activity;
   final ArtworkNoneDialogFragment dialog;

   FinishActivityOnClickListener(ArtworkNoneDialogFragment dialog, Activity activity) {
      this.dialog = dialog;
      this.activity = activity;
   }

   public final void onClick(DialogInterface dialogInterface, int which) {
      this.activity.finish();
   }
}
