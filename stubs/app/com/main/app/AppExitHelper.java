// Stands in for com.main.app.AppExitHelper, outside code that no package registry serves.
// Written from the app's two calls only: it lets the app start and leave as it would without it.
package com.main.app;

import android.app.Activity;

public final class AppExitHelper {

	private AppExitHelper() {
	}

	/** Called as the start activity is created; the stand-in has nothing to hook in. */
	public static void attach(Activity activity) {
	}

	/** Leaves the screen the way Back would: the activity finishes. */
	public static void jExit(Activity activity) {
		activity.finish();
	}
}
