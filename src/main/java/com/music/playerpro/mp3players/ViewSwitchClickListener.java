package com.music.playerpro.mp3players;

import android.view.View;

import com.d.a.b;

final class ViewSwitchClickListener implements View.OnClickListener {
		final MediaPlaybackActivity activity;

			  ViewSwitchClickListener(MediaPlaybackActivity activity)
		{
		this.activity = activity;
		}

		public final void onClick(View view)
		{
		// When overlayView is null, fallbackOverlayView is switched instead.
		View targetView;
		if (activity.overlayView != null) {
			targetView = activity.overlayView;
		} else {
			targetView = activity.fallbackOverlayView;
		}	

		// Hiding fades the artwork in and the overlay out, and overlayShown is cleared by the
		// listener. Showing makes the view visible before its fade and sets the flag at once. A
		// selected button means the overlay is hidden.
		if (activity.overlayShown) {
			com.d.c.b.a(activity.artworkContainer).b(1.0F).a(activity.fadeDuration).a((b)null);
			com.d.c.b.a(targetView).b(0.0F).a(activity.fadeDuration).a(new ViewSwitchAnimationListener(this, targetView));
			
			
			activity.overlayToggleButton.setSelected(true);
			return;
		} else {
			com.d.c.b.a(activity.artworkContainer).b(0.0F).a(activity.fadeDuration).a((b)null);
			targetView.setVisibility(View.VISIBLE);
			com.d.c.b.a(targetView).b(1.0F).a(activity.fadeDuration).a((b) null);
			activity.overlayShown = true;
			activity.overlayToggleButton.setSelected(false);
			return;
		}
	}
}
