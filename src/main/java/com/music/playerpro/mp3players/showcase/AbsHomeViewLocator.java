/*
 * Finds the home view for Sherlock action bars: first by the platform android.R.id.home, then by
 * an abs__home id resolved by name in the app's own package, throwing RuntimeException if neither
 * exists.
 */
package com.music.playerpro.mp3players.showcase;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

final class AbsHomeViewLocator implements ActionBarViewLocator {

	private Activity activity;

	public AbsHomeViewLocator(Activity activity) {
		this.activity = activity;
	}

	@Override
	public ViewParent getParent2() {
		// The container is the home view's grandparent; this throws the same exception when there
		// is no home view.
		return getHomeView().getParent().getParent();
	}


	@Override
	public View getHomeView() {

        View home = activity.findViewById(android.R.id.home);

        if (home == null) {
	        int homeId = activity.getResources().getIdentifier("abs__home", "id", activity.getPackageName());
	        home = activity.findViewById(homeId);
	        if (home == null) {
	            throw new RuntimeException("insertShowcaseViewWithType cannot be used when the theme has no ActionBar");
	        }
        }

		return home;
	}


}
