/*
 * Positive button of SkinWarningDialog; it only dismisses, with no other effect.
 */
package com.music.playerpro.mp3players.artdialog;

import android.content.DialogInterface;

final class SkinOkListener implements DialogInterface.OnClickListener {

    private final SkinWarningDialog dialog;

    SkinOkListener(SkinWarningDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        d.dismiss();
    }
}
