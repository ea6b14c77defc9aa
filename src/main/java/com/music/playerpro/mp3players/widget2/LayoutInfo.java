package com.music.playerpro.mp3players.widget2;

import com.music.playerpro.mp3players.R;

/**
 * Ids for the now-playing bar of the library screens. The no-arg constructor leaves all of them
 * 0, while the byte constructor fills them from R.
 */
public final class LayoutInfo {
	public LayoutInfo() {}
	public LayoutInfo(final byte ignored) {
		nowPlayingBarId = R.id.skin_nowplaying;
		titleId = R.id.skin_np_title;
		artistId = R.id.skin_np_artist;
		playPauseId = R.id.skin_np_playpause;
		controlsId = R.id.skin_np_controls;
		backgroundId = R.id.skin_np_background;
		artworkFrontId = R.id.skin_np_art_front;
		artworkBackId = R.id.skin_np_art_back;
	}
	public int nowPlayingBarId, titleId, artistId, playPauseId, controlsId, backgroundId, artworkFrontId, artworkBackId;
}
