/*
 * Scroll listener for the track list. Once the cursor has loaded and a tracker is set, it keeps an
 * estimated pixel offset of the list. On API 16 and above with fast scroll enabled, it keeps the
 * fast-scroll thumb visible during a fling and releases it when scrolling stops.
 */
package com.music.playerpro.mp3players.track;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import com.music.playerpro.mp3players.EventTracker;

final class TrackScrollListener implements AbsListView.OnScrollListener {
    final TrackListFragment fragment;
    final boolean fastScrollSupported;
    /**
     * Integer.MAX_VALUE marks that no offset has been measured yet.
     */
    int lastScrollOffset;

    TrackScrollListener(TrackListFragment fragment2) {
        this.fragment = fragment2;
        this.fastScrollSupported = Build.VERSION.SDK_INT >= 16;
        this.lastScrollOffset = Integer.MAX_VALUE;
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        if (this.fragment.playlistListener != null && this.fragment.cursorLoaded) {
            int i4;
            // Example: first visible position 3, row height 100 px and first child top at -20 give
            // 3*100+20 = 320; with no child laid out the offset is 0.
            View childAt = absListView.getChildAt(0);
            if (childAt == null) {
                i4 = 0;
            } else {
                // Approximate scroll offset in pixels from the first visible row
                i4 = (absListView.getFirstVisiblePosition() * childAt.getHeight()) + (-childAt.getTop());
            }
            if (Math.abs(i4 - this.lastScrollOffset) >= 5) {
                EventTracker playlistListener2 = this.fragment.playlistListener;
            }
            this.lastScrollOffset = i4;
        }
    }

    @Override
    @TargetApi(value = 19)
    public final void onScrollStateChanged(AbsListView listView, int i) {
        if (this.fastScrollSupported && this.fragment.fastScrollEnabled) {
            // Touch scrolling falls to default and leaves the thumb setting unchanged.
            switch (i) {
                case SCROLL_STATE_IDLE:
                    this.fragment.listView.setFastScrollAlwaysVisible(false);
                    return;
                case SCROLL_STATE_FLING:
                    this.fragment.listView.setFastScrollAlwaysVisible(true);
                    return;
                default:
                    return;
            }
        }
    }
}
