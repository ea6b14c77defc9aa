package com.music.playerpro.mp3players.widget2;

import com.music.playerpro.mp3players.R;

/**
 * Ids for the grid item views. The no-arg constructor leaves all of them 0, while the byte
 * constructor fills them from R. iconId is the cell's artwork, artId the now-playing indicator,
 * playIconId the menu button and queueIconId the selection overlay.
 */
public final class DisplayOptions {
	public DisplayOptions() {}
	public DisplayOptions(final byte ignored) {
		titleId = R.id.title;
		iconId = R.id.skin_grid_art;
		artId = R.id.skin_grid_indicator;
		playIconId = R.id.skin_grid_menu;
		queueIconId = R.id.skin_grid_overlay;
	}
	public int titleId, iconId, artId, playIconId, queueIconId;
}
