/*
 * Holds one list row's views, backgrounds and menu listener, filled once in newView; header rows
 * set only titleView and rowBackground and leave the rest null.
 */
package com.music.playerpro.mp3players.track;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.music.playerpro.mp3players.ViewHolder;

final class TrackViewHolder extends ViewHolder {
	public Drawable normalBackground;
	Drawable rowBackground;
	public TrackMenuItemListener menuData;
	ImageView nowPlayingView;
	ImageView albumArtView;
	ImageView menuButton;
	ImageView selectionView;

	private TrackViewHolder() {}

	TrackViewHolder(byte b) {
		this();
	}
}
