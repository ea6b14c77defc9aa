package com.music.playerpro.mp3players.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A flipper of two children that slides the second one in over the first (show) and back out
 * (hide), with the in and out animations set before each move.
 */
public class SlidingPanel extends SafeViewFlipper {

	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show() {
		if (getDisplayedChild() != 1)
			setDisplayedChild(1);
	}

	public void hide() {
		if (getDisplayedChild() != 0)
			setDisplayedChild(0);
	}
}
