/*
 * Passes every change in the search text to the content fragment as the playlist name. If the
 * search view is iconified while the text is non-empty, it expands the view. A submit returns
 * false, leaving the submit unhandled here, while a text change returns true.
 */
package com.music.playerpro.mp3players.playlist;

import android.text.TextUtils;

import com.actionbarsherlock.widget.SearchView;

final class SearchQueryListener implements SearchView.OnQueryTextListener {
	final PlaylistBrowserActivity activity;
	
	SearchQueryListener(PlaylistBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onQueryTextSubmit(String query) {
		return false;
	}

	@Override
	public final boolean onQueryTextChange(String newText) {
        activity.contentFragment.setPlaylistName(newText);
        
        if (activity.searchView.isIconified() && !TextUtils.isEmpty(newText)) {
        	activity.searchView.setIconified(false);
        }
        
        return true;
	}
}
