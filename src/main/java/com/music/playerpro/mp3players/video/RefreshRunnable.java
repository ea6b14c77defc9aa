package com.music.playerpro.mp3players.video;

final class RefreshRunnable implements Runnable {

	final VideoListFragment fragment;

	RefreshRunnable(VideoListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// Does nothing once the fragment is no longer added, since this may run late.
		if (fragment.isAdded()) {
			fragment.bindAdapter(fragment.adapter);
			fragment.refreshSelection();
			fragment.showEmptyState();
			fragment.setListShown(true);
		}
	}

}
