/*
 * Reacts to scrolling of the artists grid. It forces the fast-scroll thumb visible during a fling,
 * moves the artwork preloader toward the visible rows, and tracks an approximate pixel offset of
 * the grid once loading is done.
 */
package com.music.playerpro.mp3players.artist;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import com.music.playerpro.mp3players.TrackUpdateCallback;

final class ArtistScrollListener implements AbsListView.OnScrollListener {
    final ArtistsFragment fragment;
    final boolean hasFastScroll;
    int lastOffset;

    ArtistScrollListener(ArtistsFragment fragment) {
        this.fragment = fragment;
        // Fast-scroll visibility is toggled only on Jelly Bean or later.
        hasFastScroll = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        lastOffset = Integer.MAX_VALUE;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (hasFastScroll) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    fragment.gridView3.setFastScrollAlwaysVisible(true);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    fragment.gridView3.setFastScrollAlwaysVisible(false);
                    break;
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                              int totalItemCount) {
        if (fragment.artPreloader != null) {
            // The preloader moves only after the first visible item shifts by more than two, and
            // it goes to the middle of the visible range: first item 10 with 8 visible gives 14.
            if (Math.abs(firstVisibleItem - fragment.lastPosition) > 2) {
                fragment.lastPosition = firstVisibleItem;
                fragment.artPreloader.setCurrentPosition(firstVisibleItem + visibleItemCount / 2);
            }
        }

        if (fragment.listener != null && fragment.loaded) {
            int offset = 0;
            View v = view.getChildAt(0);
            if (v != null) {
                // Approximate scroll distance in pixels, assuming every row has the first child's
                // height: position 3 with rows 100 high and the first child's top at -40 gives
                // 340.
                offset = -v.getTop() + view.getFirstVisiblePosition() * v.getHeight();
            }
            if (Math.abs(offset - lastOffset) >= 5) {
                TrackUpdateCallback l = fragment.listener;
            }
            lastOffset = offset;
        }
    }

}
