package com.music.playerpro.mp3players.album;

import android.widget.ProgressBar;

/**
 * Hides the progress bar when a is called. The b, c and d callbacks do nothing.
 */
final class ProgressHideListener implements com.d.a.b {
    final ArtPickerAdapter outer;
    final ProgressBar progressBar;

    ProgressHideListener(ArtPickerAdapter adapter, ProgressBar progressBar) {
        outer = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public final void a(com.d.a.a_2 source) {
        // 8 is View.GONE, so the bar also stops taking layout space.
        progressBar.setVisibility(8);
    }

    @Override
    public final void b(com.d.a.a_2 source) {
    }

    @Override
    public final void c(com.d.a.a_2 source) {
    }

    @Override
    public final void d(com.d.a.a_2 source) {
    }
}
