package com.music.playerpro.mp3players;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.SimpleSwipeUndoAdapter;

/**
 * Forwards menu actions to the adapter and reads rows by position.
 */
public final class SlidingMenuController extends SimpleSwipeUndoAdapter {

	private SlidingMenuAdapter adapter;

	public SlidingMenuController(
			SlidingMenuAdapter adapter,
			Context context,
			OnDismissCallback onTouchCallback) {
		super(adapter, context, onTouchCallback);
		this.adapter = adapter;
	}

	/**
	 * Each row has a list row's layout at once: the animation that inserts the hidden tabs' rows on
	 * entering edit mode sets a new row's height before the list has added it.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		if (row.getLayoutParams() == null)
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		return row;
	}

	public final void setListView(DynamicListView listView) {
		adapter.setListView(listView);
	}

	public final void setEditMode(boolean editOn) {
		adapter.setEditMode(editOn);
	}

	public final void selectItem(int position) {
		adapter.selectItem(position);
	}

	public final void toggleItem(int position) {
		adapter.toggleItem(position);
	}

	public final void reloadItems() {
		adapter.reloadItems();
	}

	public final void selectItemById(int viewType) {
		adapter.selectItemById(viewType);
	}

	public final int getFavoriteCount() {
		return adapter.getFavoriteCount();
	}

	/**
	 * The position of the Browsers header, the row right after the favorites.
	 */
	public final int getPlayingPosition() {
		return adapter.getFavoriteCount() + 1;
	}

	public final int getBrowserId(int position) {
		// No type check: a header or favorite row returns its own view type.
		return ((ListItem) adapter.getItem(position)).getViewType();
	}

	public final int getFavoriteId(int position) {
		// -1 for any row that is not a favorite.
		int id = -1;
		ListItem item = (ListItem)adapter.getItem(position);
		if (item.getItemType() == ItemType.FAVORITES_ITEM) {
			id = ((FavoritesItem)item).getItem().getId();
		} else {
			id = -1;
		}
		return id;
	}

}
