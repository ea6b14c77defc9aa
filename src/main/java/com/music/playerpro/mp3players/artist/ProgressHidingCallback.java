package com.music.playerpro.mp3players.artist;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Only a() hides the progress bar; b(), c() and d() leave it unchanged. owner is stored but never
 * read here.
 */
final class ProgressHidingCallback implements com.d.a.b {
    final ArtPickerGridAdapter owner;

    final ProgressBar progressBar;

    ProgressHidingCallback(ArtPickerGridAdapter owner, ProgressBar progressBar) {
        this.owner = owner;
        this.progressBar = progressBar;
    }

    @Override
    public final void a(com.d.a.a_2 source) {
        this.progressBar.setVisibility(View.GONE);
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
