package com.music.playerpro.mp3players.track;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.playerpro.mp3players.EventTracker;
import com.music.playerpro.mp3players.MediaPlaybackCallback;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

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
		String[] titles = { "Gamma", "Alpha", "Beta" };
		for (int i = 0; i < titles.length; i++) {
			ActivityDisplayLyricsTest.writeSong(new File(music, (i + 1) + ".mp3"), titles[i], null);
		}
		MediaLibraryStub.install(music);
		ListView list = show(TrackListFragment.newInstance(null, null, null, null, 0L, null, null, null, false), 3);
		Cursor rows = (Cursor) list.getItemAtPosition(0);
		StringBuilder listed = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			rows.moveToPosition(i);
			listed.append(rows.getString(rows.getColumnIndexOrThrow("title"))).append(' ');
		}
		assertEquals("Alpha Beta Gamma ", listed.toString());
	}

	private ListView show(TrackListFragment fragment, int rows) throws Exception {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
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
