/*
 * Handles a tap on a row's menu button. Unless the owner is in action mode, it fills the popup
 * menu with album, artist or song entries. The entries follow the row data that bindView last
 * stored in the listener, and the popup is then shown.
 */
package com.music.playerpro.mp3players.track;

import android.view.View;

import com.music.playerpro.mp3players.menu.PopupMenuHelper;
import com.music.playerpro.mp3players.menu.SelectionWrapper;

final class TrackItemClickListener implements android.view.View.OnClickListener {
	final TrackMenuItemListener item;
	final PopupMenuHelper helper;
	final TrackListAdapter adapter;

	TrackItemClickListener(TrackListAdapter adapter, TrackMenuItemListener item, PopupMenuHelper helper) {
		this.adapter = adapter;
		this.item = item;
		this.helper = helper;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.owner.actionMode != null)
			return;
		if (item.isAlbum) {
			TrackBrowseFragment.buildAlbumMenu(adapter.owner, new SelectionWrapper(helper.getMenu()), true,
					item.albumUnknown, item.artistUnknown);
		} else if (item.isArtist) {
			TrackBrowseFragment.buildArtistMenu(adapter.owner, new SelectionWrapper(helper.getMenu()), true,
					item.artistUnknown);
		} else {
			// A song counts as unknown for the menu only when both its album and its artist are
			// unknown.
			TrackBrowseFragment.buildSongMenu(adapter.owner, new SelectionWrapper(helper.getMenu()), true,
					item.albumUnknown && item.artistUnknown);
		}
		helper.show();
	}
}
