/*
 * Re-attaches the adapter, restores the scroll position, updates the empty view and shows the
 * grid, and does nothing if the fragment is no longer attached to its activity.
 */
package com.music.playerpro.mp3players.artist;

final class ArtistReloadRunnable implements Runnable {
    final ArtistsFragment fragment;

    ArtistReloadRunnable(ArtistsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.isAdded()) {
            fragment.setAdapter(fragment.adapter);
            ArtistsFragment.restoreScrollPosition(fragment);
            fragment.showEmptyState();
            fragment.setGridShown(true);
        }
    }
}
