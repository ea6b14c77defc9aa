/*
 * A long click starts the multi-select action mode with the pressed row as its first selection. If
 * a mode is already running, it returns false and does nothing.
 */
package com.music.playerpro.mp3players.composer;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ArtistListFragment fragment;

    ItemLongClickListener(final ArtistListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int index, long id) {
        // Ignore long clicks while an action mode is already running
        if (fragment.actionMode != null) {
            return false;
        }
        // Else, handle a long click
        fragment.actionMode = fragment.activity
                .startActionMode(fragment.actionModeCallback);
        // The mode is stored before toggling, so later taps see it and toggle instead of opening.
        fragment.adapter.toggleSelection(index, id);
        // invalidate lets the mode rebuild its menu for the new selection count.
        fragment.actionMode.invalidate();
        fragment.updateSelectionTitle();
        return true;
    }
}
