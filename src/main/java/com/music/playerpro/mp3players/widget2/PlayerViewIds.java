/*
 * Holds the full player's view ids as public int fields. The byte constructor copies them from
 * R.id, while the no-argument constructor leaves every field 0.
 */
package com.music.playerpro.mp3players.widget2;

import com.music.playerpro.mp3players.R;

public final class PlayerViewIds {
	public PlayerViewIds() {}
	/**
	 * The byte value is never read; it only selects this overload.
	 */
	public PlayerViewIds(final byte ignored) {
		currentTime = R.id.mp_currenttime;
		totalTime = R.id.mp_totaltime;
		seekBar = R.id.mp_seekbar;
		albumArt = R.id.mp_album_art;
		nowPlayingArtistAlbum = R.id.mp_nowplaying_artist_album;
		nowPlayingArtist  = R.id.mp_nowplaying_artist;
		nowPlayingAlbum = R.id.mp_nowplaying_album;
		nowPlayingTitle = R.id.mp_nowplaying_title;
		trackNum = R.id.mp_tracknum;
		controlPrev = R.id.mp_control_prev;
		controlPause = R.id.mp_control_pause;
		controlNext = R.id.mp_control_next;
		nowPlayingPlaylist = R.id.mp_nowplaying_playlist;
		playlistContent = R.id.plist_content;
		controlShuffle = R.id.mp_control_shuffle;
		controlRepeat = R.id.mp_control_repeat;
		controlsAux = R.id.mp_controls_aux;
		volumeRatingsFlipper = R.id.mp_volume_ratings_flipper;
		ratingBar = R.id.mp_rating_bar;
		controlVolume = R.id.mp_control_vol;
		volumeBar = R.id.mp_volume_bar;
		shortcuts = R.id.mp_shortcuts;
		shortcutViewLyrics = R.id.mp_shortcut_viewlyrics;
		shortcutViewLyricsText = R.id.mp_shortcut_viewlyricstext;
		shortcutShare = R.id.mp_shortcut_share;
		shortcutShareText = R.id.mp_shortcut_sharetext;
		shortcutAddTo = R.id.mp_shortcut_addto;
		shortcutAddToText = R.id.mp_shortcut_addtotext;
		controlClose = R.id.mp_control_close;
		// Unlike the other fields, this one is not read from R and stays 0 after construction.
		defaultArtResource = 0;
		controlOverflow = R.id.mp_control_overflow;
		controlSlidingPanel = R.id.mp_control_slidingpanel;
		controlsBackground = R.id.mp_controls_bg;
	}
	/**
	 * The fields are public and mutable, so a caller can replace single ids after either
	 * constructor has run.
	 */
	public int trackNum, seekBar, currentTime, totalTime, albumArt, controlShuffle, controlPrev, controlPause, controlNext, controlRepeat, volumeBar, controlVolume, controlClose, ratingBar, defaultArtResource, controlOverflow;
	public int shortcuts, shortcutViewLyrics, shortcutViewLyricsText, shortcutAddTo, shortcutAddToText, volumeRatingsFlipper, nowPlayingArtist, nowPlayingAlbum, nowPlayingArtistAlbum, nowPlayingTitle, playlistContent, nowPlayingPlaylist, shortcutShare, shortcutShareText, controlsAux, controlsBackground;
	public int controlSlidingPanel;
}
