/*
 * Tests the player screen, MediaPlaybackActivity, against a real MediaPlaybackService over three
 * tagged silent songs. openPlayer writes and indexes the files, reads their ids sorted by path so
 * ids[i] matches the i-th title, creates the service and registers its binder for the activity's
 * bind, then opens the queue at track 0 before building the screen. close tears down the screen,
 * then the service, and clears the static MusicUtils.service so no later test sees it.
 */
package com.music.playerpro.mp3players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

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

import java.io.File;

import devicestub.MediaLibraryStub;

/** The player screen over the real playback service, with a queue of three tracks. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlaybackActivityTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private ServiceController<MediaPlaybackService> serviceController;
	private ActivityController<MediaPlaybackActivity> controller;
	private MediaPlaybackActivity player;
	private PlaybackService service;
	private long[] ids;

	@Before
	public void openPlayer() throws Exception {
		File music = temp.newFolder("music");
		String[] titles = { "Alpha", "Beta", "Gamma" };
		for (int i = 0; i < titles.length; i++) {
			song(new File(music, (i + 1) + ".mp3"), titles[i]);
		}
		MediaLibraryStub.install(music);
		Application app = RuntimeEnvironment.getApplication();
		try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" },
				null, null, "_data")) {
			ids = new long[c.getCount()];
			for (int i = 0; c.moveToNext(); i++) {
				ids[i] = c.getLong(0);
			}
		}
		serviceController = Robolectric.buildService(MediaPlaybackService.class).create();
		// Robolectric answers the activity's bindService with this binder, so the screen and the
		// test talk to one service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlaybackService.class),
				serviceController.get().onBind(new Intent()));
		// The queue is opened on the binder before the screen starts, so its first display is
		// Alpha, track 1 of 3.
		MediaPlaybackServiceStub.asInterface(serviceController.get().onBind(new Intent())).open(ids, 0);
		controller = Robolectric.buildActivity(MediaPlaybackActivity.class).setup();
		idle();
		player = controller.get();
		// The test uses the screen's own service reference, the one its buttons act on.
		service = player.service;
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
		serviceController.destroy();
		MusicUtils.service = null;
	}

	@Test
	public void showsTheCurrentTrack() {
		assertEquals("Alpha", text(R.id.mp_nowplaying_title));
		assertEquals("Ann", text(R.id.mp_nowplaying_artist));
		assertEquals("First", text(R.id.mp_nowplaying_album));
		assertEquals("1/3", text(R.id.mp_tracknum));
	}

	@Test
	public void playPauseReachesTheService() throws Exception {
		// The queue is open but not started, so the first click plays and the second pauses; while
		// playing, the pause button is not selected.
		player.findViewById(R.id.mp_control_pause).performClick();
		assertTrue(service.isPlaying());
		assertFalse(player.findViewById(R.id.mp_control_pause).isSelected());
		player.findViewById(R.id.mp_control_pause).performClick();
		assertFalse(service.isPlaying());
	}

	@Test
	public void nextTrackShowsOnMetaChanged() throws Exception {
		player.findViewById(R.id.mp_control_next).performClick();
		// the button hands the skip to the player's executor
		MediaPlaybackActivity.executor.submit(new Runnable() {
			@Override
			public void run() {
			}
		}).get();
		idle();
		assertEquals(ids[1], service.getTrackId());
		assertEquals("Beta", text(R.id.mp_nowplaying_title));
		assertEquals("2/3", text(R.id.mp_tracknum));
	}

	@Test
	public void repeatCyclesAllThenCurrent() throws Exception {
		// The first click gives mode 2, repeat all; with shuffle then on, the second gives mode 1,
		// the current track.
		player.findViewById(R.id.mp_control_repeat).performClick();
		assertEquals(2, service.getRepeatMode());
		service.setShuffleMode(1);
		player.findViewById(R.id.mp_control_repeat).performClick();
		// repeating one track turns shuffle off
		assertEquals(1, service.getRepeatMode());
		assertEquals(0, service.getShuffleMode());
	}

	private String text(int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes a second of silent MPEG-1 Layer III frames and tags it. */
	private static void song(File file, String title) throws Exception {
		SongFiles.song(file, FieldKey.TITLE, title, FieldKey.ARTIST, "Ann", FieldKey.ALBUM, "First");
	}
}
