package com.music.playerpro.mp3players;

import android.text.TextUtils;

import com.actionbarsherlock.widget.SearchView;

/**
 * The action bar search: every change of the query filters the current fragment.
 */
final class SearchQueryListener implements SearchView.OnQueryTextListener {
	final BrowsingActivity activity;

	SearchQueryListener(BrowsingActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returning false leaves submit handling to the search view.
	 */
	@Override
	public final boolean onQueryTextSubmit(String query) {
		return false;
	}

	@Override
	public final boolean onQueryTextChange(String newText) {
		// The fragment takes the query as its filter; an empty query clears it.
		activity.currentFragment.setPlaylistName(newText);
		if (activity.searchView.isIconified() && !TextUtils.isEmpty(newText)) {
			activity.searchView.setIconified(false);
		}
		return true;
	}
}
