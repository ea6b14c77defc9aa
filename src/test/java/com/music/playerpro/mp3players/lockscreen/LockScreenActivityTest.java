/*
 * Runs the music lock screen against a real MediaPlaybackService built by Robolectric, with three
 * tagged songs in a temporary library and the lock screen setting on. Setup binds MusicUtils to
 * that service's binder and starts playing the first song. One test follows the watcher service
 * from screen off to the lock screen activity, and the other presses the activity's buttons and
 * reads the service's state back. After each test the service, the watcher if one was built, and
 * MusicUtils.service are torn down.
 */
package com.music.playerpro.mp3players.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.TextView;

import com.music.playerpro.mp3players.MediaPlaybackService;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.settings.AppSettings;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;

import devicestub.MediaLibraryStub;
import devicestub.NoWallpaper;

/** The music lock screen over the real playback service, with the lock screen on in settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NoWallpaper.class)
public class LockScreenActivityTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private Application app;
	/**
	 * Built and created in setup, reached through MusicUtils, and destroyed after each test.
	 */
	private ServiceController<MediaPlaybackService> controller;
	/**
	 * Only the screen-off test builds the watcher, so teardown destroys it only when it was set.
	 */
	private ServiceController<LockScreenService> watcher;
	private PlaybackService service;
	/**
	 * These are the media ids of 1.mp3, 2.mp3 and 3.mp3 in that order, because the query sorts by
	 * path, so ids[1] is Beta's.
	 */
	private long[] ids;

	@Before
	public void bind() throws Exception {
		// These keep what they got from the first context they saw, which is an earlier test's.
		reset(AppSettings.class, "instance");
		reset(LockScreenManager.class, "instance");
		reset(KeyguardHelper.class, "keyguardManager");
		File music = temp.newFolder("music");
		String[] titles = { "Alpha", "Beta", "Gamma" };
		for (int i = 0; i < titles.length; i++) {
			song(new File(music, (i + 1) + ".mp3"), titles[i]);
		}
		MediaLibraryStub.install(music);
		app = RuntimeEnvironment.getApplication();
		// Granted up front because the watcher checks the phone's call state, which needs this
		// permission.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Committed before the service is created, so that playing starts the lock screen watcher.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(AppSettings.KEY_LOCKSCREEN_ENABLED, true).commit();
		try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" },
				null, null, "_data")) {
			ids = new long[c.getCount()];
			for (int i = 0; c.moveToNext(); i++) {
				ids[i] = c.getLong(0);
			}
		}
		controller = Robolectric.buildService(MediaPlaybackService.class).create();
		// Hands the created service's binder to any bindService for that component, so
		// MusicUtils.bindToService connects to this instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlaybackService.class),
				controller.get().onBind(new Intent()));
		MusicUtils.bindToService(app, null);
		// The connection callback arrives on the main looper, and MusicUtils.service is set only
		// after this idle.
		idle();
		service = MusicUtils.service;
		// Queues all three songs at position 0, so Alpha plays and the lock screen later shows
		// 1/3.
		service.open(ids, 0);
		service.resume();
		idle();
	}

	@After
	public void destroy() {
		if (watcher != null) {
			watcher.destroy();
		}
		controller.destroy();
		// Cleared so that a later test cannot reach this test's destroyed service through the
		// static field.
		MusicUtils.service = null;
	}

	@Test
	public void screenOffWhilePlayingShowsTheCurrentTrack() throws Exception {
		// Playing with the lock screen on started the watcher.
		Intent watch = null;
		// Drains every started service and keeps the last one aimed at LockScreenService.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (LockScreenService.class.getName().equals(i.getComponent().getClassName())) {
				watch = i;
			}
		}
		assertNotNull(watch);
		// Flags 0 and start id 1 stand for a first start of the service.
		watcher = Robolectric.buildService(LockScreenService.class, watch).create().startCommand(0, 1);
		// The keyguard check reads restricted input mode as the keyguard being up.
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		Intent started = null;
		// The watcher starts the activity from its own thread, so this polls for up to 5 seconds
		// instead of idling once.
		for (long end = System.currentTimeMillis() + 5000; started == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
			started = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());

		LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
		idle();
		assertEquals("Alpha", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		// Queue position 0 of 3 tracks is shown one-based.
		assertEquals("1/3", ((TextView) activity.findViewById(R.id.tracknum)).getText().toString());
	}

	@Test
	public void theButtonsChangeTheServiceState() throws Exception {
		// Built without an intent, because the buttons act on the MusicUtils.service bound in
		// setup.
		ActivityController<LockScreenActivity> screen = Robolectric.buildActivity(LockScreenActivity.class).setup();
		idle();
		LockScreenActivity activity = screen.get();
		activity.findViewById(R.id.control_pause).performClick();
		assertFalse(service.isPlaying());
		activity.findViewById(R.id.control_next).performClick();
		assertEquals(ids[1], service.getTrackId());
		activity.findViewById(R.id.control_shuffle).performClick();
		// Starting from the service's initial modes, one shuffle press gives mode 1 and one repeat
		// press gives mode 2.
		assertEquals(1, service.getShuffleMode());
		activity.findViewById(R.id.control_repeat).performClick();
		assertEquals(2, service.getRepeatMode());
		// The title is refreshed through the main looper after the track change, so it reads Beta
		// only after idling.
		idle();
		assertEquals("Beta", ((TextView) activity.findViewById(R.id.title)).getText().toString());
	}

	/**
	 * Nulls a static field; passing null as the target works only because each field reset here is
	 * static.
	 */
	private static void reset(Class<?> owner, String field) throws Exception {
		Field f = owner.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	private static void idle() {
		// Runs the tasks already due on the main looper; it does not wait for work posted for
		// later or done on other threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes a second of silent MPEG-1 Layer III frames and tags its title. */
	private static void song(File file, String title) throws Exception {
		SongFiles.song(file, FieldKey.TITLE, title, FieldKey.ARTIST, "Ann", FieldKey.ALBUM, "First");
	}
}
