/*
 * Each time the button is clicked while the menu is available, rebuilds and shows the activity's
 * popup menu for the current track. Which entries appear depends on the track's metadata. Their
 * ids are the ones OptionsMenuItemListener switches on.
 */
package com.music.playerpro.mp3players;

import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.music.playerpro.mp3players.menu.SelectionWrapper;

final class MoreMenuClickListener implements View.OnClickListener {
	
	final MediaPlaybackActivity activity;

		  MoreMenuClickListener(MediaPlaybackActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		
		if (activity.isMenuAvailable()) {
			// An artist name of "<unknown>" counts as absent. Album entries additionally need an
			// album id other than -1.
			boolean useArtistUrl = activity.artistName != null && !activity.artistName.equals("<unknown>");
			boolean useAlbumUrl = activity.albumName != null && !activity.albumName.equals("<unknown>") && activity.albumId != -1;
			
			// Clearing first keeps repeated clicks from stacking duplicate items.
			final Menu mMenu = new SelectionWrapper(activity.popupMenu.getMenu());
			mMenu.clear();
			
			if (useAlbumUrl) {
				mMenu.add(0, 25, 0, R.string.goto_album);
			}
			if (useArtistUrl)
				mMenu.add(0, 26, 0, R.string.goto_artist);
			
			if(activity.settings.isFolderBrowsingEnabled()) {
				mMenu.add(0, 51, 0, R.string.goto_folder);
			}
			
			mMenu.add(0, 55, 0, R.string.view_details);
			if (useAlbumUrl) {
				mMenu.add(0, 16, 0, R.string.get_album_info);	
			}
			mMenu.add(0, 40, 0, R.string.manage_album_art);
			mMenu.add(0, 36, 0, R.string.edit_item);
			mMenu.add(0, 37, 0, R.string.search_title);
			mMenu.add(0, 2, 0, R.string.ringtone_menu_short);
			mMenu.add(0, 10, 0, R.string.delete_item);
			activity.popupMenu.show();
		}
	}
}
