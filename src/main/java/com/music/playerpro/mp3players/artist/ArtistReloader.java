package com.music.playerpro.mp3players.artist;

/**
 * Posted reload of the artist list (list twin of ArtistReloadRunnable). isAdded() keeps it from
 * touching a fragment that has since been detached.
 */
final class ArtistReloader implements Runnable {
    final ArtistArtFragment fragment;

    ArtistReloader(ArtistArtFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.isAdded()) {
            fragment.setAdapter(fragment.adapter);
            fragment.restoreScrollPosition();
            fragment.showEmptyState();
            fragment.setListShown(true);
        }
    }
}
