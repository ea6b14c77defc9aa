/*
 * Plays a two-minute silent song through a real MediaPlaybackService and MediaPlaybackActivity,
 * then sets a one-minute sleep timer through the player's menu and dialog. It advances the main
 * looper's clock to check that playback pauses once the minute is over. The service is created by
 * hand and its binder registered, so the activity's bind reaches it. close tears down both and
 * clears the static MusicUtils.service.
 */
package com.music.playerpro.mp3players.artdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.music.playerpro.mp3players.MediaPlaybackActivity;
import com.music.playerpro.mp3players.MediaPlaybackService;
import com.music.playerpro.mp3players.MediaPlaybackServiceStub;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.SongFiles;

import org.junit.After;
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
import java.time.Duration;

import devicestub.MediaLibraryStub;

/** The sleep timer set from the player's menu, over a two-minute song. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Kept in fields so that close can destroy them after the test, even when an assertion failed.
	 */
	private ServiceController<MediaPlaybackService> serviceController;
	private ActivityController<MediaPlaybackActivity> controller;

	@After
	public void close() {
		controller.pause().stop().destroy();
		serviceController.destroy();
		MusicUtils.service = null;
	}

	@Test
	public void aOneMinuteTimerPausesPlaybackWhenTheMinuteHasPassed() throws Exception {
		File music = temp.newFolder("music");
		// two minutes of silent MPEG-1 Layer III frames (26 ms each)
		SongFiles.silence(new File(music, "long.mp3"), 4600);
		MediaLibraryStub.install(music);
		Application app = RuntimeEnvironment.getApplication();
		long id;
		// The library holds only this song, so the first row's _id is its id.
		try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, null, null, null)) {
			c.moveToFirst();
			id = c.getLong(0);
		}
		serviceController = Robolectric.buildService(MediaPlaybackService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlaybackService.class),
				serviceController.get().onBind(new Intent()));
		// The song is queued through the service's own binder before the activity starts.
		MediaPlaybackServiceStub.asInterface(serviceController.get().onBind(new Intent())).open(new long[] { id }, 0);
		controller = Robolectric.buildActivity(MediaPlaybackActivity.class).setup();
		idle();
		MediaPlaybackActivity player = controller.get();
		// Every later check on playback and the timer goes through this service reference.
		PlaybackService service = MusicUtils.service;
		service.resume();

		player.onOptionsItemSelected(new ActionMenuItem(player, 3, 50, 0, 308, "sleep"));
		player.getSupportFragmentManager().executePendingTransactions();
		// The menu item shows the dialog as a fragment tagged SleepTimerFragment; that dialog
		// holds the minus button and the confirm button.
		AlertDialog dialog = (AlertDialog) ((SleepTimerDialog) player.getSupportFragmentManager().findFragmentByTag("SleepTimerFragment")).getDialog();
		// down from the saved 30 minutes to the least, 1
		for (int i = 0; i < 40; i++) {
			dialog.findViewById(R.id.sleep_minusone).performClick();
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The remaining time is counted in whole minutes, so it reads 1 right after confirming.
		assertEquals(1, service.getSleepTimeRemaining());
		assertTrue(AppSettings.getInstance(app).isSleepTimerActive());

		// After 58 s, playback must still be running; 3 s more makes 61 s, past the 60 s limit, so
		// the timer has fired, paused playback and cleared its active flag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
		assertTrue(service.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(service.isPlaying());
		assertFalse(AppSettings.getInstance(app).isSleepTimerActive());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
