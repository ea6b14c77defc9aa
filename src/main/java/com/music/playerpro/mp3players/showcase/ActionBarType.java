package com.music.playerpro.mp3players.showcase;

/**
 * Which action bar implementation an activity uses; ActionBarLocatorFactory picks the home view
 * locator by it.
 */
final class ActionBarType {
	static final int NATIVE = 0;
	static final int APP_COMPAT = 1;
	static final int SHERLOCK = 2;

	private ActionBarType() {
	}
}
