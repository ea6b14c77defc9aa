/*
 * Button handler for the warning dialog that cancels the dialog, so its cancel path runs rather
 * than a plain dismiss.
 */
package com.music.playerpro.mp3players.settings;

import android.content.DialogInterface;

final class AvrcpWarningOkListener implements DialogInterface.OnClickListener {
    final AvrcpWarningDialog owner;

    AvrcpWarningOkListener(AvrcpWarningDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
