/*
 * Starts multi-select on a long press. If no action mode is active, it starts one with the
 * fragment's callback, selects the pressed album, and refreshes the menu and title.
 */
package com.music.playerpro.mp3players.album;

import android.view.View;
import android.widget.AdapterView;

final class AlbumItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AlbumListFragment2 owner;

    AlbumItemLongClickListener(AlbumListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        if (owner.actionMode != null) {
            // Returning false leaves the long press unconsumed while a mode is already running.
            return false;
        }
        // startActionMode calls onCreateActionMode while the selection is still empty, which
        // builds the multi menu and tags it false. After the toggle the count is 1, so invalidate
        // rebuilds the menu as the single-album menu.
        owner.actionMode = owner.activity.startActionMode(owner.actionModeCallback);
        owner.adapter.toggleSelection(position, id);
        owner.actionMode.invalidate();
        owner.updateTitle();
        return true;
    }
}
