/*
 * Scroll listener for the composer list. It moves the art prefetcher's center as the list scrolls
 * and, on API 16 and up, shows the fast-scroll thumb during flings.
 */
package com.music.playerpro.mp3players.composer;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import com.music.playerpro.mp3players.ListViewCallback;

final class ListScrollListener implements AbsListView.OnScrollListener {
  final ComposerListFragment fragment;
  final boolean fastScrollSupported;
  /**
   * Last pixel offset computed; it stays Integer.MAX_VALUE until the first scroll that has a
   * listener and loaded data.
   */
  int lastScrollOffset;

  ListScrollListener(ComposerListFragment composerListFragment) {
    this.fragment = composerListFragment;
    if (Build.VERSION.SDK_INT >= 16) {
      this.fastScrollSupported = true;
    } else {
      this.fastScrollSupported = false;
    }
    this.lastScrollOffset = Integer.MAX_VALUE;
  }

  @Override
  public final void onScroll(AbsListView listView, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
    int offset = 0;
    // The prefetcher is re-centered only after the top row moves more than two places from the
    // last recorded row, and the new center is the middle of the visible range. Example: last
    // recorded 37, first visible 40 with 10 rows visible gives 45.
    if ((fragment.artPreloader != null)
      && (Math.abs(firstVisibleItem - fragment.scrollState) > 2)) {
      fragment.scrollState = firstVisibleItem;
      fragment.artPreloader.updatePosition(firstVisibleItem + visibleItemCount / 2);
    }
    if ((fragment.listener != null)
      && (fragment.loaded)) {
      View firstChild = listView.getChildAt(0);
      if (firstChild != null) {
        // Approximates the pixels scrolled, assuming equal row heights. Example: row 3 first,
        // 60-pixel rows and the child's top at -20 give 20 + 180 = 200.
        int top = -firstChild.getTop();
        int firstPosition = listView.getFirstVisiblePosition();
        offset = top + firstPosition * firstChild.getHeight();
      }
      if (Math.abs(offset - lastScrollOffset) >= 5) {
        @SuppressWarnings("unused")
        ListViewCallback listener = fragment.listener;
      }
      lastScrollOffset = offset;
    }
  }

  @Override
  @TargetApi(19)
  public final void onScrollStateChanged(AbsListView listView,
                                         int scrollState) {
    // Scroll state 2 is AbsListView's fling and 0 is idle, so the thumb is forced visible only
    // during a fling; touch scrolling leaves it unchanged.
    if (fastScrollSupported)
      switch (scrollState) {

        case 0:
          fragment.listView2
            .setFastScrollAlwaysVisible(false);
          break;

        case 2:
          fragment.listView2.setFastScrollAlwaysVisible(true);
          break;

        default:
          break;
      }
  }
}
