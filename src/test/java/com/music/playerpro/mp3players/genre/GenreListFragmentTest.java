/*
 * Checks the genre tab in list mode (GenreListFragment) and grid mode (GenreFragment) against
 * MediaLibraryStub. Songs tagged with genres are written to a temporary folder and indexed, the
 * artwork service is made unbindable, and the fragment is added to the nested Host and polled
 * until its view has an adapter. A tap should reach Host.onArtistAction, which records the action,
 * the genre id and the genre name; the list test then looks up the genre's tracks by that id.
 */
package com.music.playerpro.mp3players.genre;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import android.content.Intent;
import android.database.Cursor;
import android.widget.GridView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.playerpro.mp3players.FragmentHost;
import com.music.playerpro.mp3players.MediaPlaybackCallback;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.artwork.ArtworkService;
import com.music.playerpro.mp3players.artwork.IntentHandler;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.SongFiles;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;

import devicestub.MediaLibraryStub;

import org.jaudiotagger.tag.FieldKey;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The genre tab (list and grid mode) against the media stand-in: the tagged genres, and a tap. */
@RunWith(RobolectricTestRunner.class)
public class GenreListFragmentTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * onArtistAction is the only callback that records anything; the genre id it keeps lets the
	 * test query the tracks.
	 */
	public static class Host extends SherlockFragmentActivity implements HostProvider, FragmentHost, IntentHandler
	{
		IconProvider icons;
		String action;
		long genreId;
		String genre;

		@Override
		public IconProvider getWidgetHost()
		{
			// Creates the IconProvider on first request and reuses it afterwards.
			if (icons == null)
				icons = new IconProvider(this, AppSettings.getInstance(this, false));
			return icons;
		}

		@Override
		public void onArtistAction(String action, long genreId, String genre, boolean updateTitle)
		{
			// Overwritten on each call, so only the last tap is seen; updateTitle is ignored.
			this.action = action;
			this.genreId = genreId;
			this.genre = genre;
		}

		@Override
		public void onTrackSelected(long genreId)
		{
		}

		@Override
		public void onTrackChanged(MediaPlaybackCallback callback, String filter)
		{
		}

		@Override
		public void onRefresh()
		{
		}

		@Override
		public void handleIntent(Intent intent)
		{
		}
	}

	@Test
	public void listsTheTaggedGenresAndATapOpensTheGenresSongs() throws Exception
	{
		File music = temp.newFolder("music");
		song(new File(music, "1.mp3"), "Air", "Classical");
		song(new File(music, "2.mp3"), "Riff", "Rock");
		song(new File(music, "3.mp3"), "Fugue", "Classical");
		MediaLibraryStub.install(music);
		// No art service in the test: the rows show without fetched art.
		shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
				new ComponentName(RuntimeEnvironment.getApplication(), ArtworkService.class));
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		GenreListFragment fragment = GenreListFragment.newInstance();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// The host lets the tab show its content once it is on screen.
		fragment.stop();
		ListView list = fragment.getListView();
		// Up to 100 rounds of 20 ms for the list's adapter.
		for (int i = 0; i < 100 && list.getAdapter() == null; i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}

		// Two rows for two distinct genres; Classical covers two songs.
		assertEquals(2, list.getAdapter().getCount());
		// Reads the fragment's cursor directly: column 1 holds the genre name, and row 1 is Rock,
		// after Classical at row 0.
		Cursor c = fragment.cursor;
		c.moveToPosition(1);
		assertEquals("Rock", c.getString(1));

		// Row 0 is Classical, whose id the host keeps for the track query.
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		assertEquals("browse_tracks Classical", host.action + " " + host.genre);
		// Classical is tagged on 1.mp3 and 3.mp3.
		assertEquals(2, MusicUtils.getTracksForGenre(host, host.genreId, null).length);
	}

	@Test
	public void theGridListsTheTaggedGenresToo() throws Exception
	{
		File music = temp.newFolder("music");
		song(new File(music, "1.mp3"), "Air", "Classical");
		song(new File(music, "2.mp3"), "Riff", "Rock");
		MediaLibraryStub.install(music);
		// Made unbindable again, since each test gets its own Robolectric application.
		shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
				new ComponentName(RuntimeEnvironment.getApplication(), ArtworkService.class));
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		GenreFragment fragment = GenreFragment.newInstance();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// As in the list test, stop() lets the grid fill.
		fragment.stop();
		GridView grid = fragment.getGridView();
		for (int i = 0; i < 100 && grid.getAdapter() == null; i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}

		assertEquals(2, grid.getAdapter().getCount());
		// Cell 1 is Rock, after Classical at 0.
		grid.performItemClick(null, 1, grid.getAdapter().getItemId(1));
		assertEquals("browse_tracks Rock", host.action + " " + host.genre);
	}

	/** A second of silent MPEG-1 Layer III frames, tagged with a title and a genre. */
	static void song(File file, String title, String genre) throws Exception
	{
		// The title and genre go to SongFiles.song as jaudiotagger field and value pairs.
		SongFiles.song(file, FieldKey.TITLE, title, FieldKey.GENRE, genre);
	}
}
