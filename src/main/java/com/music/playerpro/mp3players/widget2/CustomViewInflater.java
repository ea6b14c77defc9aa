/*
 * Lets a LayoutInflater build a fixed set of view classes by calling their (Context, AttributeSet)
 * constructors directly. Every other tag gets null, so the inflater falls back to its usual class
 * lookup for it.
 */
package com.music.playerpro.mp3players.widget2;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.music.playerpro.mp3players.widgets.SafeViewFlipper;
import com.music.playerpro.mp3players.widgets.SlidingUpPanelLayout;
import com.music.playerpro.mp3players.widgets.VerticalSeekBar;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

final class CustomViewInflater implements LayoutInflater.Factory {

	/**
	 * Set once by the constructor and held for the life of the factory.
	 */
	final IconProvider host;

	CustomViewInflater(IconProvider host) {
		this.host = host;
	}

	@Override
	public final View onCreateView(String name, Context context, AttributeSet attrs) {
		// Tags are matched on the exact fully qualified string. The two DynamicListView names both
		// build the listviewanimations class, so a layout may use either.
		if (name.equals("android.support.v4.view.ViewPager"))
			return new ViewPager(context, attrs);
		else if (name.equals("com.music.playerpro.mp3players.widgets.SlidingUpPanelLayout"))
			return new SlidingUpPanelLayout(context, attrs);
		else if (name.equals("com.music.playerpro.mp3players.widgets.VerticalSeekBar"))
			return new VerticalSeekBar(context, attrs);
		else if (name.equals("com.music.playerpro.mp3players.widgets.SafeViewFlipper"))
			return new SafeViewFlipper(context, attrs);
		else if (name.equals("com.music.playerpro.mp3players.widgets.DynamicListView")
				|| name.equals("com.nhaarman.listviewanimations.itemmanipulation.DynamicListView"))
			return new DynamicListView(context, attrs);
		// Null tells the inflater that this factory did not handle the tag.
		return null;
	}
}
