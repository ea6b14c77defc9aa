package com.music.playerpro.mp3players;

import android.view.View;

import com.d.a.a_2;
import com.d.a.b;

final class CrossfadeImageListener implements b
{
	final ArtworkCrossfadeRunnable parent;
		
	CrossfadeImageListener(ArtworkCrossfadeRunnable _parent)
	{
		this.parent = _parent;
	}
	
	@Override
	public final void a(a_2 animation)
	{
		// toView is hidden and its bitmap cleared before the ref-counted artwork is released. Null
		// artwork is skipped.
		parent.toView.setVisibility(View.GONE);
		parent.toView.setImageBitmap(null);
		if (parent.artwork != null)
		{
			parent.artwork.release();
		}
	}
	
	@Override
	public final void b(a_2 animation)
	{
		// do nothing
	}
	
	@Override
	public final void c(a_2 animation)
	{
		// do nothing
	}
	
	@Override
	public final void d(a_2 animation)
	{
		// do nothing
	}
}
