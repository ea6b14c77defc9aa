package com.music.playerpro.mp3players.widgets;

import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.music.playerpro.mp3players.widget2.IconProvider;

/**
 * Keeps the action bar's home button in step with the sliding menu. While the menu is enabled,
 * home opens it and its indicator follows the menu as it slides; while it is disabled (a
 * drill-down is shown, or the screen has no menu) home is an up button and the menu cannot be
 * slid open. The options menu is rebuilt whenever the menu opens or closes.
 */
public final class SlidingMenuHelper {

	private final SherlockFragmentActivity activity;
	private final SlidingMenu slidingMenu;
	private boolean menuEnabled = true;

	public SlidingMenuHelper(SherlockFragmentActivity activity, IconProvider iconProvider, SlidingMenu slidingMenu) {
		this.activity = activity;
		this.slidingMenu = slidingMenu;
	}

	public void onPostCreate() {
		syncState();
	}

	public void onConfigurationChanged() {
		syncState();
	}

	public void setMenuEnabled(boolean enabled) {
		menuEnabled = enabled;
		slidingMenu.setSlidingEnabled(enabled);
		syncState();
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingMenu.setSlidingEnabled(enabled);
	}

	/**
	 * The home view moves with the menu, up to a quarter of its width when the menu is open.
	 */
	public void onSlide(float percentOpen) {
		final View home = activity.findViewById(android.R.id.home);
		if (home != null && menuEnabled) {
			home.setTranslationX(-home.getWidth() / 4f * percentOpen);
		}
	}

	public void onMenuOpened() {
		onSlide(1f);
		activity.supportInvalidateOptionsMenu();
	}

	public void onMenuClosed() {
		onSlide(0f);
		activity.supportInvalidateOptionsMenu();
	}

	private void syncState() {
		final ActionBar actionBar = activity.getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(!menuEnabled);
		onSlide(slidingMenu.isMenuShowing() ? 1f : 0f);
	}
}
