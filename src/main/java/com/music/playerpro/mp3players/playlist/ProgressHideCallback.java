/*
 * Hides the given progress bar with View.GONE when the animation ends, so the bar no longer takes
 * layout space. Start, cancel and repeat events are ignored. The progress bar is fixed at
 * construction, so each bar needs its own listener.
 */
package com.music.playerpro.mp3players.playlist;

import android.animation.Animator;
import android.view.View;
import android.widget.ProgressBar;

final class ProgressHideCallback implements Animator.AnimatorListener {
	final PlaylistFragment fragment;

	final ProgressBar progressBar;

	ProgressHideCallback(PlaylistFragment fragment, ProgressBar progressBar) {
		this.fragment = fragment;
		this.progressBar = progressBar;
	}

    @Override
    public final void onAnimationEnd(Animator animation) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationStart(Animator animation) { }

    @Override
    public final void onAnimationCancel(Animator animation) { }

    @Override
    public final void onAnimationRepeat(Animator animation) { }
}
