package com.music.playerpro.mp3players.track;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import com.music.playerpro.mp3players.PlaybackServiceApi;

/**
 * Listens to scrolling of the owner's list. It moves the art preloader to the middle of the
 * visible rows once the top row has moved more than 4 rows, and tracks an estimated pixel scroll
 * offset. From SDK 16 up, it shows the fast-scroll thumb while flinging and hides it when idle.
 */
final class ScrollListener implements AbsListView.OnScrollListener {
    final TrackBrowseFragment owner;
    int lastScrollOffset;
    final boolean fastScrollSupported;
    ScrollListener(TrackBrowseFragment owner) {
        this.owner = owner;
        this.fastScrollSupported = Build.VERSION.SDK_INT >= 16;
        // Starts far from any real offset so the first measured offset differs from it.
        this.lastScrollOffset = Integer.MAX_VALUE;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
        // Example: lastTopIndex 3 and firstVisibleItem 10 differ by 7, so lastTopIndex becomes 10.
        // With 8 visible rows, the preloader moves to 14.
        if (owner.artPreloader != null
                && Math.abs(firstVisibleItem - owner.lastTopIndex) > 4) {
            owner.lastTopIndex = firstVisibleItem;
            owner.artPreloader.setPosition(firstVisibleItem
                    + (visibleItemCount / 2));
        }
        // The offset is tracked only after the cursor has loaded and while albumCallbacks is set.
        if (owner.albumCallbacks != null && owner.cursorLoaded) {
            int scrollDistance = 0;
            View topChild = view.getChildAt(0);
            if (topChild != null) {
                // Treats all rows as the height of the top child. Example: position 3, height 100
                // and top -40 give 340.
                scrollDistance = (view.getFirstVisiblePosition() * topChild.getHeight())
                        - topChild.getTop();
            }
            if (Math.abs(scrollDistance - lastScrollOffset) >= 5) {
                PlaybackServiceApi callbacks = owner.albumCallbacks;
            }
            // Stored on every call, so each comparison is against the last scroll event.
            lastScrollOffset = scrollDistance;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (fastScrollSupported) {
            // Other states, such as touch scrolling, leave the thumb setting as it is.
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    owner.listView.setFastScrollAlwaysVisible(true);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    owner.listView.setFastScrollAlwaysVisible(false);
                    break;
            }
        }
    }
}
