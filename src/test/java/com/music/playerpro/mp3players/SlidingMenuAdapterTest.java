/*
 * Builds a SlidingMenuAdapter over settings with two visible tabs and a store holding two
 * favorites. The tests then drive the adapter's swap, remove and toggle calls and check that each
 * change lands in FavoritesStore or AppSettings. position() finds rows by kind, so the tests don't
 * rely on how many header rows sit between sections. The last test adds a smart-playlist favorite
 * whose count fills in later, so it runs AsyncTasks inline and idles the main looper before
 * reading it.
 */
package com.music.playerpro.mp3players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.music.playerpro.mp3players.favorites.ContentItem;
import com.music.playerpro.mp3players.favorites.FavoritesStore;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.IconProvider;

import devicestub.MediaLibraryStub;

import org.jaudiotagger.tag.FieldKey;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Arrays;

/** The sliding menu's rules for its favorite and tab rows. */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuAdapterTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private AppSettings settings;
	private FavoritesStore store;
	private SlidingMenuAdapter menu;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		settings = AppSettings.getInstance(context, true);
		// Exactly two tabs, album then artist, give BROWSER_ITEM rows 0 and 1 for the swap and
		// hide tests.
		settings.setTabs(Arrays.asList(R.id.albumtab, R.id.artisttab));
		store = FavoritesStore.getInstance(context);
		// Two favorites give FAVORITES_ITEM rows 0 and 1, the fewest the swap test needs.
		store.addFavorite(-1, "First album", 101L, "First album", 101L, -1L);
		store.addFavorite(-2, "An artist", 202L, "An artist", -1L, 202L);
		IconProvider skin = new IconProvider(context, settings);
		// The adapter is built after the store and settings are filled, so its first item list
		// already holds both favorites and both tabs. Later settings changes need reloadItems.
		menu = new SlidingMenuAdapter(context, settings, store, skin, skin.getListViewIds(), -1, R.id.albumtab);
	}

	/** The n-th row (from 0) of a kind. */
	private int position(ItemType type, int n) {
		for (int i = 0; i < menu.getCount(); i++) {
			// n is decremented only on rows of the wanted kind. For n = 1, the first match tests 1
			// == 0, which is false, and leaves n at 0. The second match then returns its index.
			if (((ListItem) menu.getItem(i)).getItemType() == type && n-- == 0)
				return i;
		}
		// Throwing AssertionError turns a missing row into a test failure that names the kind,
		// instead of a bad index further on.
		throw new AssertionError("no row " + type);
	}

	/** "Favorites first" (the default): the favorites header on top, the browsers after the favorites. */
	@Test
	public void favoritesComeFirstByDefault() {
		assertEquals(6511320, ((ListItem) menu.getItem(0)).getId());
		// With two favorites after the header at 0, the row right after the last favorite is
		// position 3, and it must carry id 7511320.
		assertEquals(7511320, ((ListItem) menu.getItem(store.getCount() + 1)).getId());
	}

	@Test
	public void favoritesSwapOnlyWithFavoritesAndTabsOnlyWithTabs() {
		int favorite = position(ItemType.FAVORITES_ITEM, 0);
		int tab = position(ItemType.BROWSER_ITEM, 0);
		assertTrue(menu.canSwap(favorite, position(ItemType.FAVORITES_ITEM, 1)));
		assertTrue(menu.canSwap(tab, position(ItemType.BROWSER_ITEM, 1)));
		// Rows of different kinds, and a header with any row, must refuse to swap. This keeps
		// favorites and tabs in their own sections.
		assertFalse(menu.canSwap(favorite, tab));
		assertFalse(menu.canSwap(position(ItemType.HEADER_ITEM, 0), tab));
	}

	@Test
	public void draggingAFavoriteReordersTheStore() {
		int first = position(ItemType.FAVORITES_ITEM, 0);
		ContentItem firstItem = store.getItems()[0];
		ContentItem secondItem = store.getItems()[1];
		// The swap at adapter level must reorder the store itself. assertSame checks that the same
		// ContentItem objects changed places.
		menu.swapItems(first, position(ItemType.FAVORITES_ITEM, 1));
		assertSame(secondItem, store.getItems()[0]);
		assertSame(firstItem, store.getItems()[1]);
	}

	@Test
	public void removingAFavoriteDeletesItFromTheStore() {
		int before = store.getCount();
		int favorite = position(ItemType.FAVORITES_ITEM, 0);
		// The ContentItem is taken before removal, so its id can still be looked up afterwards.
		ContentItem removed = ((FavoritesItem) menu.getItem(favorite)).getItem();
		menu.removeFavorite(favorite);
		assertEquals(before - 1, store.getCount());
		assertNull(store.getItem(removed.getId()));
	}

	@Test
	public void aTabRowCannotBeRemovedAsAFavorite() {
		int before = store.getCount();
		// On a tab row, removeFavorite returns null and the store keeps its count.
		assertNull(menu.removeFavorite(position(ItemType.BROWSER_ITEM, 0)));
		assertEquals(before, store.getCount());
	}

	@Test
	public void hidingATabSavesTheVisibleTabs() {
		// Toggling tab row 1 (artist) hides it, and the adapter writes the remaining visible tabs
		// straight to settings.
		menu.toggleItem(position(ItemType.BROWSER_ITEM, 1));
		assertEquals(Arrays.asList(R.id.albumtab), settings.getTabs());
	}

	@Test
	public void theLastVisibleTabCannotBeHidden() {
		settings.setTabs(Arrays.asList(R.id.albumtab));
		// reloadItems is needed because the adapter read two tabs in setUp. Without it, position()
		// would still list the artist row.
		menu.reloadItems();
		int tab = position(ItemType.BROWSER_ITEM, 0);
		menu.toggleItem(tab);
		// The refused toggle leaves the row's isLarge() true and the saved tabs unchanged.
		assertTrue(((ListItem) menu.getItem(tab)).isLarge());
		assertEquals(Arrays.asList(R.id.albumtab), settings.getTabs());
	}

	/** A first start's smart-playlist favorite, "Most played", counts its songs played to their end in the menu. */
	@Test
	public void aSmartPlaylistFavoriteCountsItsSongs() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File music = temp.newFolder("music");
		SongFiles.song(new File(music, "1.mp3"), FieldKey.TITLE, "Alpha");
		SongFiles.song(new File(music, "2.mp3"), FieldKey.TITLE, "Beta");
		MediaLibraryStub.install(music);
		// Play counts are keyed by file path in the playcounts preferences. Only 2.mp3 gets one,
		// so one of the two songs counts and "1" is expected.
		context.getSharedPreferences("playcounts", Context.MODE_PRIVATE).edit().putInt(new File(music, "2.mp3").getPath(), 1).commit();
		// Content id -4 is the id a first start seeds for "Most played" in
		// MusicBrowserActivityTest.
		store.addFavorite(-7, "Most played", -4L, "Most played", -1L, -1L);
		menu.reloadItems();
		// With AsyncTasks running inline, the count's work finishes as soon as getView starts it,
		// and the later looper idle delivers the result to the TextView.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The test expects the newly added favorite to be the last FAVORITES_ITEM row, number
		// count - 1.
		int row = position(ItemType.FAVORITES_ITEM, store.getCount() - 1);
		TextView count = (TextView) menu.getView(row, null, new FrameLayout(context)).findViewById(new IconProvider(context, settings).getListViewIds().countId);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", count.getText().toString());
	}
}
