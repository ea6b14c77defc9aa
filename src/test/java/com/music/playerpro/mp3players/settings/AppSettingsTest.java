/*
 * Checks AppSettings against the application's shared preferences by making a new instance over
 * the same context, as a later run of the app would. One test saves tabs and start screens and
 * reads them back. The other checks the first-launch and version state.
 */
package com.music.playerpro.mp3players.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.music.playerpro.mp3players.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest
{
	/** What one run saves, the next run (a new instance over the same preferences) reads back. */
	@Test
	public void tabsAndStartTabSurviveANewInstance()
	{
		Context context = RuntimeEnvironment.getApplication();
		AppSettings settings = new AppSettings(context);
		List<Integer> tabs = Arrays.asList(R.id.songtab, R.id.searchtab, R.id.albumtab);
		settings.setTabs(tabs);
		settings.setStartTab(R.id.songtab);
		settings.setStartupScreen("startup_screen_last_library");
		settings.save();

		// A fresh instance holds nothing in memory, so these values can only come from the saved
		// preferences.
		AppSettings next = new AppSettings(context);
		assertEquals(tabs, next.getTabs());
		assertEquals(R.id.songtab, next.getStartTab());
		assertEquals("startup_screen_last_library", next.getLastStartupScreen());
	}

	/** The start-up migrations rest on this: only the first run sees version 0. */
	@Test
	public void onlyTheFirstRunIsAFreshInstall()
	{
		Context context = RuntimeEnvironment.getApplication();
		AppSettings first = new AppSettings(context);
		assertTrue(first.isFirstLaunch());
		assertEquals(0, first.getLastVersion());

		// Nothing is saved between the two instances, so whatever ends the first launch was
		// recorded by the first instance itself.
		AppSettings second = new AppSettings(context);
		assertFalse(second.isFirstLaunch());
		assertEquals(315, second.getLastVersion());
		assertFalse(second.isUpdatePending());
	}
}
