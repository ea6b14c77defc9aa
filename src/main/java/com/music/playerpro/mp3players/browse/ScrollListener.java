/*
 * Watches list scrolling and, once the fragment has a callback and a loaded cursor, asks it to
 * check artwork whenever the estimated scroll offset moves 5 pixels or more from the previous
 * event.
 */
package com.music.playerpro.mp3players.browse;

import android.view.View;
import android.widget.AbsListView;

import com.music.playerpro.mp3players.PlaybackServiceApi;

final class ScrollListener implements AbsListView.OnScrollListener {

    final FolderBrowserFragment fragment;
    int lastOffset;

    ScrollListener(FolderBrowserFragment folderBrowserFragment) {
        fragment = folderBrowserFragment;
        // Starting at MAX_VALUE makes the first qualifying event pass the threshold; from offset 0
        // the difference is Integer.MAX_VALUE.
        lastOffset = Integer.MAX_VALUE;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fragment.callback == null || !fragment.cursorLoaded) {
            return;
        }

        View firstChild = absListView.getChildAt(0);
        int currentOffset = 0;
        if (firstChild != null) {
            int top = firstChild.getTop();
            int firstPosition = absListView.getFirstVisiblePosition();
            // The estimate assumes equal row heights: first position 3, row height 100 and top -40
            // give 340.
            currentOffset = -top + (firstPosition * firstChild.getHeight());
        }

        // ignore small scroll changes
        if (Math.abs(currentOffset - lastOffset) >= 5) {
            if (!fragment.listFitsScreen) {
                PlaybackServiceApi playbackServiceApi = fragment.callback;
            }
            fragment.checkArtworkReady();
        }

        // Set on every call past the guard, so the 5-pixel test compares consecutive events, not
        // the last artwork check.
        lastOffset = currentOffset;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
