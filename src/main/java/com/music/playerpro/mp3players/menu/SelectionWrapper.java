package com.music.playerpro.mp3players.menu;

import com.actionbarsherlock.internal.view.menu.MenuWrapper;

/**
 * Shows a platform menu (a popup's) as an ActionBarSherlock Menu, so the code that fills the
 * action-mode menu can fill a row's popup too.
 */
public class SelectionWrapper extends MenuWrapper {

	public SelectionWrapper(android.view.Menu menu) {
		super(menu);
	}
}
