/*
 * Posted by ProgressGridFragment after it binds its views, telling the grid view that it can now
 * take focus.
 */
package com.music.playerpro.mp3players.artdialog;

final class GridFocusRunnable implements Runnable {
    final ProgressGridFragment fragment;

    GridFocusRunnable(ProgressGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.gridView.focusableViewAvailable(fragment.gridView);
    }
}
