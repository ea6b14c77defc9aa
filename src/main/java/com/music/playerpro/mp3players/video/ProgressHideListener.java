package com.music.playerpro.mp3players.video;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Only callback a acts, removing the progress bar from the layout (GONE); b, c and d ignore the
 * request.
 */
final class ProgressHideListener implements com.d.a.b {
	final VideoListFragment fragment;
	final ProgressBar progressBar;

	ProgressHideListener(VideoListFragment fragment, ProgressBar progressBar) {
		this.fragment = fragment;
		this.progressBar = progressBar;
	}

	@Override
	public final void a(com.d.a.a_2 req) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void b(com.d.a.a_2 req) {}

	@Override
	public final void c(com.d.a.a_2 req) {}

	@Override
	public final void d(com.d.a.a_2 req) {}
}
