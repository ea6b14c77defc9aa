package com.music.playerpro.mp3players.genre;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Hides the bar once a is called. GONE stops the bar from taking layout space; b, c and d do
 * nothing.
 */
final class HideProgressListener implements com.d.a.b
{
	final GenreArtPickerAdapter adapter;
	final ProgressBar progressBar;
	
	HideProgressListener(GenreArtPickerAdapter adapter, ProgressBar pb)
	{
		this.adapter = adapter;
		this.progressBar = pb;
	}

	@Override
	public final void a(com.d.a.a_2 animator)
	{
		progressBar.setVisibility(View.GONE);
	}
	
	@Override
	public final void b(com.d.a.a_2 animator)
	{
		// Nothing is needed here.
	}
	
	@Override
	public final void c(com.d.a.a_2 animator)
	{
		// Nothing is needed here.
	}

	@Override
	public final void d(com.d.a.a_2 animator)
	{
		// Nothing is needed here.
	}
}
