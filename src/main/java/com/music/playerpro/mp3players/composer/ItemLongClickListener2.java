/*
 * Handles a long press on a composer row: if no action mode is running, it starts one, selects the
 * pressed row through the fragment's adapter, and refreshes the mode and the selection title.
 */
package com.music.playerpro.mp3players.composer;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long-press handler of the composer list: opens the action mode and selects the pressed row.
 */
final class ItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
    final ComposerListFragment fragment;

    ItemLongClickListener2(final ComposerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int index, long id) {
        // A press while an action mode is already running returns false, so the press is not
        // consumed.
        if (fragment.actionMode != null) {
            return false;
        }
        fragment.actionMode = fragment.activity
                .startActionMode(fragment.actionModeCallback);
        fragment.adapter.toggleSelection(index, id);
        // Invalidating makes the action mode prepare its menu again for the new selection.
        fragment.actionMode.invalidate();
        fragment.updateSelectionTitle();
        return true;
    }
}
