package com.music.playerpro.mp3players.artwork;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Sets the Y part of the crop aspect ratio from the seek bar (at least 1) and shows it.
 */
final class AspectYSeekListener implements SeekBar.OnSeekBarChangeListener {
	private final ArtCropperActivity activity;
	private final TextView label;

	AspectYSeekListener(ArtCropperActivity activity, TextView label) {
		this.activity = activity;
		this.label = label;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.aspectRatioY = Math.max(1, progress);
		activity.cropView.setAspectRatio(activity.aspectRatioX, activity.aspectRatioY);
		label.setText(String.valueOf(activity.aspectRatioY));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
