/*
 * Moves the bar's bottom margin from minus its height back to 0, the reverse of
 * SlideDownAnimation.
 */
package com.music.playerpro.mp3players;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

final class SlideUpAnimation extends Animation
{
	final SlideBarRunnable parent;
	final LinearLayout.LayoutParams layout;
	
	SlideUpAnimation(SlideBarRunnable _parent, LinearLayout.LayoutParams _layout)
	{
		this.parent = _parent;
		this.layout = _layout;
	}
	
	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t)
	{
		// Height 120 at time 0.25 gives 30 - 120 = -90; at time 1 the margin is 0.
		layout.bottomMargin = (int)((float)parent.activity.nowPlayingHeight * interpolatedTime)
				- parent.activity.nowPlayingHeight;
		parent.activity.nowPlayingBar.setLayoutParams(layout);
	}
}
