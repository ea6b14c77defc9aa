package com.music.playerpro.mp3players.parallax;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The headers of a list with a parallax header: a spacer row at the top of the list (which shows
 * the art), and two views laid over the list, the titles and the shortcuts. As the list scrolls,
 * the titles move up at half its speed and fade out, and the shortcuts move up with it until they
 * reach their highest place, where they stay.
 */
final class HeaderParallax {
	private final View listHeader;
	private final int listHeaderHeight;
	private final View titleHeader;
	private final int titleTop;
	private final int titleHeight;
	private final View shortcutsHeader;
	private final int shortcutsMinOffset;

	HeaderParallax(ListView list, View listHeader, int listHeaderHeight, View titleHeader, int titleTop, int titleHeight,
			View shortcutsHeader, int shortcutsTop, int shortcutsHeight, int shortcutsMinOffset) {
		this.listHeader = listHeader;
		this.listHeaderHeight = listHeaderHeight;
		this.titleHeader = titleHeader;
		this.titleTop = titleTop;
		this.titleHeight = titleHeight;
		this.shortcutsHeader = shortcutsHeader;
		this.shortcutsMinOffset = shortcutsMinOffset;
		listHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeaderHeight));
		list.addHeaderView(listHeader, null, false);
	}

	/** How far the spacer row has scrolled out of sight, 0 to its height. */
	private int scrolled(ListView list) {
		if (list.getChildCount() == 0 || list.getFirstVisiblePosition() > 0) {
			return list.getChildCount() == 0 ? 0 : listHeaderHeight;
		}
		return Math.min(listHeaderHeight, -list.getChildAt(0).getTop());
	}

	void update(ListView list) {
		int scrolled = scrolled(list);
		titleHeader.setTranslationY(-scrolled / 2);
		titleHeader.setAlpha(Math.max(0f, 1f - scrolled / (float) (titleTop + titleHeight)));
		shortcutsHeader.setTranslationY(Math.max(-scrolled, shortcutsMinOffset));
		listHeader.invalidate();
	}
}
