package com.music.playerpro.mp3players.artwork;

import android.view.View;

/**
 * Turns the image being cropped a quarter turn clockwise.
 */
final class RotateClickListener implements View.OnClickListener {
	private final ArtCropperActivity activity;

	RotateClickListener(ArtCropperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.cropView.rotateImage(90);
	}
}
