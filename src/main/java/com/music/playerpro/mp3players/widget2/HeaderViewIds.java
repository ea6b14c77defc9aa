/*
 * Holds a list header's view ids as public int fields. The byte constructor fills them from R.id,
 * while the no-argument constructor leaves every field 0.
 */
package com.music.playerpro.mp3players.widget2;

import com.music.playerpro.mp3players.R;

public final class HeaderViewIds {
	public HeaderViewIds() {}
	/**
	 * The byte value is never read; it only selects this overload.
	 */
	public HeaderViewIds(final byte ignored) {
		headerTitles = R.id.header_titles;
		headerTitle = R.id.header_title;
		headerSubtitle = R.id.header_subtitle;
		headerSubsubtitle = R.id.header_subsubtitle;
		headerArt = R.id.header_art;
		headerNum = R.id.header_num;
		headerShortcuts = R.id.header_shortcuts;
		headerPlayAll = R.id.header_playall;
		headerShuffleAll = R.id.header_shuffleall;
		headerShuffleAllText = R.id.header_shufflealltext;
		headerQueueAll = R.id.header_queueall;
	}
	public int headerTitles, headerTitle, headerSubtitle, headerSubsubtitle, headerArt, headerNum, headerShortcuts, headerPlayAll, headerShuffleAll, headerShuffleAllText, headerQueueAll;
}
