package com.music.playerpro.mp3players.album;

/**
 * Shows the album grid once its cursor and default art are ready (grid twin of AlbumRefreshTask).
 */
final class RefreshRunnable implements Runnable {

	final AlbumListFragment2 fragment;

	RefreshRunnable(final AlbumListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// Detached fragments have no host to draw into, so the refresh is skipped.
		if (fragment.isAdded()) {
			fragment.setAdapter(fragment.adapter);
			AlbumListFragment2.restoreScrollPosition(fragment);
			fragment.showEmptyState();
			fragment.setGridShown(true);
		}
	}
}
