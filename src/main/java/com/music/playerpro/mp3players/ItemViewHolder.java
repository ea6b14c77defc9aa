package com.music.playerpro.mp3players;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a sliding menu row, kept in the row's tag, with the row's two backgrounds and the
 * tasks that fill in its count and icon (so a recycled row can cancel them).
 */
final class ItemViewHolder {
	final TextView titleView;
	final ImageView iconView;
	final ImageView indicatorView;
	final TextView countView;
	final TextView unavailableView;
	final Drawable normalBackground;
	final Drawable selectedBackground;
	AsyncTask countTask;
	AsyncTask iconTask;

	ItemViewHolder(TextView titleView, ImageView iconView, ImageView indicatorView, TextView countView,
			TextView unavailableView, Drawable normalBackground, Drawable selectedBackground) {
		this.titleView = titleView;
		this.iconView = iconView;
		this.indicatorView = indicatorView;
		this.countView = countView;
		this.unavailableView = unavailableView;
		this.normalBackground = normalBackground;
		this.selectedBackground = selectedBackground;
	}
}
