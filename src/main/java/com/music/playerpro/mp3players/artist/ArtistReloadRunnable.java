package com.music.playerpro.mp3players.artist;

/**
 * Posted reload. isAdded() keeps it from touching a fragment that has since been detached.
 */
final class ArtistReloadRunnable implements Runnable {
    final ArtistDetailFragment fragment;

    ArtistReloadRunnable(ArtistDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.isAdded()) {
            fragment.attachAdapter(fragment.adapter);
            ArtistDetailFragment.updateLoadState(fragment);
            fragment.showEmptyState();
            fragment.setRefreshing(true);
        }
    }
}
