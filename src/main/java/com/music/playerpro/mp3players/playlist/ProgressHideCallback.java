package com.music.playerpro.mp3players.playlist;

import android.view.View;
import android.widget.ProgressBar;

import com.animation.core.AnimationCallback;
import com.animation.core.AnimationHandle;

final class ProgressHideCallback implements AnimationCallback {
	final PlaylistFragment fragment;

	final ProgressBar progressBar;

	ProgressHideCallback(PlaylistFragment fragment, ProgressBar progressBar) {
		this.fragment = fragment;
		this.progressBar = progressBar;
	}

    /**
     * The bar is set to GONE rather than INVISIBLE, so it stops taking layout space once the
     * animation ends.
     */
    @Override
    public final void onAnimationEnd(AnimationHandle animation) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationStart(AnimationHandle animation) { }

    @Override
    public final void onAnimationCancel(AnimationHandle animation) { }

    @Override
    public final void onAnimationRepeat(AnimationHandle animation) { }
}
