/*
 * Ends a now-playing bar slide: when the animation finishes and showNowPlaying is false, the bar
 * is set to GONE; start and repeat events are ignored.
 */
package com.music.playerpro.mp3players;

import android.view.View;
import android.view.animation.Animation;

final class SlideAnimationListener implements Animation.AnimationListener
{
	final SlideBarRunnable parent;
	
	SlideAnimationListener(SlideBarRunnable _parent) 
	{
		this.parent = _parent;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation)
	{
		// The flag is read when the slide ends, so a change made during the slide decides the
		// outcome.
		if (!parent.activity.showNowPlaying)
		{
			parent.activity.nowPlayingBar.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
		// do nothing
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
		// do nothing
	}
}
