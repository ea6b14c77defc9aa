/*
 * Checks that song-list gestures reach a real bound MediaPlaybackService. bind writes three songs,
 * reads their ids from the resolver in path order, creates the service, registers its binder for
 * the component, binds MusicUtils to it and keeps the resulting MusicUtils.service. destroy tears
 * the service down and clears that static slot. Each test shows a fragment in the Host from
 * TrackListFragmentTest, acts on the list and compares the service's queue ids and index.
 */
package com.music.playerpro.mp3players.track;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import com.mobeta.android.dslv.DragSortListView;
import com.music.playerpro.mp3players.MediaPlaybackService;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;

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

import java.io.File;
import java.time.Duration;

import devicestub.MediaLibraryStub;

/** The song lists with the playback service bound: taps and queue edits reach the service. */
@RunWith(RobolectricTestRunner.class)
public class TrackListQueueTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private ServiceController<MediaPlaybackService> controller;
	private PlaybackService service;
	private long[] ids;

	@Before
	public void bind() throws Exception {
		File music = temp.newFolder("music");
		String[] titles = { "Alpha", "Beta", "Gamma" };
		for (int i = 0; i < titles.length; i++) {
			ActivityDisplayLyricsTest.writeSong(new File(music, (i + 1) + ".mp3"), titles[i], null);
		}
		MediaLibraryStub.install(music);
		Application app = RuntimeEnvironment.getApplication();
		// Sorting by _data gives ids in file order, which is Alpha, Beta, Gamma, and so also
		// matches the songs tab's title order.
		try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" },
				null, null, "_data")) {
			ids = new long[c.getCount()];
			for (int i = 0; c.moveToNext(); i++) {
				ids[i] = c.getLong(0);
			}
		}
		controller = Robolectric.buildService(MediaPlaybackService.class).create();
		// Registered before bindToService, so the bind is answered with this service's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlaybackService.class),
				controller.get().onBind(new Intent()));
		MusicUtils.bindToService(app, null);
		// Idling delivers the connection callback that fills MusicUtils.service, which is read on
		// the next line.
		idle();
		service = MusicUtils.service;
	}

	@After
	public void destroy() {
		controller.destroy();
		// MusicUtils.service is static, so it is cleared for the next test.
		MusicUtils.service = null;
	}

	/** The songs tab lists the folder's songs; a tap plays the list from that song. */
	@Test
	public void songsTabListsTheFolderAndATapPlaysThatSong() throws Exception {
		ListView list = show(TrackListFragment.newInstance(null, null, null, null, 0L, null, null, null, false), 3);
		// Tapping position 1, Beta, must queue the whole list and start playing at index 1.
		list.performItemClick(null, 1, list.getItemIdAtPosition(1));
		idle();
		assertArrayEquals(ids, service.getQueueIds());
		assertEquals(1, service.getQueueIndex());
	}

	/** In the queue, a drag moves the song in the service's queue and a swipe removes it there. */
	@Test
	public void queueDragAndSwipeReachTheService() throws Exception {
		service.enqueueIds(ids, 2);
		idle();
		DragSortListView list = (DragSortListView) show(
				TrackListFragment.newInstance(null, null, null, null, 0L, "nowplaying", null, null, false), 3);
		// Moving row 0 to position 2 turns Alpha, Beta, Gamma into Beta, Gamma, Alpha in the
		// service's queue.
		list.moveItem(0, 2);
		idle();
		assertArrayEquals(new long[] { ids[1], ids[2], ids[0] }, service.getQueueIds());
		// Removing row 1, Gamma in the new order, must leave Beta, Alpha.
		list.removeItem(1);
		// The removal runs through posted work that may be delayed, so the looper clock is
		// advanced 50 ms at a time, one second in all, rather than idled once.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertArrayEquals(new long[] { ids[1], ids[0] }, service.getQueueIds());
	}

	private ListView show(TrackListFragment fragment, int rows) throws Exception {
		// Reuses the Host from TrackListFragmentTest for the IconProvider and event methods the
		// fragment needs.
		TrackListFragmentTest.Host host = Robolectric.buildActivity(TrackListFragmentTest.Host.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		ListView list = fragment.getListView();
		long end = System.currentTimeMillis() + 10000;
		while (list.getCount() - list.getHeaderViewsCount() < rows && System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(10);
		}
		assertEquals(rows, list.getCount() - list.getHeaderViewsCount());
		return list;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
