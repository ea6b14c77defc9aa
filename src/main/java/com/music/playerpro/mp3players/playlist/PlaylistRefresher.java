/*
 * Rebinds the adapter, refreshes the title and the empty state, and re-enables the list.
 */
package com.music.playerpro.mp3players.playlist;

final class PlaylistRefresher implements Runnable {
	final PlaylistFragment fragment;

    PlaylistRefresher(PlaylistFragment fragment) {
    	this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Nothing is done once the fragment is no longer added, for example when the runnable runs
        // after the fragment has been detached.
        if (fragment.isAdded()) {
            fragment.bindAdapter(fragment.adapter);
            fragment.refreshTitle();
            fragment.refreshEmptyState();
            fragment.setListEnabled(true);
        }
    }
}
