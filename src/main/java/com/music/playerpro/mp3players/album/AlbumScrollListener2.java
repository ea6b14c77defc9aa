/*
 * Tracks scrolling of the album grid. It moves the art preloader's target when the first visible
 * item shifts by more than two, keeps an estimated pixel scroll offset once the cursor is loaded,
 * and on API 16 and above shows the fast-scroll thumb only while flinging.
 */
package com.music.playerpro.mp3players.album;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import com.music.playerpro.mp3players.PlaybackServiceApi;

final class AlbumScrollListener2 implements AbsListView.OnScrollListener {
    final AlbumListFragment2 owner;
    /**
     * Checked once at construction; every setFastScrollAlwaysVisible call below depends on it.
     */
    final boolean fastScrollSupported;
    /**
     * Starting at Integer.MAX_VALUE makes the first comparison with a zero offset differ by far
     * more than 5.
     */
    int lastScrollOffset;

    AlbumScrollListener2(AlbumListFragment2 fragment2) {
        owner = fragment2;
        fastScrollSupported = Build.VERSION.SDK_INT >= 16;
        lastScrollOffset = Integer.MAX_VALUE;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: moving from first item 10 to 12 differs by 2 and does nothing. Reaching 13
        // stores 13 and preloads around 13 + 6/2 = 16 when 6 items are visible.
        if (owner.artPreloader != null && (Math.abs(firstVisibleItem - owner.lastScrollState) > 2)) {
            owner.lastScrollState = firstVisibleItem;
            owner.artPreloader.setPreloadPosition(firstVisibleItem + visibleItemCount / 2);
        }
        if (owner.listener != null && owner.cursorLoaded) {
            int offset = 0;
            View childAt = view.getChildAt(0);
            if (childAt != null) {
                // Estimates the pixel offset assuming equal item heights. Example: first position
                // 4, height 200 and top -50 give 50 + 800 = 850.
                offset = -childAt.getTop();
                offset += view.getFirstVisiblePosition() * childAt.getHeight();
            }
            if (Math.abs(offset - lastScrollOffset) >= 5) {
                PlaybackServiceApi listener = owner.listener;
            }
            // Updated on every call, so the next comparison uses the latest offset.
            lastScrollOffset = offset;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // IDLE hides the thumb and FLING forces it visible; TOUCH_SCROLL leaves it as it is.
        if (fastScrollSupported) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    owner.gridView2.setFastScrollAlwaysVisible(false);
                    break;
                case SCROLL_STATE_FLING:
                    owner.gridView2.setFastScrollAlwaysVisible(true);
                    break;
                default:
                    break;
            }
        }
    }
}
