package com.music.playerpro.mp3players.widget2;

import com.music.playerpro.mp3players.R;

/**
 * Ids for the list row views. The no-arg constructor leaves all of them 0, while the byte
 * constructor fills them from R. iconId is the row's art or icon, artId the now-playing
 * indicator, playIconId the menu button and queueIconId the selection mark; in the edit row the
 * icon is the drag handle.
 */
public final class ListStyle {
	public ListStyle() {}
	public ListStyle(final byte ignored) {
		titleId = R.id.title;
		subtitleId = R.id.skin_subtitle;
		durationId = R.id.skin_duration;
		iconId = R.id.icon;
		artId = R.id.art;
		playIconId = R.id.menu;
		queueIconId = R.id.skin_queue_icon;
		progressId = R.id.skin_progress;
		dragHandle = R.id.icon;
	}
	public int titleId, subtitleId, durationId, iconId, artId, playIconId, queueIconId, progressId, dragHandle;
}
