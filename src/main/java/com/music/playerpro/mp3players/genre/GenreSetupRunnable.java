/*
 * When run, attaches the adapter, restores the saved list position, updates the empty view and
 * shows the grid. It does nothing if the fragment is no longer added to an activity.
 */
package com.music.playerpro.mp3players.genre;

final class GenreSetupRunnable implements Runnable {

    final GenreFragment fragment;

    GenreSetupRunnable(final GenreFragment genrefragment) {

        this.fragment = genrefragment;
    }

    @Override
    public final void run() {
        if (fragment.isAdded()) {
            fragment.setAdapter(fragment.adapter);
            fragment.restoreListPosition();
            fragment.updateEmptyView();
            fragment.setGridShown(true);
        }
    }

}
