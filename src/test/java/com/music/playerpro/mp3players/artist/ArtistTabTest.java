/*
 * Drives the artist list tab and the artist grid tab inside a BrowserTestHost, over three tagged
 * songs by two artists. The tests check the names listed, where a tap leads, what multi-select
 * play opens, and the info screen filled from a local web server. setUp writes the songs, installs
 * the media library stub, swaps MusicUtils.service for a proxy that records open calls into
 * opened, binds the artwork service and starts the host. show adds a tab and idles the main looper
 * until its cursor is loaded, and id resolves an artist name to its media id so expected values
 * match the library.
 */
package com.music.playerpro.mp3players.artist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.playerpro.mp3players.BrowserTestHost;
import com.music.playerpro.mp3players.MediaPlaybackCallback;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artwork.ArtworkService;
import com.music.playerpro.mp3players.artwork.ArtworkWebTest;
import com.music.playerpro.mp3players.SongFiles;

import com.sun.net.httpserver.HttpServer;

import devicestub.MediaLibraryStub;

import org.jaudiotagger.tag.FieldKey;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The artist tab (list and grid) over a media folder: Ann sings on "First" and "Second", Bob on "Second". */
@RunWith(RobolectricTestRunner.class)
public class ArtistTabTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private BrowserTestHost host;
	/**
	 * Each track-id array the proxied service was asked to open, in call order.
	 */
	private final List<long[]> opened = new ArrayList<long[]>();

	@Before
	public void setUp() throws Exception
	{
		File music = temp.newFolder("music");
		song(new File(music, "1.mp3"), "Alpha", "Ann", "First");
		song(new File(music, "2.mp3"), "Beta", "Ann", "Second");
		song(new File(music, "3.mp3"), "Gamma", "Bob", "Second");
		MediaLibraryStub.install(music);
		// The playback service as the tab sees it through MusicUtils: only what it is asked to open counts.
		MusicUtils.service = (PlaybackService) Proxy.newProxyInstance(PlaybackService.class.getClassLoader(),
				new Class[] { PlaybackService.class }, (proxy, method, args) -> {
					// Only open is recorded; its first argument is the track-id array.
					if (method.getName().equals("open")) opened.add((long[]) args[0]);
					Class<?> type = method.getReturnType();
					// Boolean, int and long returns need a false or zero value because the proxy
					// unboxes them; every other type gets null.
					return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : type == long.class ? 0L : null;
				});
		// The art service bound as the app binds it.
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, ArtworkService.class),
				Robolectric.buildService(ArtworkService.class).create().get().onBind(new android.content.Intent()));
		host = Robolectric.buildActivity(BrowserTestHost.class).setup().get();
	}

	@After
	public void tearDown()
	{
		// The static field would otherwise carry this test's proxy into the next test.
		MusicUtils.service = null;
	}

	@Test
	public void listShowsTheArtistsOfTheFolder()
	{
		ArtistArtFragment tab = show(ArtistArtFragment.newEmptyInstance());
		// Ann is listed before Bob.
		assertEquals("Ann, Bob", names(tab.cursor, "artist"));
	}

	@Test
	public void gridShowsTheArtistsOfTheFolder()
	{
		ArtistsFragment tab = show(ArtistsFragment.newInstance());
		assertEquals("Ann, Bob", names(tab.cursor, "artist"));
		// Two artists give two grid rows.
		assertEquals(2, tab.adapter.getCount());
	}

	@Test
	public void tappingAnArtistOpensHisAlbums()
	{
		ArtistArtFragment tab = show(ArtistArtFragment.newEmptyInstance());
		long bob = id("Bob");
		// Row 1 is Bob.
		tab.listView.performItemClick(null, 1, bob);
		// The last host call carries the browse target, the artist id and the artist's name.
		assertEquals("updateTrackInfo browse_tracks " + bob + " Bob", host.calls.get(host.calls.size() - 1));
	}

	@Test
	public void multiSelectPlayReachesTheService()
	{
		ArtistsFragment tab = show(ArtistsFragment.newInstance());
		long ann = id("Ann");
		// Calling the grid's long-click listener directly on row 0, Ann, starts multi-select.
		tab.getGridView().getOnItemLongClickListener().onItemLongClick(tab.getGridView(), null, 0, ann);
		tab.multiSelectCallback.onActionItemClicked(tab.actionMode, tab.actionMode.getMenu().findItem(5));
		assertEquals(1, opened.size());
		// Ann sings on First and Second, one song each, so two tracks are opened.
		assertArrayEquals(MusicUtils.getTracksForArtists(host, new long[] { ann }, null), opened.get(0));
		assertEquals(2, opened.get(0).length);
	}

	/** Info from the grid's menu: the info screen shows the bio, the tags and the picture that Last.fm (the web stand-in) gives. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void artistInfoShowsTheBioAndPictureFromTheWeb() throws Exception
	{
		// Starts a local server for the info lookup; the finally block stops it with no delay, so
		// it does not outlive a failed assertion.
		HttpServer server = ArtworkWebTest.annOnTheWeb(temp.newFolder("web"));
		try
		{
			ArtistsFragment tab = show(ArtistsFragment.newInstance());
			tab.getGridView().getOnItemLongClickListener().onItemLongClick(tab.getGridView(), null, 0, id("Ann"));
			tab.multiSelectCallback.onActionItemClicked(tab.actionMode, tab.actionMode.getMenu().findItem(20));
			// Action 20 starts the info screen by intent. The shadow only records the intent, so
			// the test builds ArtistGetInfoActivity from it.
			Intent request = shadowOf(host).getNextStartedActivity();
			ArtistGetInfoActivity info = Robolectric.buildActivity(ArtistGetInfoActivity.class, request).setup().get();
			TextView description = (TextView) info.findViewById(R.id.description);
			// The bio arrives after setup returns, so up to 200 idle rounds wait for any text to
			// appear.
			for (int i = 0; i < 200 && description.getText().length() == 0; i++)
			{
				idle();
			}
			// The description text is the failure message, so a wrong bio appears in the report.
			assertTrue(description.getText().toString(), description.getText().toString().contains("A singer."));
			// Tags appear in the description as lines starting with "- ", here "- pop".
			assertTrue(description.getText().toString().contains("- pop"));
			ImageView art = (ImageView) info.findViewById(R.id.art);
			assertEquals(View.VISIBLE, art.getVisibility());
			// Native graphics mode lets the downloaded picture decode into a real bitmap held by
			// the ImageView.
			assertNotNull(((BitmapDrawable) art.getDrawable()).getBitmap());
		}
		finally
		{
			server.stop(0);
		}
	}

	private <T extends Fragment> T show(T fragment)
	{
		// Adds the fragment to the host's content view, runs the transaction at once and calls
		// stop on it as a MediaPlaybackCallback. It then idles up to 100 rounds until the cursor
		// is non-null, and fails if none arrives.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		((MediaPlaybackCallback) fragment).stop();
		for (int i = 0; i < 100 && cursorOf(fragment) == null; i++)
		{
			idle();
		}
		assertNotNull(cursorOf(fragment));
		return fragment;
	}

	private static Cursor cursorOf(Fragment fragment)
	{
		// Any fragment that is not an ArtistArtFragment is cast to ArtistsFragment.
		return fragment instanceof ArtistArtFragment ? ((ArtistArtFragment) fragment).cursor : ((ArtistsFragment) fragment).cursor;
	}

	private static String names(Cursor cursor, String column)
	{
		StringBuilder sb = new StringBuilder();
		// Moving to -1 first restarts a cursor that was already read, and the values are joined
		// with ", ".
		for (cursor.moveToPosition(-1); cursor.moveToNext();)
		{
			sb.append(sb.length() > 0 ? ", " : "").append(cursor.getString(cursor.getColumnIndexOrThrow(column)));
		}
		return sb.toString();
	}

	private long id(String artist)
	{
		// The artist must exist in the library; on an empty result getLong has no row to read.
		try (Cursor c = host.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, new String[] { "_id" },
				"artist=?", new String[] { artist }, null))
		{
			c.moveToFirst();
			return c.getLong(0);
		}
	}

	private static void idle()
	{
		// Runs the pending main-looper messages, sleeps 20 ms so background work can post its
		// results, then runs those as well.
		shadowOf(Looper.getMainLooper()).idle();
		try
		{
			Thread.sleep(20);
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes a second of silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz) and tags it. */
	private static void song(File file, String title, String artist, String album) throws Exception
	{
		// Only the title, artist and album tags are set; the artist tag decides which tab row a
		// song falls under.
		SongFiles.song(file, FieldKey.TITLE, title, FieldKey.ARTIST, artist, FieldKey.ALBUM, album);
	}
}
