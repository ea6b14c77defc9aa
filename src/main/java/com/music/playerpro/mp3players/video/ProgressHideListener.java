package com.music.playerpro.mp3players.video;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Only onAnimationEnd acts, removing the progress bar from the layout (GONE); the other
 * callbacks ignore the request.
 */
final class ProgressHideListener implements android.animation.Animator.AnimatorListener {
	final VideoListFragment fragment;
	final ProgressBar progressBar;

	ProgressHideListener(VideoListFragment fragment, ProgressBar progressBar) {
		this.fragment = fragment;
		this.progressBar = progressBar;
	}

	@Override
	public final void onAnimationEnd(android.animation.Animator req) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationStart(android.animation.Animator req) {}

	@Override
	public final void onAnimationCancel(android.animation.Animator req) {}

	@Override
	public final void onAnimationRepeat(android.animation.Animator req) {}
}
