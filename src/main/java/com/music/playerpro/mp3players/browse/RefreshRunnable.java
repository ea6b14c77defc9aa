/*
 * Re-shows the folder list only while the fragment is attached: the adapter is set again, the list
 * position restored, the empty state refreshed, then the list made visible.
 */
package com.music.playerpro.mp3players.browse;

final class RefreshRunnable implements Runnable {

    final FolderBrowserFragment fragment;

    RefreshRunnable(FolderBrowserFragment folderBrowserFragment) {
        fragment = folderBrowserFragment;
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
