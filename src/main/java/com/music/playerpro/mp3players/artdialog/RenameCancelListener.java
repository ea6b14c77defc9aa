/*
 * Negative button of RenamePlaylistDialog; it only dismisses, leaving the name and both stores
 * unchanged.
 */
package com.music.playerpro.mp3players.artdialog;

import android.content.DialogInterface;

final class RenameCancelListener implements DialogInterface.OnClickListener {

    private final RenamePlaylistDialog dialog;

    RenameCancelListener(RenamePlaylistDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        d.dismiss();
    }
}
