/*
 * Drag-sort remove handler that passes the single removed position to the fragment's
 * removeSelectedTracks as a one-element array.
 */
package com.music.playerpro.mp3players.track;

import com.mobeta.android.dslv.DragSortListView;

final class TrackRemoveListener implements DragSortListView.RemoveListener {
    final TrackListFragment fragment;

    TrackRemoveListener(TrackListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void remove(int i) {
        this.fragment.removeSelectedTracks(new int[]{i});
    }
}
