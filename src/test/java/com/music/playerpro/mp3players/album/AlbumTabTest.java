/*
 * Drives the album list tab and the album grid tab inside a BrowserTestHost activity, over a
 * temporary folder of three tagged songs. The tests check what each tab lists and what its taps,
 * multi-select actions and options-menu items do. setUp writes the songs, installs the media
 * library stub over them, replaces MusicUtils.service with a proxy that records every open call
 * into opened, binds the artwork service and starts the host. show adds a tab and polls the main
 * looper until the tab's cursor arrives, and select and act then drive the tab's action mode.
 * Results are checked against the host's recorded calls, the opened arrays, the files on disk and
 * ids looked up through the content resolver.
 */
package com.music.playerpro.mp3players.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.music.playerpro.mp3players.BrowserTestHost;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artwork.ArtworkService;
import com.music.playerpro.mp3players.favorites.ContentItem;
import com.music.playerpro.mp3players.favorites.FavoritesStore;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.SongFiles;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The album tab (list and grid) over a media folder of two albums: "First" (1 song), "Second" (2). */
@RunWith(RobolectricTestRunner.class)
public class AlbumTabTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * The folder holding the three songs; the delete test checks which of its files are left
	 * afterwards.
	 */
	private File music;
	/**
	 * Activity the tabs are added to; its calls list records, as strings, the host callbacks the
	 * tabs make.
	 */
	private BrowserTestHost host;
	/**
	 * Each track-id array the proxied service was asked to open, in call order.
	 */
	private final List<long[]> opened = new ArrayList<long[]>();

	@Before
	public void setUp() throws Exception
	{
		music = temp.newFolder("music");
		song(new File(music, "1.mp3"), "Alpha", "Ann", "First");
		song(new File(music, "2.mp3"), "Beta", "Ann", "Second");
		song(new File(music, "3.mp3"), "Gamma", "Bob", "Second");
		// From here on, the album and artist queries that id() runs are answered from these three
		// files.
		MediaLibraryStub.install(music);
		// The playback service as the tab sees it through MusicUtils: only what it is asked to open counts.
		MusicUtils.service = (PlaybackService) Proxy.newProxyInstance(PlaybackService.class.getClassLoader(),
				new Class[] { PlaybackService.class }, (proxy, method, args) -> {
					// Only open is recorded; its first argument is the track-id array.
					if (method.getName().equals("open")) opened.add((long[]) args[0]);
					Class<?> type = method.getReturnType();
					// Boolean, int and long returns get false or zero, because the proxy must
					// unbox their result and a null would fail there; every other return type gets
					// null.
					return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : type == long.class ? 0L : null;
				});
		// The art service bound as the app binds it.
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		// Registers the ArtworkService binder for that component, so a bindService call from the
		// app connects to a created service instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, ArtworkService.class),
				Robolectric.buildService(ArtworkService.class).create().get().onBind(new android.content.Intent()));
		host = Robolectric.buildActivity(BrowserTestHost.class).setup().get();
		// The settings object outlives a test; the album order starts as the default (by title).
		AppSettings.getInstance(host).setAlbumSortOrder(false, false, "sorting_title");
	}

	@After
	public void tearDown()
	{
		// MusicUtils.service is static, so the proxy is cleared to keep it out of the next test.
		MusicUtils.service = null;
	}

	@Test
	public void listShowsTheAlbumsOfTheFolder()
	{
		AlbumListFragment tab = show(AlbumListFragment.newEmptyInstance());
		// With the title order set in setUp, "First" comes before "Second".
		assertEquals("First, Second", names(tab.cursor));
	}

	@Test
	public void gridShowsTheAlbumsOfTheFolder()
	{
		AlbumListFragment2 tab = show(AlbumListFragment2.newEmptyInstance());
		assertEquals("First, Second", names(tab.cursor));
		// Two albums give two adapter rows.
		assertEquals(2, tab.adapter.getCount());
	}

	/** Back from an album's songs (the drill-down the browser puts on the back stack), the tab shows its albums, not the spinner. */
	@Test
	public void upFromAnAlbumShowsTheAlbumsAgain()
	{
		// Both tab kinds go through the same steps; each is removed at the end so that the next
		// one is the only tab in the content view.
		for (Fragment tab : new Fragment[] { AlbumListFragment2.newEmptyInstance(), AlbumListFragment.newEmptyInstance() })
		{
			show(tab);
			// Replacing the tab with a blank fragment on the back stack tears down its view, and
			// popping brings it back, as a return from an album's songs would.
			host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
			host.getSupportFragmentManager().executePendingTransactions();
			host.getSupportFragmentManager().popBackStackImmediate();
			idle();
			// After the view is rebuilt, the progress container must be hidden.
			assertEquals(View.GONE, tab.getView().findViewById(R.id.progress_container).getVisibility());
			// The list tab shows android.R.id.list and the grid tab R.id.grid.
			assertTrue(tab.getView().findViewById(tab instanceof AlbumListFragment ? android.R.id.list : R.id.grid).isShown());
			// This removal is only committed here; it runs in the next show call's
			// executePendingTransactions.
			host.getSupportFragmentManager().beginTransaction().remove(tab).commit();
		}
	}

	@Test
	public void anArtistsAlbumsAreTheAlbumsHeSingsOn()
	{
		// Bob sings only on "Second", so his artist id narrows the tab to that one album.
		long bob = id(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, "artist", "Bob");
		AlbumListFragment tab = show(AlbumListFragment.newInstance(String.valueOf(bob), "Bob", null, null));
		assertEquals("Second", names(tab.cursor));
	}

	@Test
	public void tappingAnAlbumOpensItsSongs()
	{
		AlbumListFragment tab = show(AlbumListFragment.newEmptyInstance());
		long second = id(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, "album", "Second");
		// In title order, row 1 is "Second".
		tab.listView.performItemClick(null, 1, second);
		// The last host call names the browse target and the album id.
		assertEquals("playTrack browse_tracks " + second, host.calls.get(host.calls.size() - 1));
	}

	@Test
	public void multiSelectPlayOpensTheSelectedAlbumsSongsInTheService()
	{
		AlbumListFragment tab = show(AlbumListFragment.newEmptyInstance());
		long second = id(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, "album", "Second");
		select(tab, 1, second);
		// Action 5 must report that it was handled by returning true.
		assertTrue(act(tab, 5));
		assertEquals(1, opened.size());
		// The opened array must match the album's tracks as MusicUtils resolves them: 2.mp3 and
		// 3.mp3, so its length is 2.
		assertArrayEquals(MusicUtils.getTracksForAlbum(host, second, null, null, null), opened.get(0));
		assertEquals(2, opened.get(0).length);
		// Handling the action also ends the action mode.
		assertNull(tab.actionMode);
	}

	/** The options menu's Play all opens the songs of every album shown, not the albums' own ids. */
	@Test
	public void playAllOpensEverySongOfTheShownAlbums()
	{
		AlbumListFragment tab = show(AlbumListFragment.newEmptyInstance());
		// Item 49 goes through the same MenuItemWrapper the options menu uses.
		tab.onOptionsItemSelected(new com.music.playerpro.mp3players.menu.MenuItemWrapper(new org.robolectric.fakes.RoboMenuItem(49)));
		assertEquals(1, opened.size());
		long first = id(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, "album", "First");
		long second = id(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, "album", "Second");
		// The songs of both albums arrive in one array: 1 from First plus 2 from Second gives 3.
		assertArrayEquals(MusicUtils.getTracksForAlbums(host, new long[] { first, second }, null, null, null), opened.get(0));
		assertEquals(3, opened.get(0).length);
	}

	@Test
	public void addToFavoritesPutsTheAlbumInTheMenu()
	{
		AlbumListFragment tab = show(AlbumListFragment.newEmptyInstance());
		select(tab, 0, id(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, "album", "First"));
		// Action 72 is applied to the selected album; its return value is not checked.
		act(tab, 72);
		List<String> favorites = new ArrayList<String>();
		for (ContentItem item : FavoritesStore.getInstance(host).getItems())
		{
			favorites.add(item.getName());
		}
		assertTrue(favorites.contains("First"));
		// The host must also be told to refresh.
		assertTrue(host.calls.contains("onRefresh"));
	}

	@Test
	public void deleteAsksNamingTheAlbumAndItsConfirmRemovesTheAlbumsFiles()
	{
		AlbumListFragment tab = show(AlbumListFragment.newEmptyInstance());
		select(tab, 1, id(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, "album", "Second"));
		// The delete action only opens a confirmation dialog; the file check after idle shows that
		// nothing has been removed yet.
		act(tab, 10);
		idle();
		assertTrue(new File(music, "2.mp3").exists());
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(confirm).getMessage().toString().contains("Second"));
		// The deletion finishes after this click returns, so the loop polls for up to 100 rounds
		// until 3.mp3 is gone.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 100 && new File(music, "3.mp3").exists(); i++)
		{
			idle();
		}
		assertFalse(new File(music, "2.mp3").exists());
		assertFalse(new File(music, "3.mp3").exists());
		// 1.mp3 belongs to First and must stay.
		assertTrue(new File(music, "1.mp3").exists());
	}

	@Test
	public void sortByNumberOfSongsPutsTheBiggerAlbumFirst()
	{
		AlbumListFragment tab = show(AlbumListFragment.newEmptyInstance());
		org.robolectric.fakes.RoboMenuItem item = new org.robolectric.fakes.RoboMenuItem(61);
		tab.onOptionsItemSelected(new com.music.playerpro.mp3players.menu.MenuItemWrapper(item));
		// Sorting reloads into a new cursor object, so the loop waits for the reference to change
		// rather than for a non-null value.
		Cursor before = tab.cursor;
		for (int i = 0; i < 100 && tab.cursor == before; i++)
		{
			idle();
		}
		// Second has two songs and First has one, so after item 61 Second is listed first.
		assertEquals("Second, First", names(tab.cursor));
	}

	@Test
	public void albumInfoAndArtAreOfferedForOneAlbumOnly()
	{
		AlbumListFragment tab = show(AlbumListFragment.newEmptyInstance());
		select(tab, 0, id(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, "album", "First"));
		Menu menu = tab.actionMode.getMenu();
		// With one album selected, items 16 and 40 are in the action-mode menu.
		assertNotNull(menu.findItem(16));
		assertNotNull(menu.findItem(40));
		// the default tap action (browse) is not offered again
		assertNull(menu.findItem(27));
		// A tap while the action mode is open adds Second to the selection instead of browsing it.
		tab.listView.performItemClick(null, 1, id(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, "album", "Second"));
		assertEquals(2, tab.adapter.selectedCount());
		// With two albums selected, the same menu object no longer holds the single-album items,
		// while 5 remains.
		assertNull(menu.findItem(16));
		assertNull(menu.findItem(40));
		assertNotNull(menu.findItem(5));
	}

	/**
	 * Adds the fragment to the host's content view, runs the transaction at once and calls stop on
	 * it as a MediaPlaybackCallback. It then idles up to 100 rounds, each with a 20 ms sleep,
	 * until the cursor is non-null, and fails if none arrives.
	 */
	private <T extends Fragment> T show(T fragment)
	{
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		((com.music.playerpro.mp3players.MediaPlaybackCallback) fragment).stop();
		for (int i = 0; i < 100 && cursorOf(fragment) == null; i++)
		{
			idle();
		}
		assertNotNull(cursorOf(fragment));
		return fragment;
	}

	/**
	 * Reads the cursor field of either tab type; any fragment that is not an AlbumListFragment is
	 * cast to AlbumListFragment2.
	 */
	private static Cursor cursorOf(Fragment fragment)
	{
		return fragment instanceof AlbumListFragment ? ((AlbumListFragment) fragment).cursor : ((AlbumListFragment2) fragment).cursor;
	}

	/** A long press on the row, as the user starts multi-select. */
	private static void select(AlbumListFragment tab, int position, long id)
	{
		// The long-click listener is called directly, and the test requires it to open the action
		// mode.
		tab.listView.getOnItemLongClickListener().onItemLongClick(tab.listView, null, position, id);
		assertNotNull(tab.actionMode);
	}

	private static boolean act(AlbumListFragment tab, int itemId)
	{
		// Clicks the action-mode menu item with this id and returns whether the callback handled
		// it; if the id is not in the current menu, null is passed as the item.
		return tab.actionCallback.onActionItemClicked(tab.actionMode, tab.actionMode.getMenu().findItem(itemId));
	}

	private static String names(Cursor cursor)
	{
		// Joins the "album" column of every row with ", ". Moving to -1 first restarts a cursor
		// that was already read, so the same cursor can be read twice.
		StringBuilder sb = new StringBuilder();
		for (cursor.moveToPosition(-1); cursor.moveToNext();)
		{
			sb.append(sb.length() > 0 ? ", " : "").append(cursor.getString(cursor.getColumnIndexOrThrow("album")));
		}
		return sb.toString();
	}

	private long id(android.net.Uri uri, String column, String value)
	{
		// Looks up the _id of the row whose column equals value; that row must exist, since on an
		// empty result getLong has no row to read.
		try (Cursor c = host.getContentResolver().query(uri, new String[] { "_id" }, column + "=?", new String[] { value }, null))
		{
			c.moveToFirst();
			return c.getLong(0);
		}
	}

	private static void idle()
	{
		// Runs the pending main-looper messages, sleeps 20 ms so background work can post its
		// results, then runs those as well; the polling loops call it repeatedly.
		shadowOf(Looper.getMainLooper()).idle();
		try
		{
			Thread.sleep(20);
		}
		catch (InterruptedException e)
		{
			// An interrupt is rethrown unchecked because idle's callers declare no checked
			// exceptions.
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes a second of silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz) and tags it. */
	static void song(File file, String title, String artist, String album) throws Exception
	{
		// Only the title, artist and album tags are set, and the tabs group the songs by the last
		// two.
		SongFiles.song(file, FieldKey.TITLE, title, FieldKey.ARTIST, artist, FieldKey.ALBUM, album);
	}
}
