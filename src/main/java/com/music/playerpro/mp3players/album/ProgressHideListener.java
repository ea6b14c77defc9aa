/*
 * Holds one ArtPickerAdapter and one ProgressBar and reacts to a single animator. A cancelled
 * Animator still reports onAnimationEnd after onAnimationCancel, so the bar is hidden either way.
 */
package com.music.playerpro.mp3players.album;

import android.widget.ProgressBar;

/**
 * Hides the progress bar when the animation ends. The other callbacks do nothing.
 */
final class ProgressHideListener implements android.animation.Animator.AnimatorListener {
    final ArtPickerAdapter outer;
    final ProgressBar progressBar;

    ProgressHideListener(ArtPickerAdapter adapter, ProgressBar progressBar) {
        outer = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public final void onAnimationEnd(android.animation.Animator source) {
        // The value 8 is View.GONE, so the hidden bar also gives up its layout space.
        progressBar.setVisibility(8);
    }

    @Override
    public final void onAnimationStart(android.animation.Animator source) {
    }

    @Override
    public final void onAnimationCancel(android.animation.Animator source) {
    }

    @Override
    public final void onAnimationRepeat(android.animation.Animator source) {
    }
}
