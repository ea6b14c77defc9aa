/*
 * Long-click handler that starts multi-select: it opens an action mode on the activity, selects
 * the pressed track and refreshes the menu and title.
 */
package com.music.playerpro.mp3players.track;

import android.view.View;
import android.widget.AdapterView;

final class TrackItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TrackListFragment fragment;

    TrackItemLongClickListener(TrackListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int i, long j) {
        // Returning false leaves the long click unconsumed when a mode is already running or a
        // header row was pressed.
        if (this.fragment.actionMode != null || i < this.fragment.headerCount) {
            return false;
        }
        this.fragment.actionMode = this.fragment.activity.startActionMode(this.fragment.actionModeCallback);
        this.fragment.adapter.toggleSelection(i - this.fragment.headerCount, this.fragment.getAudioIdAt(i - this.fragment.headerCount));
        this.fragment.actionMode.invalidate();
        this.fragment.updateSelectionTitle();
        return true;
    }
}
