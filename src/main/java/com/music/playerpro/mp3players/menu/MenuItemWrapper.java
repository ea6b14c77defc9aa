package com.music.playerpro.mp3players.menu;

/**
 * Shows a platform menu item (a popup's) as an ActionBarSherlock MenuItem, so the action-mode
 * item handlers can take popup clicks too.
 */
public class MenuItemWrapper extends com.actionbarsherlock.internal.view.menu.MenuItemWrapper {

	public MenuItemWrapper(android.view.MenuItem item) {
		super(item);
	}
}
