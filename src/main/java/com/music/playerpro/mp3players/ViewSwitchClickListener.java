/*
 * Toggles between the artwork and an overlay view using cross-fades of fadeDuration. Showing sets
 * overlayShown immediately. Hiding leaves it set until ViewSwitchAnimationListener hides the view
 * and clears the flag when the fade ends.
 */
package com.music.playerpro.mp3players;

import android.view.View;


final class ViewSwitchClickListener implements View.OnClickListener {
		final MediaPlaybackActivity activity;

			  ViewSwitchClickListener(MediaPlaybackActivity activity)
		{
		this.activity = activity;
		}

		public final void onClick(View view)
		{
		View targetView;
		// The overlay view is used when present, and fallbackOverlayView otherwise.
		if (activity.overlayView != null) {
			targetView = activity.overlayView;
		} else {
			targetView = activity.fallbackOverlayView;
		}	

		if (activity.overlayShown) {
			// setListener(null) removes any end listener left on the artwork by an earlier fade.
			activity.artworkContainer.animate().alpha(1.0F).setDuration(activity.fadeDuration).setListener(null);
			targetView.animate().alpha(0.0F).setDuration(activity.fadeDuration).setListener(new ViewSwitchAnimationListener(this, targetView));
			
			
			activity.overlayToggleButton.setSelected(true);
			return;
		} else {
			activity.artworkContainer.animate().alpha(0.0F).setDuration(activity.fadeDuration).setListener(null);
			targetView.setVisibility(View.VISIBLE);
			targetView.animate().alpha(1.0F).setDuration(activity.fadeDuration).setListener(null);
			activity.overlayShown = true;
			activity.overlayToggleButton.setSelected(false);
			return;
		}
	}
}
