/*
 * Runs the settings screen against a real MediaPlaybackService instead of a proxy. The service is
 * created through a ServiceController and its binder is registered with the application shadow, so
 * the activity's bind to that component receives it. The test clicks two preferences and reads the
 * service's private fields by reflection. The After method destroys the service, so every test
 * must set controller.
 */
package com.music.playerpro.mp3players.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.widget.ListAdapter;

import com.music.playerpro.mp3players.MediaPlaybackService;

import devicestub.AudioHal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;

/**
 * Goes to src/test/java/com/music/playerpro/mp3players/settings/ once MediaPlaybackService is in
 * the build: the settings screen binds the real playback service and a ticked preference changes
 * the service's own value. The service keeps these values without a getter, so they are read from
 * its fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioHal.class)
public class SettingsServiceTest {
	private ServiceController<MediaPlaybackService> controller;

	@After
	public void destroy() {
		controller.destroy();
	}

	/**
	 * Same identity lookup as in the other settings test: the root row holding the preference
	 * object for key is clicked through the screen's item-click handler, and a missing row fails
	 * the test.
	 */
	private static void click(PlayerProSettingsActivity activity, String key) {
		PreferenceScreen screen = activity.getPreferenceScreen();
		ListAdapter adapter = screen.getRootAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == activity.findPreference(key)) {
				screen.onItemClick(null, null, i, adapter.getItemId(i));
				return;
			}
		}
		throw new AssertionError(key + " is not on the screen");
	}

	private Object field(String name) throws Exception {
		Field field = MediaPlaybackService.class.getDeclaredField(name);
		// The fields are private, so access checks are turned off before reading; a renamed field
		// makes getDeclaredField throw NoSuchFieldException.
		field.setAccessible(true);
		return field.get(controller.get());
	}

	@Test
	public void shuffleAndCrossfadeReachTheBoundService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		controller = Robolectric.buildService(MediaPlaybackService.class).create();
		// Registered before the activity is built, so a bind the activity makes to this component
		// is answered with this service's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlaybackService.class),
				controller.get().onBind(new Intent()));
		PlayerProSettingsActivity activity = Robolectric.buildActivity(PlayerProSettingsActivity.class).setup().get();
		// Lets the service connection and the screen's posted work run before anything is clicked.
		shadowOf(Looper.getMainLooper()).idle();

		click(activity, AppSettings.KEY_SHUFFLE);
		click(activity, AppSettings.KEY_CROSSFADE);

		// Reflection returns the boolean fields boxed, so they are compared with Boolean.FALSE and
		// Boolean.TRUE.
		assertEquals(Boolean.FALSE, field("shuffleEnabled"));
		assertEquals(Boolean.TRUE, field("crossfade"));
	}
}
