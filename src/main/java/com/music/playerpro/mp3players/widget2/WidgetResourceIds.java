/*
 * Holds the app widget's view ids and its control drawable ids together as public ints. The byte
 * constructor fills them from R.id and R.drawable, while the no-argument constructor leaves every
 * field 0.
 */
package com.music.playerpro.mp3players.widget2;

import com.music.playerpro.mp3players.R;

public final class WidgetResourceIds {
	public WidgetResourceIds() {}
	/**
	 * The byte value is never read; it only selects this overload.
	 */
	public WidgetResourceIds(final byte ignored) {
		artist = R.id.artist;
		title = R.id.title;
		album = R.id.album;
		controlPause = R.id.control_pause;
		controlShuffle = R.id.control_shuffle;
		controlRepeat = R.id.control_repeat;
		trackNum = R.id.tracknum;
		controlPrev = R.id.control_prev;
		controlNext = R.id.control_next;
		rating = R.id.rating;
		albumArt = R.id.album_appwidget_art;
		albumArtWrapper = R.id.album_appwidget_art_wrapper;
		albumArtContainer = R.id.album_appwidget_art_container;
		dateTime = R.id.dateTime;
		ampmText = R.id.ampmText;
		dateText = R.id.dateText;
		lockscreenExitTab = R.id.lockscreen_exit_tab;
		lockscreenExitButton = R.id.lockscreen_exit_button;
		lockscreen = R.id.lockscreen;
		// From here on the values are drawable resource ids, not view ids. They suit image
		// setters, not view lookups.
		repeatDrawable = R.drawable.appwidget_control_repeat;
		repeatPressedDrawable = R.drawable.appwidget_control_repeat_pressed;
		repeatCurrentDrawable = R.drawable.appwidget_control_repeat_current_layer;
		shuffleDrawable = R.drawable.appwidget_control_shuffle;
		shufflePressedDrawable = R.drawable.appwidget_control_shuffle_pressed;
		pauseLargeDrawable = R.drawable.appwidget_control_pause_large_selector;
		playLargeDrawable = R.drawable.appwidget_control_play_large_selector;
	}
	/**
	 * View ids set from R.id; a 0 left by the empty constructor matches no view.
	 */
	public int trackNum, artist, album, controlPause, controlShuffle, controlRepeat, title, controlPrev, controlNext, rating, dateTime, ampmText, dateText, albumArt, albumArtWrapper, albumArtContainer, lockscreenExitTab, lockscreenExitButton, lockscreen;
	/**
	 * Drawable ids set from R.drawable by the byte constructor; they stay 0 after the empty
	 * constructor.
	 */
	public int repeatDrawable, repeatPressedDrawable, repeatCurrentDrawable, shuffleDrawable, shufflePressedDrawable, pauseLargeDrawable, playLargeDrawable;
}
