package com.music.playerpro.mp3players.widget2;

import com.music.playerpro.mp3players.R;

/**
 * View and drawable ids of one home-widget layout, filled by BaseWidgetViews. A 0 id means the
 * layout has no such view. The field names follow PlayerViewIds, but here they mean:
 * views: trackNum = play/pause, nowPlayingAlbum = previous, nowPlayingArtist = next,
 * nowPlayingArtistAlbum = shuffle, nowPlayingTitle = repeat, controlPrev = album art,
 * controlNext = rating box, nowPlayingPlaylist = the five star views, controlShuffle = progress
 * bar, currentTime = title, totalTime = artist, albumArt = album text, seekBar = queue counter,
 * playlistContent = error text, widgetBackground = background image;
 * drawables: shortcutViewLyrics(+Text) = pause (+overlay), volumeBar/shortcuts = play (+overlay),
 * shortcutShare = next, shortcutShareText = previous, controlRepeat/controlsAux = shuffle off/on,
 * controlsBackground/ratingBar/volumeRatingsFlipper = repeat off/one/all, controlVolume = repeat
 * one overlay, shortcutAddTo/shortcutAddToText = full/empty star, controlClose = star overlay,
 * defaultArtResource = art shown without album art;
 * controlOverflow = the colour the icons are drawn in (a tint equal to it leaves them untinted);
 * controlSlidingPanel = the play/pause drawable must be drawn into a bitmap on old platforms.
 */
public final class WidgetViewIds {
	public int trackNum, nowPlayingAlbum, nowPlayingArtist, nowPlayingArtistAlbum, nowPlayingTitle;
	public int controlPrev, controlNext, controlShuffle, currentTime, totalTime, albumArt, seekBar, playlistContent, widgetBackground;
	public int[] nowPlayingPlaylist;
	public int shortcutViewLyrics, shortcutViewLyricsText, volumeBar, shortcuts, shortcutShare, shortcutShareText;
	public int controlRepeat, controlsAux, controlsBackground, ratingBar, volumeRatingsFlipper, controlVolume;
	public int shortcutAddTo, shortcutAddToText, controlClose, defaultArtResource, controlOverflow;
	public boolean controlSlidingPanel;

	/**
	 * Ids for widget size 0 (classic: album, counter, progress), 1 (small), 2 (medium: shuffle and
	 * repeat), 3 (plus: shuffle, repeat, album, counter, rating) or 4 (large: plus without the
	 * counter).
	 */
	WidgetViewIds(int size) {
		currentTime = R.id.title;
		totalTime = R.id.artist;
		trackNum = R.id.control_pause;
		nowPlayingAlbum = R.id.control_prev;
		nowPlayingArtist = R.id.control_next;
		controlPrev = R.id.album_appwidget_art;
		playlistContent = R.id.appwidget_error;
		widgetBackground = R.id.appwidget_background;
		if (size == 0 || size == 3 || size == 4)
			albumArt = R.id.album;
		if (size == 0 || size == 3)
			seekBar = R.id.tracknum;
		if (size == 0)
			controlShuffle = R.id.appwidget_progress;
		if (size >= 2) {
			nowPlayingArtistAlbum = R.id.control_shuffle;
			nowPlayingTitle = R.id.control_repeat;
		}
		if (size >= 3) {
			controlNext = R.id.rating;
			nowPlayingPlaylist = new int[] { R.id.appwidget_star1, R.id.appwidget_star2, R.id.appwidget_star3,
					R.id.appwidget_star4, R.id.appwidget_star5 };
		}

		shortcutViewLyrics = R.drawable.appwidget_control_pause_large_selector;
		volumeBar = R.drawable.appwidget_control_play_large_selector;
		shortcutShare = R.drawable.skin_next;
		shortcutShareText = R.drawable.skin_prev;
		controlRepeat = R.drawable.appwidget_control_shuffle;
		controlsAux = R.drawable.appwidget_control_shuffle_pressed;
		controlsBackground = R.drawable.appwidget_control_repeat;
		ratingBar = R.drawable.appwidget_control_repeat_pressed;
		controlVolume = R.drawable.appwidget_control_repeat_current_layer;
		volumeRatingsFlipper = R.drawable.appwidget_control_repeat_pressed;
		shortcutAddTo = R.drawable.appwidget_star_on;
		shortcutAddToText = R.drawable.appwidget_star_off;
		defaultArtResource = R.drawable.albumart_unknown;
		controlOverflow = 0xFFFFFFFF;
	}
}
