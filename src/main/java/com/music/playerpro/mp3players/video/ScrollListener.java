/*
 * Estimates the list's scroll offset and asks the fragment for an update whenever it moves 5
 * pixels or more since the last callback. This only happens while the fragment has a listener and
 * its list is loaded.
 */
package com.music.playerpro.mp3players.video;

import android.view.View;
import android.widget.AbsListView;

import com.music.playerpro.mp3players.PlaybackListener;

final class ScrollListener implements AbsListView.OnScrollListener {
  final VideoListFragment fragment;
  int lastScrollY;

  ScrollListener(VideoListFragment fragment) {
    this.fragment = fragment;
    // Starting at MAX_VALUE makes the first measured offset differ by far more than 5, so the
    // first qualifying scroll callback always schedules an update.
    this.lastScrollY = Integer.MAX_VALUE;
  }

  @Override public final void onScroll(AbsListView list, int index, int visibleItemCount, int totalItemCount) {
    if (fragment.listener != null && fragment.listLoaded) {
      int scrollY = 0;
      View topChild = list.getChildAt(0);
      if (topChild != null) {
        int childTop = topChild.getTop();
        // This assumes every row has the top child's height. Example: first visible position 3,
        // rows 100 px high and the top child at -40 give scrollY 40 + 300 = 340.
        scrollY = -childTop + list.getFirstVisiblePosition() * topChild.getHeight();
      }

      if (Math.abs(scrollY - lastScrollY) >= 5) {
        if (!fragment.atBottom) {
          PlaybackListener extracted = fragment.listener;
        }
        fragment.scheduleUpdate();
      }
      lastScrollY = scrollY;
    }
  }

  @Override public final void onScrollStateChanged(AbsListView list, int index) {
  }
}
