/*
 * Holds the data of the row a grid cell currently shows; bindView rewrites it on each rebind
 * because cells are recycled. A popup menu click copies that row into the owner as a one-album
 * selection, then passes the wrapped item to the owner's action handler.
 */
package com.music.playerpro.mp3players.album;

import android.view.MenuItem;

import com.music.playerpro.mp3players.menu.MenuItemListener;
import com.music.playerpro.mp3players.menu.MenuItemWrapper;

final class AlbumMenuItemHandler implements MenuItemListener {

	final AlbumListFragment2 owner;
	public String albumName;
	public int position;
	public boolean hasArtwork;
	public String artistName;
	public boolean isUnknownArtist;
	public long albumId;

	AlbumMenuItemHandler(final AlbumListFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onMenuItemClick(final MenuItem item) {
		owner.albumId = albumId;
		owner.albumName = albumName;
		owner.artistName = artistName;
		owner.albumIds = new long[] { albumId };
		owner.selectedPositions = new int[] { position };
		return AlbumListFragment2.handleActionItem(owner, new MenuItemWrapper(item));
	}
}
