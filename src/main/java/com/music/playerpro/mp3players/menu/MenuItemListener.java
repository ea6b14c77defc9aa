package com.music.playerpro.mp3players.menu;

import android.view.MenuItem;

/**
 * Receives the clicks of a row's popup menu (see PopupMenuHelper).
 */
public interface MenuItemListener {

	boolean onMenuItemClick(MenuItem item);
}
