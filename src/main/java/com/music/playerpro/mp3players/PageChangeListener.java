/*
 * Turns artwork pager swipes into track skips by comparing the newly selected page with the last
 * position recorded on the activity.
 */
package com.music.playerpro.mp3players;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	
		final MediaPlaybackActivity activity;

		PageChangeListener(MediaPlaybackActivity activity) {
		this.activity = activity;
		}

		public final void onPageSelected(int position) {
		// Only a move of exactly one page counts: 4 to 5 skips forward, 4 to 3 skips back, and 4
		// to 7 does nothing. The recorded position moves only when a task is submitted.
		int i = position - activity.lastPagePosition;
		if (i == 1) {
			if (activity.service != null) {
				MediaPlaybackActivity.executor.submit(new NextOnPageTask(this));
				activity.lastPagePosition = position;
			}
		} else if ((i == -1) && (activity.service != null)) {
			MediaPlaybackActivity.executor.submit(new PreviousOnPageTask(this));
			activity.lastPagePosition = position;
		}
	}

		public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public final void onPageScrollStateChanged(int state) {
		}
}
