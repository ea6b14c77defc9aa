package com.music.playerpro.mp3players.artwork;

import android.widget.CompoundButton;
import android.widget.SeekBar;

/**
 * Fixes the crop window to the chosen aspect ratio, or frees it; the ratio seek bars work only
 * while it is fixed.
 */
final class AspectToggleListener implements CompoundButton.OnCheckedChangeListener {
	private final ArtCropperActivity activity;
	private final SeekBar aspectXSeek;
	private final SeekBar aspectYSeek;

	AspectToggleListener(ArtCropperActivity activity, SeekBar aspectXSeek, SeekBar aspectYSeek) {
		this.activity = activity;
		this.aspectXSeek = aspectXSeek;
		this.aspectYSeek = aspectYSeek;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		activity.cropView.setFixedAspectRatio(checked);
		aspectXSeek.setEnabled(checked);
		aspectYSeek.setEnabled(checked);
	}
}
