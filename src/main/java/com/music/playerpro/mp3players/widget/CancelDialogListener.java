package com.music.playerpro.mp3players.widget;

import android.content.DialogInterface;

/**
 * Listener that cancels the dialog it is attached to.
 *
 * @see DialogInterface.OnClickListener
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
    final MediaAppWidgetConfigureBase owner;

    CancelDialogListener(MediaAppWidgetConfigureBase owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The button pressed is ignored. Any button attached to this listener cancels the dialog.
        dialog.cancel();
    }
}
