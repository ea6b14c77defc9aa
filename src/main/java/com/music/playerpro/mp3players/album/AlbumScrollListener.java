/*
 * Follows scrolling of the album list to steer the owner's artwork preloader and to show the
 * fast-scroll thumb during flings. On API 16 and up, a fling makes the thumb always visible and
 * going idle turns that off again. A touch scroll leaves the setting as it was.
 */
package com.music.playerpro.mp3players.album;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import com.music.playerpro.mp3players.PlaybackServiceApi;

final class AlbumScrollListener implements AbsListView.OnScrollListener {

	int lastOffset;
	final AlbumListFragment owner;
	final boolean hasFastScroll;

	AlbumScrollListener(final AlbumListFragment fragment) {
		lastOffset = Integer.MAX_VALUE;
		owner = fragment;
		hasFastScroll = Build.VERSION.SDK_INT >= 16;
	}

	@Override
	public final void onScroll(final AbsListView listView, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		int yOffset;
		// The preloader is re-aimed only after the first visible row moves more than 4 rows from
		// the last aim. It is aimed at the middle of the visible rows: a first row of 10 with 8
		// rows visible aims at 14.
		if (owner.artPreloader != null
				&& Math.abs(firstVisibleItem - owner.lastScrollState) > 4) {
			owner.lastScrollState = firstVisibleItem;
			owner.artPreloader.setPreloadPosition(firstVisibleItem
					+ visibleItemCount / 2);
		}
		if (owner.callbacks != null && owner.listReady) {
			View firstView = listView.getChildAt(0);
			if (firstView != null) {
				// Estimates the pixel scroll by assuming all rows are the same height. First
				// visible position 3, row height 100 and top -40 give 340.
				yOffset = -firstView.getTop() + listView.getFirstVisiblePosition()
						* firstView.getHeight();
			} else {
				yOffset = 0;
			}
			if (Math.abs(yOffset - lastOffset) >= 5) {
				PlaybackServiceApi callbacks = owner.callbacks;
			}
			lastOffset = yOffset;
		}
	}

	@TargetApi(19)
	public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
		if (hasFastScroll) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				owner.listView.setFastScrollAlwaysVisible(false);
				break;

			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				owner.listView.setFastScrollAlwaysVisible(true);
				break;
			}
		}
	}
}
