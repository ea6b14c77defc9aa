/*
 * Cancel listener of RenamePlaylistDialog, run when the dialog is canceled rather than a button
 * pressed; it dismisses without renaming.
 */
package com.music.playerpro.mp3players.artdialog;

import android.content.DialogInterface;

final class RenameDismissListener implements DialogInterface.OnCancelListener {

    private final RenamePlaylistDialog dialog;

    RenameDismissListener(RenamePlaylistDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface d) {
        d.dismiss();
    }
}
