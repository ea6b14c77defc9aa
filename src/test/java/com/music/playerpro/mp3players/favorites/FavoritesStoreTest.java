/*
 * Checks FavoritesStore by adding favorites and reading them back; both tests take the instance
 * from getInstance, so each compares against what it added rather than against an empty store.
 */
package com.music.playerpro.mp3players.favorites;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoritesStoreTest
{
	/** "Add to favorites" on a song: the sliding menu then finds it by its favorite id. */
	@Test
	public void addedFavoriteIsReadBack()
	{
		Context context = RuntimeEnvironment.getApplication();
		FavoritesStore store = FavoritesStore.getInstance(context);
		// Type -4, name, content id 42, path, album 7 and artist 9; the new item is expected last
		// in getItems().
		store.addFavorite(-4, "Song", 42L, "/music/song.mp3", 7L, 9L);

		ContentItem[] items = store.getItems();
		ContentItem item = store.getItem(items[items.length - 1].getId());
		assertEquals(-4, item.getType());
		assertEquals("Song", item.getName());
		assertEquals(42L, item.getContentId());
		assertEquals("/music/song.mp3", item.getPath());
		assertEquals(7L, item.getAlbumId());
		assertEquals(9L, item.getArtistId());
	}

	/** The same album picked twice stays one favorite. */
	@Test
	public void sameFavoriteIsAddedOnce()
	{
		FavoritesStore store = FavoritesStore.getInstance(RuntimeEnvironment.getApplication());
		// Counted first, since the store may already hold items from the other test.
		int before = store.getCount();
		store.addFavorite(-1, "Album", 3L, "Album", 3L, -1L);
		// A second identical add must leave the count only one above the start.
		store.addFavorite(-1, "Album", 3L, "Album", 3L, -1L);
		assertEquals(before + 1, store.getCount());
	}
}
