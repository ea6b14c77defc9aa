package com.music.playerpro.mp3players.artist;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Only onAnimationEnd() hides the progress bar; the other callbacks leave it unchanged. owner is
 * stored but never read here.
 */
final class ProgressHidingCallback implements android.animation.Animator.AnimatorListener {
    final ArtPickerGridAdapter owner;

    final ProgressBar progressBar;

    ProgressHidingCallback(ArtPickerGridAdapter owner, ProgressBar progressBar) {
        this.owner = owner;
        this.progressBar = progressBar;
    }

    @Override
    public final void onAnimationEnd(android.animation.Animator source) {
        this.progressBar.setVisibility(View.GONE);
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
