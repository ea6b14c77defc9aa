/*
 * Tests MediaPlaybackService through the PlaybackService interface the app gets from
 * MusicUtils.bindToService: queue moves, seeking, the end of a track under each repeat and shuffle
 * mode, play and skip counts, broadcast commands, the meta-changed broadcast and the cross-process
 * proxy. bind writes four one-second songs, indexes them, reads ids sorted by path so ids[i] is
 * the i-th title, then creates the service and registers its binder before binding. Track ends are
 * reached by moving the main looper's clock past the time left. destroy takes the service down and
 * clears the static MusicUtils.service.
 */
package com.music.playerpro.mp3players;

import static org.junit.Assert.assertArrayEquals;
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

import com.music.playerpro.mp3players.music.MediaStoreUtils;
import com.music.playerpro.mp3players.music.SongInfo;
import com.music.playerpro.mp3players.playlist.PlaylistCursorLoader;
import com.music.playerpro.mp3players.playlist.PlaylistStore;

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

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import devicestub.MediaLibraryStub;

/** The playback service bound as the app binds it (MusicUtils.bindToService), over four tracks. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlaybackServiceTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private Application app;
	private ServiceController<MediaPlaybackService> controller;
	private PlaybackService service;
	private long[] ids;

	@Before
	public void bind() throws Exception {
		File music = temp.newFolder("music");
		String[] titles = { "Alpha", "Beta", "Gamma", "Delta" };
		for (int i = 0; i < titles.length; i++) {
			song(new File(music, (i + 1) + ".mp3"), titles[i]);
		}
		MediaLibraryStub.install(music);
		app = RuntimeEnvironment.getApplication();
		try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" },
				null, null, "_data")) {
			ids = new long[c.getCount()];
			for (int i = 0; c.moveToNext(); i++) {
				ids[i] = c.getLong(0);
			}
		}
		controller = Robolectric.buildService(MediaPlaybackService.class).create();
		// Registering the binder lets Robolectric answer the bindService call inside
		// MusicUtils.bindToService with this service; idle then delivers the connection so
		// MusicUtils.service is set.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlaybackService.class),
				controller.get().onBind(new Intent()));
		MusicUtils.bindToService(app, null);
		idle();
		service = MusicUtils.service;
	}

	@After
	public void destroy() {
		controller.destroy();
		MusicUtils.service = null;
	}

	@Test
	public void playsTheQueueForwardAndBack() throws Exception {
		// From Beta at index 1, next reaches index 2 and two previous steps reach Alpha at index
		// 0.
		service.open(ids, 1);
		service.resume();
		assertTrue(service.isPlaying());
		assertEquals("Beta", service.getTrackName());
		service.skipNext();
		assertEquals(ids[2], service.getTrackId());
		service.skipPrevious();
		service.skipPrevious();
		assertEquals("Alpha", service.getTrackName());
		// before the first track comes the last one
		service.skipPrevious();
		assertEquals(ids[3], service.getTrackId());
	}

	@Test
	public void seekMovesThePosition() throws Exception {
		service.open(ids, 0);
		// seekTo returns the position it moved to, and the same position is read back once the
		// looper has idled.
		assertEquals(300L, service.seekTo(300));
		idle();
		assertEquals(300L, service.getCurrentPosition());
	}

	@Test
	public void theEndOfTheQueueStopsUnlessRepeatAll() throws Exception {
		// Starting on the last track, index 3: in the service's starting repeat mode its end stops
		// playback, moves back to ids[0] and broadcasts PLAYBACK_COMPLETE; after setRepeatMode(2)
		// the same end wraps to ids[0] and keeps playing.
		service.open(ids, 3);
		service.resume();
		playToEnd();
		assertFalse(service.isPlaying());
		assertEquals(ids[0], service.getTrackId());
		assertTrue(sent(MediaPlaybackService.PLAYBACK_COMPLETE));
		service.setRepeatMode(2);
		service.setQueuePosition(3);
		playToEnd();
		assertTrue(service.isPlaying());
		assertEquals(ids[0], service.getTrackId());
	}

	@Test
	public void repeatOnePlaysTheTrackAgain() throws Exception {
		service.open(ids, 1);
		// Repeat mode 1 keeps the same track when it ends, and keeps playing.
		service.setRepeatMode(1);
		service.resume();
		playToEnd();
		assertTrue(service.isPlaying());
		assertEquals(ids[1], service.getTrackId());
	}

	@Test
	public void shufflePlaysEachTrackOnceThenStops() throws Exception {
		// Shuffle is on before the queue opens; each pass checks the current track is new and
		// plays it out, and after four ends playback must be stopped with all four seen.
		service.setShuffleMode(1);
		service.open(ids, 0);
		service.resume();
		Set<Long> played = new HashSet<Long>();
		for (int i = 0; i < ids.length; i++) {
			assertTrue(played.add(service.getTrackId()));
			playToEnd();
		}
		assertFalse(service.isPlaying());
		assertEquals(ids.length, played.size());
	}

	/** A track played to its end is counted and reaches "Most played"; the next one, left before its end, is skipped. */
	@Test
	public void aTrackPlayedToItsEndIsCountedAndOneLeftEarlySkipped() throws Exception {
		service.open(ids, 1);
		service.resume();
		// Beta plays to its end and counts as played; skipNext then leaves Gamma just after it
		// starts, which counts as a skip for Gamma and not for Beta.
		playToEnd();
		service.skipNext();
		// The first playlist of type -4 is loaded directly on this thread, as its loader would in
		// the background, and must hold Beta alone.
		Cursor c = (Cursor) new PlaylistCursorLoader(app, PlaylistStore.getInstance(app).getPlaylistsOfType(-4)[0], null, null)
				.loadInBackground();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("Beta", c.getString(c.getColumnIndexOrThrow("title")));
		c.close();
		SongInfo beta = MediaStoreUtils.getSongInfo(app, ids[1]);
		// SongInfo gives the counts as strings.
		assertEquals("1", beta.playCount);
		assertEquals("0", beta.skipCount);
		assertEquals("1", MediaStoreUtils.getSongInfo(app, ids[2]).skipCount);
	}

	@Test
	public void togglePauseBroadcastPausesAndResumes() throws Exception {
		service.open(ids, 0);
		service.resume();
		// The command goes out as a SERVICECMD broadcast, and idle delivers it to the service
		// before the state is checked.
		app.sendBroadcast(new Intent(MediaPlaybackService.SERVICECMD).putExtra("command", "togglepause"));
		idle();
		assertFalse(service.isPlaying());
		app.sendBroadcast(new Intent(MediaPlaybackService.SERVICECMD).putExtra("command", "togglepause"));
		idle();
		assertTrue(service.isPlaying());
	}

	@Test
	public void metaChangedCarriesTheNewTrack() throws Exception {
		service.open(ids, 0);
		service.skipNext();
		// getBroadcastIntents keeps every broadcast sent so far in order, so the last META_CHANGED
		// found is the newest one.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = null;
		for (Intent i : sent) {
			if (MediaPlaybackService.META_CHANGED.equals(i.getAction())) {
				last = i;
			}
		}
		assertEquals("Beta", last.getStringExtra("track"));
		assertEquals(ids[1], last.getLongExtra("id", -1));
	}

	@Test
	public void aClientInAnotherProcessGetsTheSameAnswers() throws Exception {
		// The proxy wraps the service's binder as a client in another process would, so each call
		// goes through the binder interface, and its answers must match what the service holds.
		PlaybackService remote = new MediaPlaybackServiceProxy(service.asBinder());
		remote.open(ids, 2);
		remote.setRepeatMode(2);
		assertEquals("Gamma", remote.getTrackName());
		assertEquals(2, remote.getQueueIndex());
		assertEquals(2, remote.getRepeatMode());
		assertArrayEquals(ids, remote.getQueueIds());
	}

	private void playToEnd() throws Exception {
		// Idles for the rest of the track plus 100 ms so the end of playback fires, about 1100 ms
		// from position 0 for these one-second songs; the second idle runs any work that end
		// posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(service.getDuration() - service.getCurrentPosition() + 100));
		idle();
	}

	private boolean sent(String action) {
		// Looks at all broadcasts sent since the test began, not only new ones.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes a second of silent MPEG-1 Layer III frames and tags its title. */
	static void song(File file, String title) throws Exception {
		SongFiles.song(file, FieldKey.TITLE, title, FieldKey.ARTIST, "Ann", FieldKey.ALBUM, "First");
	}
}
