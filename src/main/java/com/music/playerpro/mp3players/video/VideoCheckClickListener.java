/*
 * Opens a row's popup menu when its play icon is tapped. The fragment first fills the menu, using
 * the item id that bindView stored in the row's listener.
 */
package com.music.playerpro.mp3players.video;

import android.view.View;

import com.music.playerpro.mp3players.menu.PopupMenuHelper;
import com.music.playerpro.mp3players.menu.SelectionWrapper;

final class VideoCheckClickListener implements View.OnClickListener {

	final VideoListAdapter adapter;
	final PopupMenuHelper check;
	final ContextMenuItemListener info;

	VideoCheckClickListener(VideoListAdapter videoListAdapter, PopupMenuHelper popupMenuHelper, ContextMenuItemListener contextMenuItemListener) {
		adapter = videoListAdapter;
		check = popupMenuHelper;
		info = contextMenuItemListener;
	}

	@Override
	public final void onClick(View view) {
		// Taps are ignored while an action mode is active. For non-video rows the id passed is -1.
		if (adapter.owner.actionMode == null) {
			adapter.owner.buildSelectionMenu(new SelectionWrapper(check.getMenu()), true, info.itemId);
			check.show();
		}
	}
}
