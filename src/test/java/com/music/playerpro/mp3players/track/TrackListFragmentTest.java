/*
 * Checks TrackListFragment over songs that MediaLibraryStub serves from a temporary folder. Host
 * is the minimal activity the fragment needs: it supplies an IconProvider and has empty event and
 * callback methods. show adds a fragment to a new host, polls the main looper for up to ten
 * seconds until the list holds the wanted number of rows (header views not counted), and returns
 * the ListView. One test checks the title order of the songs tab. The other builds a playlist with
 * a repeated song, narrows it with a search, selects an options item and checks which ids the
 * playlist keeps.
 */
package com.music.playerpro.mp3players.track;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.playerpro.mp3players.EventTracker;
import com.music.playerpro.mp3players.MediaPlaybackCallback;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.menu.MenuItemWrapper;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.util.Arrays;

import devicestub.MediaLibraryStub;

/** The song lists over the media library stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrackListFragmentTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/** The host the lists need: the skin, and the events they report. */
	public static class Host extends SherlockFragmentActivity implements HostProvider, EventTracker {
		private IconProvider icons;

		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			// Built after super.onCreate; show adds the fragment only after setup has finished, so
			// the IconProvider is ready by the time the list asks for it.
			icons = new IconProvider(this, AppSettings.getInstance(this, true));
		}

		public IconProvider getWidgetHost() {
			return icons;
		}

		public void recordEvent(String category, long value) {
		}

		public void recordLabeledEvent(String category, String label, long value) {
		}

		public void recordTiming(String category, long elapsed) {
		}

		public void recordCounter(String category, long total) {
		}

		public void onTrackChanged(MediaPlaybackCallback callback, String filter) {
		}

		public void onRefresh() {
		}
	}

	/** The songs tab lists the songs of the media folder, by title. */
	@Test
	public void songsTabListsTheFolder() throws Exception {
		File music = temp.newFolder("music");
		// Written out of order, with 1.mp3 as Gamma, so a list kept in file order would not pass
		// as title order.
		String[] titles = { "Gamma", "Alpha", "Beta" };
		for (int i = 0; i < titles.length; i++) {
			ActivityDisplayLyricsTest.writeSong(new File(music, (i + 1) + ".mp3"), titles[i], null);
		}
		MediaLibraryStub.install(music);
		ListView list = show(TrackListFragment.newInstance(null, null, null, null, 0L, null, null, null, false), 3);
		// The item at a position is the adapter's cursor moved to that row, so this one cursor is
		// then moved through all three rows to read their titles.
		Cursor rows = (Cursor) list.getItemAtPosition(0);
		StringBuilder listed = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			rows.moveToPosition(i);
			listed.append(rows.getString(rows.getColumnIndexOrThrow("title"))).append(' ');
		}
		// Alphabetical output shows the list is sorted by title, not by file name or id.
		assertEquals("Alpha Beta Gamma ", listed.toString());
	}

	/** Removing duplicates while a search narrows the playlist keeps the songs that the search hides. */
	@Test
	public void removingDuplicatesUnderASearchKeepsTheHiddenSongs() throws Exception {
		File music = temp.newFolder("music");
		ActivityDisplayLyricsTest.writeSong(new File(music, "1.mp3"), "Alpha", null);
		ActivityDisplayLyricsTest.writeSong(new File(music, "2.mp3"), "Beta", null);
		MediaLibraryStub.install(music);
		Context context = RuntimeEnvironment.getApplication();
		// Both song ids are found by the folder path, in the order getSongIdsForPaths returns
		// them.
		long[] ids = MusicUtils.getSongIdsForPaths(context, new String[] {music.getPath()});
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Playlists.NAME, "Mix");
		// The new playlist's id is parsed from the URI that insert returns.
		long mix = ContentUris.parseId(context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values));
		// Adding ids[0] twice gives a playlist of three entries with one duplicate, which is why
		// show waits for three rows.
		MusicUtils.addToPlaylist(context, new long[] {ids[0], ids[1], ids[0]}, mix);
		TrackListFragment fragment = TrackListFragment.newInstance(null, null, null, null, mix, "Mix", null, null, false);
		ListView list = show(fragment, 3);
		// Searching for Alpha leaves the two entries of the first song visible and hides Beta.
		fragment.setPlaylistName("Alpha");
		long end = System.currentTimeMillis() + 10000;
		// Polls for up to ten seconds until exactly the two Alpha entries remain on screen.
		while (list.getCount() - list.getHeaderViewsCount() != 2 && System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(10);
		}
		assertEquals(2, list.getCount() - list.getHeaderViewsCount());

		// Options item 68 is selected on the fragment while the search is still active.
		fragment.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(68)));

		// The playlist's ids are read back and both arrays are sorted so order does not matter:
		// one Alpha entry and the hidden Beta must remain.
		long[] kept = MusicUtils.getPlaylistTrackIds(context, mix, null);
		Arrays.sort(kept);
		Arrays.sort(ids);
		assertArrayEquals(ids, kept);
	}

	private ListView show(TrackListFragment fragment, int rows) throws Exception {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the add at once, so getListView below has a view to return.
		host.getSupportFragmentManager().executePendingTransactions();
		ListView list = fragment.getListView();
		long end = System.currentTimeMillis() + 10000;
		while (list.getCount() - list.getHeaderViewsCount() < rows && System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(10);
		}
		// Fails with the actual row count if the deadline passed first.
		assertEquals(rows, list.getCount() - list.getHeaderViewsCount());
		return list;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
