/*
 * Posted by ProgressListFragment after it binds its views, telling the list view that it can now
 * take focus.
 */
package com.music.playerpro.mp3players.artdialog;

final class ListFocusRunnable implements Runnable {
    final ProgressListFragment fragment;

    ListFocusRunnable(ProgressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.listView.focusableViewAvailable(fragment.listView);
    }
}
