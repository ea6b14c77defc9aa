package com.music.playerpro.mp3players.widgets;

import android.view.View;
import android.widget.SeekBar;

/**
 * A slider of the equalizer skin (band, preamp, virtualizer or volume), made by SeekWidgetFactory
 * over the skin's view. The skin's sliders are SeekBars (VerticalSeekBar in the built-in skin); a
 * view of any other kind belongs to an outdated skin, and the slider then reports itself stale.
 */
public final class BandSlider {

	private final View view;
	private final SeekBar seekBar;

	BandSlider(View view) {
		this.view = view;
		seekBar = view instanceof SeekBar ? (SeekBar) view : null;
	}

	public boolean isStale() {
		return seekBar == null;
	}

	public int getProgress() {
		return seekBar.getProgress();
	}

	public void setProgress(int progress) {
		seekBar.setProgress(progress);
	}

	public void setMax(int max) {
		seekBar.setMax(max);
	}

	public Object getTag() {
		return view.getTag();
	}

	public void setTag(Object tag) {
		view.setTag(tag);
	}

	public void setListener(final BandSliderListener listener) {
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				listener.onProgressChanged(BandSlider.this, progress, fromUser);
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
				listener.onStartTrackingTouch(BandSlider.this);
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				listener.onStopTrackingTouch(BandSlider.this);
			}
		});
	}
}
