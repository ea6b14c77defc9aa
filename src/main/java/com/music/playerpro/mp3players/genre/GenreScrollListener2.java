/*
 * Follows scrolling of the genre list. onScroll estimates a pixel offset from the first visible
 * child. On Jelly Bean and later, onScrollStateChanged shows the fast-scroll thumb during flings
 * and hides it when scrolling stops.
 */
package com.music.playerpro.mp3players.genre;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import com.music.playerpro.mp3players.FragmentHost;

final class GenreScrollListener2 implements AbsListView.OnScrollListener {

    final GenreFragment fragment;
    final boolean fastScrollSupported;
    int lastFirstPosition;

    GenreScrollListener2(final GenreFragment genrefragment) {
        this.fragment = genrefragment;
        fastScrollSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        // Starting at Integer.MAX_VALUE makes the first measured offset differ from the last by at
        // least 5.
        lastFirstPosition = Integer.MAX_VALUE;
    }

    @Override
    public final void onScroll(final AbsListView view, final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {
        // Nothing is measured without a host or with trackScroll off, and lastFirstPosition keeps
        // its old value.
        if (fragment.fragmentHost != null && fragment.trackScroll) {
            int pos = 0;
            final View chVw = view.getChildAt(0);
            if (chVw != null) {
                final int top = -chVw.getTop();
                final int firstVp = view.getFirstVisiblePosition();
                // Assumes every row is as tall as the first visible child. For example, first
                // visible position 4, rows 200 pixels tall, and the child scrolled 30 pixels past
                // its top give 30 + 200 * 4 = 830.
                pos = top + (chVw.getHeight() * firstVp);
            }
            if (Math.abs(pos - lastFirstPosition) >= 5) {
                final FragmentHost host = fragment.fragmentHost;
            }
            lastFirstPosition = pos;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // Below Jelly Bean the fast-scroll thumb is never changed here.
        if (!fastScrollSupported) {
            return;
        }
        // Touch scrolling leaves the thumb's visibility as it was.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                fragment.listView.setFastScrollAlwaysVisible(false);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                fragment.listView.setFastScrollAlwaysVisible(true);
                break;
        }
    }

}
