/*
 * Turns a tapped row of the share dialog into an attachment kind, using the row positions the
 * dialog recorded, and dismisses the dialog before reporting.
 */
package com.music.playerpro.mp3players.artdialog;

import android.content.DialogInterface;

final class ShareChoiceListener implements DialogInterface.OnClickListener {
    final ShareAttachmentDialog dialog;
    final int artistIndex;
    final ShareChoiceCallback listener;
    final int albumIndex;
    final int audioIndex;

    ShareChoiceListener(ShareAttachmentDialog dialog, int artistIndex, ShareChoiceCallback listener, int albumIndex, int audioIndex) {
        this.dialog = dialog;
        this.artistIndex = artistIndex;
        this.listener = listener;
        this.albumIndex = albumIndex;
        this.audioIndex = audioIndex;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        // Options that are not offered carry -1, which never equals a row. Row 0, the "none"
        // entry, matches none of the indices and falls through to NONE.
        if (i == artistIndex) {
            listener.onChoiceSelected(ListMode.ARTIST);
        } else if (i == albumIndex) {
            listener.onChoiceSelected(ListMode.ALBUM);
        } else if (i == audioIndex) {
            listener.onChoiceSelected(ListMode.AUDIO);
        } else {
            listener.onChoiceSelected(ListMode.NONE);
        }
    }
}
