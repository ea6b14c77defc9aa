/*
 * Holds one list row's views, backgrounds, video id and menu listener. VideoListAdapter.newView
 * creates it and bindView refills it on every bind.
 */
package com.music.playerpro.mp3players.video;

import android.graphics.drawable.Drawable;

final class VideoViewHolder extends com.music.playerpro.mp3players.ViewHolder {
	public long videoId;
	public Drawable defaultIconBackground;
	public ContextMenuItemListener clickInfo;
	Drawable checkedBackground;
	Drawable normalBackground;

	private VideoViewHolder() {
	}

	VideoViewHolder(byte byte0) {
		this();
	}
}
