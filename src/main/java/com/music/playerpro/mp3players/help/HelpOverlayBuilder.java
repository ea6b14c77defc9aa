package com.music.playerpro.mp3players.help;

import android.app.Activity;

import com.music.playerpro.mp3players.showcase.PointProvider;

/**
 * Builds a HelpOverlay for an activity. The overlay is shown by its show().
 */
public class HelpOverlayBuilder {

	private final HelpOverlay overlay;

	public HelpOverlayBuilder(Activity activity) {
		overlay = new HelpOverlay(activity);
	}

	public HelpOverlayBuilder setTarget(PointProvider target) {
		overlay.setTarget(target);
		return this;
	}

	public HelpOverlayBuilder setTitle(CharSequence title) {
		overlay.setTitle(title);
		return this;
	}

	public HelpOverlayBuilder setContent(CharSequence text) {
		overlay.setText(text);
		return this;
	}

	/**
	 * The overlay gets a close button besides its next button.
	 */
	public HelpOverlayBuilder setDismissible() {
		overlay.showCloseButton();
		return this;
	}

	/**
	 * The default look: the darkened backdrop, white texts and only the next button.
	 */
	public HelpOverlayBuilder withDefaults() {
		return this;
	}

	public HelpOverlay build() {
		return overlay;
	}
}
