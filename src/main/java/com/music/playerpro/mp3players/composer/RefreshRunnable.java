/*
 * Reattaches the adapter, then updates the empty view, scroll position and grid visibility, and
 * does nothing if the fragment is no longer added when it runs.
 */
package com.music.playerpro.mp3players.composer;

final class RefreshRunnable implements Runnable {
    final ArtistListFragment fragment;

    RefreshRunnable(final ArtistListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.setAdapter(fragment.adapter);
            fragment.updateEmptyView();
            fragment.restoreScrollPosition();
            fragment.setGridShown(true);
        }
    }
}
