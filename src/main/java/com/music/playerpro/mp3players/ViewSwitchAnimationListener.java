package com.music.playerpro.mp3players;

import android.view.View;

import com.d.a.b;

final class ViewSwitchAnimationListener implements b {

		final ViewSwitchClickListener owner;
		final View view;

		ViewSwitchAnimationListener(ViewSwitchClickListener owner, View view)
		{
		this.owner = owner;
		this.view = view;
		}

		/**
		 * Sets the faded view to GONE and clears overlayShown. The other three callbacks do
		 * nothing.
		 */
		public final void a(com.d.a.a_2 animator)
		{
		view.setVisibility(View.GONE);
		owner.activity.overlayShown = false;
		}

		public final void b(com.d.a.a_2 animator)
		{
		}

		public final void c(com.d.a.a_2 animator)
		{
		}

		public final void d(com.d.a.a_2 animator)
		{
		}
	}
