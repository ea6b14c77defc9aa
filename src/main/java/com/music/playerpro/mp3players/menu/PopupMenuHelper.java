/*
 * Wraps a platform PopupMenu made through create(). Its menu is filled through getMenu() before
 * show(). Clicks reach the MenuItemListener, whose return value tells the popup whether the click
 * was handled.
 */
package com.music.playerpro.mp3players.menu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * A row's popup menu, anchored at the row's menu icon. Its clicks go to a MenuItemListener.
 */
public class PopupMenuHelper {

	private final PopupMenu popupMenu;

	private PopupMenuHelper(final Context context, final View anchor) {
		popupMenu = new PopupMenu(context, anchor);
	}

	public static PopupMenuHelper create(final Context context, final View anchor) {
		return new PopupMenuHelper(context, anchor);
	}

	public void setOnMenuItemClickListener(final MenuItemListener listener) {
		// A new adapter is made on each call, replacing any listener set before.
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final MenuItem item) {
				return listener.onMenuItemClick(item);
			}
		});
	}

	public Menu getMenu() {
		return popupMenu.getMenu();
	}

	public void show() {
		popupMenu.show();
	}

	public void dismiss() {
		popupMenu.dismiss();
	}
}
