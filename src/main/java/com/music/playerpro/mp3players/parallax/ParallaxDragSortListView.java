package com.music.playerpro.mp3players.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mobeta.android.dslv.DragSortListView;

/** A list that sorts by drag and whose top shows a parallax header (see HeaderParallax). */
public class ParallaxDragSortListView extends DragSortListView {
	private HeaderParallax parallax;

	public ParallaxDragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void attachHeaders(View listHeader, int listHeaderHeight, View titleHeader, int titleTop, int titleHeight,
			View shortcutsHeader, int shortcutsTop, int shortcutsHeight, int shortcutsMinOffset) {
		parallax = new HeaderParallax(this, listHeader, listHeaderHeight, titleHeader, titleTop, titleHeight,
				shortcutsHeader, shortcutsTop, shortcutsHeight, shortcutsMinOffset);
	}

	public final void updateHeader() {
		if (parallax != null) {
			parallax.update(this);
		}
	}

	/** The list calls this after each scroll and layout. */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateHeader();
	}
}
