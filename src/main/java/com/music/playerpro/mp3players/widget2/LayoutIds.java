package com.music.playerpro.mp3players.widget2;

import com.music.playerpro.mp3players.R;

/**
 * Ids for the sliding menu: its list and edit button, the views of a menu row and the title of a
 * menu header. The no-arg constructor leaves all of them 0, while the byte constructor fills them
 * from R.
 */
public final class LayoutIds {
	public LayoutIds() {}
	public LayoutIds(final byte ignored) {
		listId = R.id.skin_menu_list;
		editButtonId = R.id.slidingmenu_edit;
		titleId = R.id.title;
		iconId = R.id.icon;
		indicatorId = R.id.skin_menu_indicator;
		countId = R.id.skin_menu_count;
		unavailableId = R.id.skin_menu_unavailable;
		dragHandleId = R.id.skin_menu_handle;
		headerTitleId = R.id.title;
	}
	public int listId, editButtonId, titleId, iconId, indicatorId, countId, unavailableId, dragHandleId, headerTitleId;
}
