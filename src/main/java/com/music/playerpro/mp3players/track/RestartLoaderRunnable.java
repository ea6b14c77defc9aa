/*
 * Deferred task that restarts the track loader (id 0) with the fragment's callbacks, but only
 * while the fragment is still added to an activity.
 */
package com.music.playerpro.mp3players.track;

final class RestartLoaderRunnable implements Runnable {
    final TrackListFragment fragment;

    RestartLoaderRunnable(TrackListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void run() {
        if (this.fragment.isAdded()) {
            this.fragment.getLoaderManager().restartLoader(0, null, this.fragment.loaderCallbacks);
        }
    }
}
