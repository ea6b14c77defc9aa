/*
 * Verifies that creating VideoBrowserActivity starts BrowsingActivity with the "browser" extra set
 * to "video" and then marks itself finishing.
 */
package com.music.playerpro.mp3players.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.music.playerpro.mp3players.BrowsingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video launcher entry: it opens the library screen on its video tab and closes itself. */
@RunWith(RobolectricTestRunner.class)
public class VideoBrowserActivityTest
{
	@Test
	public void opensTheBrowserOnTheVideoTab()
	{
		// Only create() is driven, so the start and finish checked below must come from onCreate.
		VideoBrowserActivity launcher = Robolectric.buildActivity(VideoBrowserActivity.class).create().get();

		// The shadow records started intents instead of launching them, so BrowsingActivity itself
		// never runs here.
		Intent browser = shadowOf(launcher).getNextStartedActivity();
		assertEquals(BrowsingActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("video", browser.getStringExtra("browser"));
		assertTrue(launcher.isFinishing());
	}
}
