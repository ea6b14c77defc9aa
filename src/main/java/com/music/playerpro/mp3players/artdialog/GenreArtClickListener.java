/*
 * Maps a tapped row of the genre art dialog to an option code and passes it to the callback after
 * dismissing the dialog.
 */
package com.music.playerpro.mp3players.artdialog;

import android.content.DialogInterface;

final class GenreArtClickListener implements DialogInterface.OnClickListener {

    final GenreArtDialog fragment;
    final GenreArtCallback callback;
    final boolean hasIllustration;

    GenreArtClickListener(GenreArtDialog fragment, GenreArtCallback callback,
            boolean hasIllustration) {
        this.fragment = fragment;
        this.callback = callback;
        this.hasIllustration = hasIllustration;
    }

    /**
     * Rows 0 to 2 send fixed codes. Row 3 sends 74 when the flag is set and the edit row is shown,
     * and 23 otherwise, where it is the clear row. Row 4 sends 23.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        switch (which) {
            case 0:
                callback.onOptionSelected(21);
                break;
            case 1:
                callback.onOptionSelected(22);
                break;
            case 2:
                callback.onOptionSelected(43);
                break;
            case 3:
                if (hasIllustration) {
                    callback.onOptionSelected(74);
                } else {
                    callback.onOptionSelected(23);
                }
                break;
            case 4:
                callback.onOptionSelected(23);
                break;
        }
    }
}
