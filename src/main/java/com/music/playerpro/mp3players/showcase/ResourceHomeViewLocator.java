/*
 * Finds the home view for ActionBarActivity screens: first by the platform android.R.id.home, then
 * by an id named home in the app's own package, throwing RuntimeException if neither resolves;
 * getParent2 returns that view's grandparent.
 */
package com.music.playerpro.mp3players.showcase;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

final class ResourceHomeViewLocator implements ActionBarViewLocator {

	private Activity activity;

	public ResourceHomeViewLocator(Activity activity) {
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
	        // The fallback id is resolved by name at runtime from the app's own package.
	        int homeId = activity.getResources().getIdentifier("home", "id", activity.getPackageName());
	        home = activity.findViewById(homeId);
	        if (home == null) {
	            throw new RuntimeException("insertShowcaseViewWithType cannot be used when the theme has no ActionBar");
	        }
        }

		return home;
	}


}
