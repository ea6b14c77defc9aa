/*
 * Handles a menu click on one genre row: copies the row's id, name and position into the owning
 * fragment's selection fields as a one-item selection, then lets the fragment act on the clicked
 * item.
 */
package com.music.playerpro.mp3players.genre;

import android.view.MenuItem;

import com.music.playerpro.mp3players.menu.MenuItemListener;
import com.music.playerpro.mp3players.menu.MenuItemWrapper;

final class GenreMenuItemListener implements MenuItemListener {

	final GenreFragment owner;

	public String artName;
	public long artId;
	public boolean selected;
	public int position;

	GenreMenuItemListener(GenreFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		owner.selectedId = artId;
		owner.selectedName = artName;
		owner.selectedIds = new long[]{artId};
		owner.selectedPositions = new int[]{position};
		return owner.handleActionMenuClick(new MenuItemWrapper(item));
	}

}
