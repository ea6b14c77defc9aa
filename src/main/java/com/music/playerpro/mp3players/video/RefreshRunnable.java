/*
 * Only while the fragment is still added to its activity, this re-attaches the adapter, restores
 * the list position, updates the empty state and shows the list.
 */
package com.music.playerpro.mp3players.video;

final class RefreshRunnable implements Runnable {

	final VideoListFragment fragment;

	RefreshRunnable(VideoListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.isAdded()) {
			fragment.setAdapter(fragment.adapter);
			fragment.restoreListPosition(true);
			fragment.showEmptyState();
			fragment.setListShown(true);
		}
	}

}
