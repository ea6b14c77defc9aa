/*
 * Chooses the home-view locator for an activity's action bar.
 */
package com.music.playerpro.mp3players.showcase;

import android.app.Activity;

final class ActionBarLocatorFactory {

	// Walks up the activity's class hierarchy to find which action bar implementation it uses.
	public static ActionBarViewLocator create(Activity activity) {

		Class<?> classLoaded = activity.getClass();

		int type = ActionBarType.NATIVE;

		// Walks the superclass chain: SherlockActivity or SherlockFragmentActivity selects the
		// Sherlock locator, ActionBarActivity selects the resource-name one, and reaching Activity
		// leaves the native one.
		while ( classLoaded != Activity.class ) {

			// Only simple names are compared, so a class of either name in any package matches.
			if ( classLoaded.getSimpleName().equals("SherlockActivity") ||
					classLoaded.getSimpleName().equals("SherlockFragmentActivity") ) {
				type = ActionBarType.SHERLOCK;
				break;
			}



			else if ( classLoaded.getSimpleName().equals("ActionBarActivity") ) {
				type = ActionBarType.APP_COMPAT;
				break;
			}

			classLoaded = classLoaded.getSuperclass();

		}




		switch (type) {
		case ActionBarType.NATIVE:
			return new NativeHomeViewLocator(activity);

		case ActionBarType.APP_COMPAT:
			return new ResourceHomeViewLocator(activity);

		case ActionBarType.SHERLOCK:
			return new AbsHomeViewLocator(activity);

		default:
			return null;

		}
	}
}
