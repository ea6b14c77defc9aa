/*
 * Locates an action bar's home view and a parent container above it.
 */
package com.music.playerpro.mp3players.showcase;

import android.view.View;
import android.view.ViewParent;

interface ActionBarViewLocator {
	ViewParent getParent2();
	View getHomeView();
}
