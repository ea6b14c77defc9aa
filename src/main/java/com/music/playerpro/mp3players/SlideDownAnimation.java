/*
 * Moves the bar's bottom margin from 0 to minus the bar's height as the animation runs, shifting
 * the bar down by its full height.
 */
package com.music.playerpro.mp3players;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

final class SlideDownAnimation extends Animation
{
	final SlideBarRunnable parent;
	final LinearLayout.LayoutParams layout;
	
	SlideDownAnimation(SlideBarRunnable _parent, LinearLayout.LayoutParams _layout)
	{
		this.parent = _parent;
		this.layout = _layout;
	}
	
	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t)
	{
		// With height 120 and interpolated time 0.5, the margin is -60; at time 1 it reaches -120.
		layout.bottomMargin = -(int)((float)parent.activity.nowPlayingHeight * interpolatedTime);
		parent.activity.nowPlayingBar.setLayoutParams(layout);
	}
}
