/*
 * A long press starts multi-select only when no action mode is running, selecting the pressed
 * item; otherwise it returns false and does not consume the press.
 */
package com.music.playerpro.mp3players.artist;

import android.view.View;
import android.widget.AdapterView;

final class ArtistItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
    final ArtistsFragment fragment;

    ArtistItemLongClickListener2(ArtistsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        boolean handled = true;
        if(this.fragment.actionMode != null) {
            handled = false;
        }
        else {
            this.fragment.actionMode = this.fragment.activity.startActionMode(this.fragment.multiSelectCallback);
            this.fragment.adapter.toggleItem(position, id);
            // Needed after the toggle because onCreateActionMode built the menu with zero items
            // selected (tag false); now the count is 1, the tag differs and the menu is rebuilt
            // for a single artist.
            this.fragment.actionMode.invalidate();
            this.fragment.updateSelectionTitle();
        }

        return handled;
    }
}
