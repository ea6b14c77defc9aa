/*
 * Item click handler for the track list: it plays the tapped track when no action mode is active,
 * and otherwise toggles that track in the selection.
 */
package com.music.playerpro.mp3players.track;

import android.view.View;
import android.widget.AdapterView;

final class TrackItemClickListener2 implements AdapterView.OnItemClickListener {
    final TrackListFragment fragment;

    TrackItemClickListener2(TrackListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // Header rows are ignored and positions are shifted by headerCount, so with one header a
        // tap at 4 targets track 3.
        if (i >= this.fragment.headerCount) {
            if (this.fragment.actionMode == null) {
                this.fragment.playTrackAt(i - this.fragment.headerCount);
                return;
            }
            this.fragment.adapter.toggleSelection(i - this.fragment.headerCount, this.fragment.getAudioIdAt(i - this.fragment.headerCount));
            // Deselecting the last row ends the action mode; otherwise invalidate refreshes the
            // menu for the new count.
            if (this.fragment.adapter.getSelectedCount() == 0) {
                this.fragment.actionMode.finish();
                return;
            }
            this.fragment.actionMode.invalidate();
            this.fragment.updateSelectionTitle();
        }
    }
}
