/*
 * Reports the middle visible row to positionListener once the first visible row has moved by more
 * than two. While fastScrollEnabled is on and a listener is set, it tracks an approximate pixel
 * offset for the list. On API 16 and later it keeps the fast-scroll thumb shown during a fling and
 * releases it when scrolling stops.
 */
package com.music.playerpro.mp3players.composer;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import com.music.playerpro.mp3players.ListViewCallback;

final class ScrollListener implements AbsListView.OnScrollListener {
    final ArtistListFragment fragment;
    final boolean hasFastScrollApi;
    int lastScrollOffset;

    ScrollListener(final ArtistListFragment fragment) {
        this.fragment = fragment;
        this.hasFastScrollApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        // Integer.MAX_VALUE makes the first computed offset count as a change.
        lastScrollOffset = Integer.MAX_VALUE;
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (fragment.positionListener != null) {
            // Suppress small scroll movements
            if (java.lang.Math.abs(first - fragment.lastFirstVisible) > 2) {
                fragment.lastFirstVisible = first;
                fragment.positionListener.setPosition(first + visible / 2);
            }
        }
        // Track the absolute scroll offset of the list
        if (fragment.listener != null && fragment.fastScrollEnabled) {
            View topChild = view.getChildAt(0);
            int firstPos = 0;
            int offset = 0;
            if (topChild != null) {
                // Example: a top child at -30 with first position 4 and height 120 gives 30 + 480
                // = 510; this assumes all rows have the same height.
                offset = -topChild.getTop();
                firstPos = view.getFirstVisiblePosition();
                offset += firstPos * topChild.getHeight();
            }
            if (java.lang.Math.abs(offset - lastScrollOffset) >= 5) {
                ListViewCallback scrollListener = fragment.listener;
            }
            lastScrollOffset = offset;
        }
    }

    @Override
    @TargetApi(19)
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        // A touch-scroll state falls to default, leaving the thumb visibility as it was.
        if (hasFastScrollApi) {
            switch (scrollState) {
            case SCROLL_STATE_IDLE:
                fragment.listView.setFastScrollAlwaysVisible(false);
                break;
            case SCROLL_STATE_FLING:
                fragment.listView.setFastScrollAlwaysVisible(true);
                break;
            default:
                break;
            }
        }
    }
}
