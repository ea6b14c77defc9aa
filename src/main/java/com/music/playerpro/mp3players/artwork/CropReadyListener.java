package com.music.playerpro.mp3players.artwork;

import android.graphics.RectF;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Shows the size of the crop selection when the cropper is about to draw with a selection that
 * changed (once the image is laid out, and after each move of the crop window).
 */
final class CropReadyListener implements ViewTreeObserver.OnPreDrawListener {
	private final ArtCropperActivity activity;
	private final TextView dimensions;
	private final RectF shown = new RectF();

	CropReadyListener(ArtCropperActivity activity, TextView dimensions) {
		this.activity = activity;
		this.dimensions = dimensions;
	}

	@Override
	public boolean onPreDraw() {
		// Setting the text asks for another draw, so it is only set for a new selection.
		RectF rect = activity.cropView.getActualCropRect();
		if (!rect.equals(shown)) {
			shown.set(rect);
			ArtCropperActivity.updateDimensions(activity.cropView, dimensions);
		}
		return true;
	}
}
