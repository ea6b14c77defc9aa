/*
 * Opens a row's popup menu when its play icon is clicked, but only outside action mode. The menu
 * is rebuilt on each click as a single-item menu, using the unknown-album and unknown-artist flags
 * that bindView last stored in that cell's AlbumMenuItemHandler.
 */
package com.music.playerpro.mp3players.album;

import android.view.View;

import com.music.playerpro.mp3players.menu.PopupMenuHelper;
import com.music.playerpro.mp3players.menu.SelectionWrapper;

final class AlbumArtClickListener implements View.OnClickListener {

	final AlbumAdapter adapter;
	final PopupMenuHelper menuHelper;
	final AlbumMenuItemHandler menuHandler;

	AlbumArtClickListener(final AlbumAdapter adapter, final PopupMenuHelper menuHelper, final AlbumMenuItemHandler menuHandler) {
	    this.adapter = adapter;
		this.menuHelper = menuHelper;
		this.menuHandler = menuHandler;
	}

	public final void onClick(final View view) {
		if (adapter.owner.actionMode == null) {
			AlbumListFragment2.buildActionMenu(adapter.owner, new SelectionWrapper(menuHelper.getMenu()), true, menuHandler.hasArtwork, menuHandler.isUnknownArtist);
			menuHelper.show();
		}
	}
}
