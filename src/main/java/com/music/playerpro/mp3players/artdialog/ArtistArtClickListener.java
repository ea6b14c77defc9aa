/*
 * Turns a tapped row of the artist art dialog into a selection code for the listener, dismissing
 * the dialog first.
 */
package com.music.playerpro.mp3players.artdialog;

import android.content.DialogInterface;

final class ArtistArtClickListener implements DialogInterface.OnClickListener {

    final ArtistArtDialog fragment;
    final SelectionListener callback;
    final boolean hasPicture;

    ArtistArtClickListener(ArtistArtDialog fragment, SelectionListener callback,
            boolean hasPicture) {
        this.fragment = fragment;
        this.callback = callback;
        this.hasPicture = hasPicture;
    }

    /**
     * Rows 0 to 4 map to fixed codes. Row 5 sends 75 when the flag is set and 19 otherwise, so in
     * a six-row list without the edit row it acts as the clear row. Row 6 sends 19.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        switch (which) {
            case 0:
                callback.onSelect(17);
                break;
            case 1:
                callback.onSelect(29);
                break;
            case 2:
                callback.onSelect(30);
                break;
            case 3:
                callback.onSelect(31);
                break;
            case 4:
                callback.onSelect(45);
                break;
            case 5:
                if (hasPicture) {
                    callback.onSelect(75);
                } else {
                    callback.onSelect(19);
                }
                break;
            case 6:
                callback.onSelect(19);
                break;
        }
    }
}
