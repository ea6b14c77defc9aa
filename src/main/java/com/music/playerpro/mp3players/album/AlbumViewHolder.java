/*
 * Extends ViewHolder with the cell's popup handler and its bound album id.
 */
package com.music.playerpro.mp3players.album;

import com.music.playerpro.mp3players.ViewHolder;

final class AlbumViewHolder extends ViewHolder {

	public AlbumMenuItemHandler menuHolder;
	public long albumId;
}
