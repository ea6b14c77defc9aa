/*
 * Handles a row tap in the add-to-playlist dialog: it dismisses the dialog, then passes the entry
 * at that row, taken from three parallel lists, to the callback.
 */
package com.music.playerpro.mp3players.artdialog;

import android.content.DialogInterface;

import java.util.ArrayList;

final class PickItemClickListener implements DialogInterface.OnClickListener {
    final AddToPlaylistDialog owner;
    final OnItemSelectedListener callback;
    final ArrayList trackIds;
    final ArrayList names;
    final ArrayList albumIds;

    PickItemClickListener(AddToPlaylistDialog owner, OnItemSelectedListener callback, ArrayList trackIds, ArrayList names, ArrayList albumIds) {
        this.owner = owner;
        this.callback = callback;
        this.trackIds = trackIds;
        this.names = names;
        this.albumIds = albumIds;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The three lists are indexed by the tapped row, so they must line up. Each must hold the
        // boxed type cast here, or a ClassCastException is thrown.
        callback.onItemSelected((Integer)trackIds.get(i), (String)names.get(i), (Long)albumIds.get(i));
    }
}
