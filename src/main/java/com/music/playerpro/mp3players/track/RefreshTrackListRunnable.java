/*
 * Deferred task that, only while the fragment is added, reattaches its adapter, restores the
 * scroll position, calls showEmptyMessage and reveals the list.
 */
package com.music.playerpro.mp3players.track;

final class RefreshTrackListRunnable implements Runnable {
    final TrackListFragment fragment;

    RefreshTrackListRunnable(TrackListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void run() {
        if (this.fragment.isAdded()) {
            this.fragment.setAdapter(this.fragment.adapter);
            this.fragment.restoreScrollPosition();
            this.fragment.showEmptyMessage();
            this.fragment.setListShown(true);
        }
    }
}
