/*
 * Holds the data that bindView stores for one row. When an entry in that row's popup menu is
 * picked, it copies the data into the owner's selection fields as a one-item selection. It then
 * hands the item to the owner's album, artist or song action handler. isAlbum is checked first,
 * then isArtist, and neither means a track.
 */
package com.music.playerpro.mp3players.track;

import android.view.MenuItem;

import com.music.playerpro.mp3players.menu.MenuItemListener;
import com.music.playerpro.mp3players.menu.MenuItemWrapper;

final class TrackMenuItemListener implements MenuItemListener {
	final TrackBrowseFragment owner;
	public boolean isAlbum;
	public boolean isArtist;
	public long itemId;
	public boolean albumUnknown;
	public boolean artistUnknown;
	public String artistName;
	public String albumName;
	public int itemPosition;

	private TrackMenuItemListener(TrackBrowseFragment owner) {
		this.owner = owner;
	}

	TrackMenuItemListener(TrackBrowseFragment owner, byte b) {
		this(owner);
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		boolean b;
		if (isAlbum) {
			owner.selectedAlbumId = itemId;
			owner.selectedAlbumName = albumName;
			owner.selectedArtistName = artistName;

			owner.selectedAlbumIds = new long[] {
					itemId
			};
			owner.selectedAlbumPositions = new int[] {
					itemPosition
			};
			// Only the album arrays are set and the artist arrays are nulled here; the song
			// selection fields are left as they were.
			owner.selectedArtistIds = null;
			owner.selectedArtistPositions = null;
			b = TrackBrowseFragment.onAlbumActionItemClicked(owner, new MenuItemWrapper(item));
		} else if (isArtist) {
			owner.selectedArtistId = itemId;
			owner.selectedArtistLabel = artistName;
			owner.selectedArtistIds = new long[] {
					itemId
			};
			owner.selectedArtistPositions = new int[] {
					itemPosition
			};
			owner.selectedAlbumIds = null;
			owner.selectedAlbumPositions = null;
			b = TrackBrowseFragment.onArtistActionItemClicked(owner, new MenuItemWrapper(item));
		} else {
			// The song path first has the owner read the track at itemPosition. It then sets
			// one-item song arrays and nulls both the album and artist arrays.
			TrackBrowseFragment.setTrackFromCursor(owner, itemPosition);
			owner.selectedSongIds = new long[] {
					itemId
			};
			owner.selectedSongPositions = new int[] {
					itemPosition
			};
			owner.selectedArtistIds = null;
			owner.selectedArtistPositions = null;
			owner.selectedAlbumIds = null;
			owner.selectedAlbumPositions = null;
			b = TrackBrowseFragment.onSongActionItemClicked(owner, new MenuItemWrapper(item));
		}
		return b;
	}
}
