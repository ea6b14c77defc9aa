package com.music.playerpro.mp3players.track;

/**
 * Shows the search results once the content, the default pictures and the cursor are all there:
 * the list gets its adapter, scroll position and empty text, then appears.
 */
final class ArtPreloadRunnable implements Runnable {
	final TrackBrowseFragment fragment;

	ArtPreloadRunnable(TrackBrowseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// The fragment may be detached by the time this runs.
		if (fragment.isAdded()) {
			fragment.setAdapter(fragment.listAdapter);
			fragment.restoreScrollPosition();
			fragment.updateEmptyView();
			fragment.setListShown(true);
		}
	}
}
