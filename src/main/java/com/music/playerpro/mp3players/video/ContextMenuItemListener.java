/*
 * Context-menu click handler for one list row. The caller fills the public fields with the row's
 * id, title, mime type and position. On click, those values are copied into the fragment's
 * selection state and the fragment's menu action runs.
 */
package com.music.playerpro.mp3players.video;

import android.view.MenuItem;

import com.music.playerpro.mp3players.menu.MenuItemListener;
import com.music.playerpro.mp3players.menu.MenuItemWrapper;

/**
 * Handles selection of a menu item for a single list entry
 */
final class ContextMenuItemListener implements MenuItemListener {

	public long itemId;
	public String title;
	public String mimeType;
	public int position;

	final VideoListFragment fragment;

	private ContextMenuItemListener(VideoListFragment fragment) {
		this.fragment = fragment;
	}

	ContextMenuItemListener(VideoListFragment fragment, byte unused) {
		this(fragment);
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		fragment.videoId = itemId;
		fragment.videoTitle = title;
		fragment.mimeType = mimeType;

		// An itemId of -1 is treated as a folder row. Its position becomes the only folder
		// selection and the video selection is emptied; any other id selects a video.
		if (itemId != -1) {
			fragment.selectedVideoPos = new int[] {position};
			fragment.selectedFolderPos = new int[] {};
		}
		else {
			fragment.selectedVideoPos = new int[] {};
			fragment.selectedFolderPos = new int[] {position};
		}

		return fragment.handleMenuAction(new MenuItemWrapper(item));
	}
}
