/*
 * Estimates how far the list has scrolled, in pixels, on each scroll event, but only when an event
 * tracker exists and trackScroll is set. Each estimate is kept in lastOffset for comparison with
 * the next one.
 */
package com.music.playerpro.mp3players.playlist;

import android.view.View;
import android.widget.AbsListView;

import com.music.playerpro.mp3players.EventTracker;

final class PlaylistScrollListener implements AbsListView.OnScrollListener {
	final PlaylistFragment fragment;

    /**
     * The large start value makes the first comparison see a big jump from any small offset.
     */
    int lastOffset = Integer.MAX_VALUE;

    PlaylistScrollListener(PlaylistFragment fragment) {
    	this.fragment = fragment;
    }
    
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fragment.eventTracker == null || !fragment.trackScroll) {
            return;
        }

        View topChild = view.getChildAt(0); // first visible view
        int offset = 0;
        if (topChild != null) {
            // The estimate assumes rows of equal height. Example: top -30, height 100 and first
            // visible position 4 give 30 + 400 = 430.
            offset = -(topChild.getTop());
            offset += topChild.getHeight() * view.getFirstVisiblePosition();
        }

        if (Math.abs(offset - lastOffset) >= 5) {
            EventTracker tracker = fragment.eventTracker;
        }

        lastOffset = offset;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
