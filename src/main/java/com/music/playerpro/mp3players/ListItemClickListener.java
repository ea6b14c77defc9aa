package com.music.playerpro.mp3players;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * A click on a sliding menu row. In edit mode it shows or hides a tab, or removes a favorite.
 * Otherwise a tab or favorite row becomes the shown content (header rows do nothing); choosing the
 * one already shown only closes the menu. A favorite that is a single track or a video starts it
 * and keeps the current content.
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener {
	final BrowsingActivity activity;

	ListItemClickListener(BrowsingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.pendingFlag) {
			activity.listAdapter.toggleItem(position);
			return;
		}
		final ListItem item = (ListItem) activity.listAdapter.getItem(position);
		int tabId;
		int favoriteId;
		if (item.getItemType() == ItemType.BROWSER_ITEM) {
			tabId = item.getViewType();
			favoriteId = -1;
		} else if (item.getItemType() == ItemType.FAVORITES_ITEM) {
			tabId = -1;
			favoriteId = activity.listAdapter.getFavoriteId(position);
		} else {
			return;
		}
		if (tabId == activity.contentId && favoriteId == activity.favoriteId && !activity.backStacked) {
			activity.slidingMenu.closeMenu();
			return;
		}
		final MediaPlaybackCallback fragment = BrowsingActivity.createTabFragment(activity, tabId, favoriteId);
		if (fragment != null) {
			activity.listAdapter.selectItem(position);
			activity.contentId = tabId;
			BrowsingActivity.currentContentId = tabId;
			activity.favoriteId = favoriteId;
			activity.currentFragment = fragment;
			// The fragment shows its content once the menu has closed (see MenuOpenedListener).
			fragment.setTrackInfo(activity.browseMode, activity.nowPlayingTrackId, activity.nowPlayingAlbumId, activity.nowPlayingArtistId, activity.nowPlayingData);
			activity.searchView.setQueryHint(activity.getString(fragment.getQueueSize()));
			activity.backStacked = false;
			activity.fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			activity.fragmentManager.beginTransaction()
					.replace(R.id.browsing_content, (SherlockFragment) fragment)
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.commit();
			activity.uiHandler.post(new DeferredRefreshRunnable(activity));
		}
		activity.slidingMenu.closeMenu();
	}
}
