/*
 * Exercises the five home widget providers against one running MediaPlaybackService. The @Before
 * step tags two songs by Ann and installs them as the library. It reads their ids in _data order,
 * creates and binds the service through a controller, and opens the list at index 1 so Beta plays.
 * Each test adds widgets through the shadow AppWidgetManager and hands the pause button's recorded
 * intent back to the same controller, so the widgets show and toggle that single instance. @After
 * destroys it.
 */
package com.music.playerpro.mp3players.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.music.playerpro.mp3players.MediaPlaybackService;
import com.music.playerpro.mp3players.MediaPlaybackServiceStub;
import com.music.playerpro.mp3players.PlaybackService;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.SongFiles;

import org.jaudiotagger.tag.FieldKey;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import devicestub.MediaLibraryStub;

/** Home widgets added while the playback service plays "Beta" by Ann. */
@RunWith(RobolectricTestRunner.class)
public class MediaAppWidgetProviderTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private Application app;
	private ServiceController<MediaPlaybackService> controller;
	private ShadowAppWidgetManager widgets;

	@Before
	public void play() throws Exception {
		File music = temp.newFolder("music");
		song(new File(music, "1.mp3"), "Alpha");
		song(new File(music, "2.mp3"), "Beta");
		MediaLibraryStub.install(music);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		long[] ids;
		// Sorting by _data puts 1.mp3 before 2.mp3, so ids[1], the index passed to open below, is
		// Beta.
		try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" },
				null, null, "_data")) {
			ids = new long[c.getCount()];
			for (int i = 0; c.moveToNext(); i++) {
				ids[i] = c.getLong(0);
			}
		}
		controller = Robolectric.buildService(MediaPlaybackService.class).create();
		// Wrapping onBind's binder with asInterface gives a PlaybackService handle without a
		// service connection.
		PlaybackService service = MediaPlaybackServiceStub.asInterface(controller.get().onBind(new Intent()));
		service.open(ids, 1);
		service.resume();
		// Drains what open and resume posted to the main looper before any widget is made.
		idle();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
	}

	@After
	public void destroy() {
		// Ends the service each test created, so the next @Before builds a fresh one.
		controller.destroy();
	}

	@Test
	public void eachWidgetShowsTheTrackAndItsPlayPauseTogglesTheService() {
		Class<?>[] providers = { MediaAppWidgetProvider.class, MediaAppWidgetProviderSmall.class,
				MediaAppWidgetProviderMedium.class, MediaAppWidgetProviderPlus.class, MediaAppWidgetProviderLarge.class };
		// layouts[i] pairs with providers[i]; the shadow inflates that layout as the widget's
		// view.
		int[] layouts = { R.layout.appwidget_classic, R.layout.appwidget_small, R.layout.appwidget_medium,
				R.layout.appwidget_plus, R.layout.appwidget_large };
		for (int i = 0; i < providers.length; i++) {
			// Read before each click so the check expects the opposite. Five toggles leave the
			// service opposite to where it started.
			boolean playing = MediaPlaybackService.isPlaying();
			// Adding the widget runs its onUpdate, which asks the running service for the track.
			@SuppressWarnings("unchecked")
			int id = widgets.createWidget((Class<? extends AppWidgetProvider>) providers[i], layouts[i]);
			idle();
			View widget = widgets.getViewFor(id);
			assertEquals("Beta", ((TextView) widget.findViewById(R.id.title)).getText().toString());
			assertEquals("Ann", ((TextView) widget.findViewById(R.id.artist)).getText().toString());

			// The click only records a started-service intent on the application. startCommand
			// below delivers it to the controller's service, and idle() lets the toggle finish.
			widget.findViewById(R.id.control_pause).performClick();
			Intent command = shadowOf(app).getNextStartedService();
			assertEquals(MediaPlaybackService.TOGGLEPAUSE_ACTION, command.getAction());
			controller.withIntent(command).startCommand(0, 0);
			idle();
			assertEquals(!playing, MediaPlaybackService.isPlaying());
		}
	}

	@Test
	public void hidingTheArtOnTheConfigureScreenHidesItOnTheWidget() {
		// A freshly added small widget shows its art.
		int id = widgets.createWidget(MediaAppWidgetProviderSmall.class, R.layout.appwidget_small);
		idle();
		assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.album_appwidget_art).getVisibility());

		Intent intent = new Intent(app, MediaAppWidgetConfigureSmall.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		PreferenceActivity screen = Robolectric.buildActivity(MediaAppWidgetConfigureSmall.class, intent).setup().get();
		CheckBoxPreference showArt = (CheckBoxPreference) screen.findPreference("widget_show_art");
		// The listener is called by hand because setChecked does not fire it. It must accept the
		// change before the box is unchecked.
		assertTrue(showArt.getOnPreferenceChangeListener().onPreferenceChange(showArt, false));
		showArt.setChecked(false);
		// Done must set RESULT_OK and update the widget; idle() runs the posted update before the
		// art is checked.
		screen.findViewById(R.id.widget_configure_done).performClick();
		idle();

		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// Comparing against VISIBLE accepts either GONE or INVISIBLE.
		assertFalse(widgets.getViewFor(id).findViewById(R.id.album_appwidget_art).getVisibility() == View.VISIBLE);
	}

	private static void idle() {
		// Runs the tasks queued on the main looper so posted widget and service work finishes
		// before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes a second of silent MPEG-1 Layer III frames and tags it. */
	private static void song(File file, String title) throws Exception {
		// Every song shares artist Ann and album First; only the title differs.
		SongFiles.song(file, FieldKey.TITLE, title, FieldKey.ARTIST, "Ann", FieldKey.ALBUM, "First");
	}
}
