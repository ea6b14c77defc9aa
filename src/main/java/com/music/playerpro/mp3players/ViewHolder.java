/*
 * Plain public-field holder for one list row's text, image and progress views plus a selected
 * flag; it has no behavior of its own.
 */
package com.music.playerpro.mp3players;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ViewHolder
{
	public TextView titleView;
	public TextView subtitleView;
	public ImageView artView;
	public ImageView playIcon;
	public TextView durationView;
	public ProgressBar progressBar;
	public ImageView iconView;
	public ImageView queueIcon;
	public boolean selected;
}
