/*
 * Completes the crossfade started by ArtworkCrossfadeRunnable by hiding toView, clearing its
 * bitmap and releasing the artwork once the fade ends.
 */
package com.music.playerpro.mp3players;

import android.view.View;

import android.animation.Animator;

final class CrossfadeImageListener implements Animator.AnimatorListener
{
	final ArtworkCrossfadeRunnable parent;
		
	CrossfadeImageListener(ArtworkCrossfadeRunnable _parent)
	{
		this.parent = _parent;
	}
	
	@Override
	public final void onAnimationEnd(Animator animation)
	{
		parent.toView.setVisibility(View.GONE);
		parent.toView.setImageBitmap(null);
		// A null artwork still gets the view reset; only the release2 call is skipped.
		if (parent.artwork != null)
		{
			parent.artwork.release2();
		}
	}
	
	@Override
	public final void onAnimationStart(Animator animation)
	{
		// do nothing
	}
	
	@Override
	public final void onAnimationCancel(Animator animation)
	{
		// do nothing
	}
	
	@Override
	public final void onAnimationRepeat(Animator animation)
	{
		// do nothing
	}
}
