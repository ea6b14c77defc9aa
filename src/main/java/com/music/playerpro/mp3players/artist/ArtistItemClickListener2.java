/*
 * Handles taps in the artists list: with no action mode it passes the tapped artist's id and name
 * to listener.updateTrackInfo; in action mode it toggles the item's selection.
 */
package com.music.playerpro.mp3players.artist;

import android.view.View;
import android.widget.AdapterView;

final class ArtistItemClickListener2 implements AdapterView.OnItemClickListener {
    final ArtistsFragment fragment;

    ArtistItemClickListener2(ArtistsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if(this.fragment.actionMode == null) {
            // The cursor must be on the tapped row before reading; getColumnIndexOrThrow throws if
            // the "artist" column is missing.
            this.fragment.cursor.moveToPosition(position);
            String name = this.fragment.cursor.getString(this.fragment.cursor.getColumnIndexOrThrow("artist"));
            this.fragment.listener.updateTrackInfo(this.fragment.playMode, id, name, this.fragment.genre, this.fragment.genreName, false);
            return;
        }

        this.fragment.adapter.toggleItem(position, id);
        // Deselecting the last item ends the mode, and onDestroyActionMode then clears actionMode.
        if(this.fragment.adapter.getSelectedCount() == 0) {
            this.fragment.actionMode.finish();
            return;
        }

        // invalidate leads to onPrepareActionMode, which rebuilds the menu when the count crosses
        // between one and any other number.
        this.fragment.actionMode.invalidate();
        this.fragment.updateSelectionTitle();
    }
}
