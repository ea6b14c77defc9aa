package com.music.playerpro.mp3players.genre;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Hides the bar once the animation ends. GONE stops the bar from taking layout space; the other
 * callbacks do nothing.
 */
final class HideProgressListener implements android.animation.Animator.AnimatorListener
{
	final GenreArtPickerAdapter adapter;
	final ProgressBar progressBar;
	
	HideProgressListener(GenreArtPickerAdapter adapter, ProgressBar pb)
	{
		this.adapter = adapter;
		this.progressBar = pb;
	}

	@Override
	public final void onAnimationEnd(android.animation.Animator animator)
	{
		progressBar.setVisibility(View.GONE);
	}
	
	@Override
	public final void onAnimationStart(android.animation.Animator animator)
	{
		// Nothing is needed here.
	}
	
	@Override
	public final void onAnimationCancel(android.animation.Animator animator)
	{
		// Nothing is needed here.
	}

	@Override
	public final void onAnimationRepeat(android.animation.Animator animator)
	{
		// Nothing is needed here.
	}
}
