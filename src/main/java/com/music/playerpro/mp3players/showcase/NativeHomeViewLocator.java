/*
 * Finds the home view of the platform action bar by android.R.id.home only, throwing
 * RuntimeException when the activity has none; getParent2 returns that view's grandparent.
 */
package com.music.playerpro.mp3players.showcase;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

final class NativeHomeViewLocator implements ActionBarViewLocator {

	private Activity activity;

	public NativeHomeViewLocator(Activity activity) {
		this.activity = activity;
	}

	@Override
	public ViewParent getParent2() {
		return getHomeView().getParent().getParent();
	}


	@Override
	public View getHomeView() {

        View home = activity.findViewById(android.R.id.home);
        if (home == null) {
            throw new RuntimeException("insertShowcaseViewWithType cannot be used when the theme has no ActionBar");
        }

		return home;
	}


}
