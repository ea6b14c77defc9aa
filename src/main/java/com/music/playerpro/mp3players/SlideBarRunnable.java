/*
 * Animates the now-playing bar by changing its bottom margin over the activity's short animation
 * time. A nowPlayingState of -1 picks SlideUpAnimation and any other value picks
 * SlideDownAnimation; SlideAnimationListener then hides the bar if it should not show.
 */
package com.music.playerpro.mp3players;

import android.view.animation.Animation;
import android.widget.LinearLayout;

final class SlideBarRunnable implements Runnable
{
	final BrowsingActivity activity;
	
	SlideBarRunnable(BrowsingActivity _activity)
	{
		this.activity = _activity;
	}
	
	@Override
	public final void run()
	{
		// Both animations change this same LayoutParams object and set it back on the bar on every
		// frame.
		final LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams)activity.nowPlayingBar.getLayoutParams();		
		Animation slide;
		if (activity.nowPlayingState == -1)
		{
			slide = new SlideUpAnimation(this, layout);
		}
		else
		{
			slide = new SlideDownAnimation(this, layout);
		}
		slide.setDuration(activity.shortAnimTime);
		slide.setAnimationListener(new SlideAnimationListener(this));
		activity.nowPlayingBar.startAnimation(slide);
	}
}
