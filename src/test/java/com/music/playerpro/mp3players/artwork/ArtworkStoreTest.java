package com.music.playerpro.mp3players.artwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;

import com.music.playerpro.mp3players.artwork.model.ArtworkSize;
import com.music.playerpro.mp3players.SongFiles;

import devicestub.MediaLibraryStub;

import org.jaudiotagger.tag.FieldKey;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** The art file stores and the in-memory art cache. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArtworkStoreTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void emptyCache()
	{
		ArtworkCache.clear();
	}

	/** Album art is stored in PlayerPro/Albums under the album's key; data that is no image is refused. */
	@Test
	public void albumArtIsStoredUnderTheAlbumKey() throws Exception
	{
		long albumId = album();
		assertFalse(ArtworkUtils.saveArt(context, null, null, albumId, new ByteArrayInputStream("not a picture".getBytes())));
		assertFalse(ArtworkUtils.findArtwork(context, albumId));

		assertTrue(ArtworkUtils.saveArt(context, null, null, albumId, new ByteArrayInputStream(png(40, 30))));
		String key = ArtworkUtils.getAlbumKey(context, null, null, albumId);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "PlayerPro/Albums/playerpro.album." + key + ".ppo").length() > 0);
		assertEquals(40, ArtworkUtils.loadAlbumArt(context, null, albumId).getWidth());
	}

	/** Fetching art for an album without web access takes the cover image in the songs' folder. */
	@Test
	public void fetchTakesTheFolderCover() throws Exception
	{
		long albumId = album();
		try (FileOutputStream out = new FileOutputStream(new File(temp.getRoot(), "music/Cover.png")))
		{
			out.write(png(20, 20));
		}
		assertTrue(ArtworkUtils.fetchAlbum(context, null, null, null, "music", albumId, null, false));
		assertEquals(20, ArtworkUtils.loadAlbumArt(context, null, albumId, -1, -1).getHeight());
	}

	/** Album art counts as stale once its file changed after the last load. */
	@Test
	public void artIsStaleAfterItChanged() throws Exception
	{
		long albumId = album();
		ArtworkUtils.saveArt(context, null, null, albumId, new ByteArrayInputStream(png(10, 10)));
		ArtworkUtils.loadAlbumArt(context, null, albumId);
		assertFalse(ArtworkUtils.isStale(null, albumId));
		ArtworkUtils.saveArt(context, null, null, albumId, new ByteArrayInputStream(png(12, 12)));
		ArtworkUtils.getAlbumFile(context, albumId).setLastModified(1000L);
		assertTrue(ArtworkUtils.isStale(null, albumId));
	}

	/** An artist picture is kept in three sizes; a composer's (no id) under its own prefix. */
	@Test
	public void artistArtIsKeptInThreeSizes() throws Exception
	{
		assertTrue(AlbumArtLoader.saveArtFromBytes(context, 7L, "Ann", png(1000, 500)));
		assertEquals(160, AlbumArtLoader.loadArtistArt(7L, "Ann", ArtworkSize.SMALL).getWidth());
		assertEquals(320, AlbumArtLoader.loadArtistArt(7L, "Ann", ArtworkSize.MEDIUM).getWidth());
		assertEquals(400, AlbumArtLoader.loadArtistArt(7L, "Ann", ArtworkSize.LARGE).getHeight());
		assertNull(AlbumArtLoader.getArtistImage(null, "Ann", ArtworkSize.LARGE));

		assertTrue(AlbumArtLoader.saveArtFromBytes(context, null, "Bo", png(50, 50)));
		assertTrue(AlbumArtLoader.getArtistImage(null, "Bo", ArtworkSize.LARGE).getName().startsWith("playerpro.composer."));
	}

	/** A missing item asks for a fetch once, then shows as pending, and after an update without art as none. */
	@Test
	public void missingArtIsRequestedOnce()
	{
		ArtworkDrawable first = ArtworkCache.getVideoArtwork(5L);
		assertTrue(first.fetchNeeded && first.drawable == null);
		ArtworkDrawable second = ArtworkCache.getVideoArtwork(5L);
		assertTrue(second.placeholder && !second.fetchNeeded);
		ArtworkCache.invalidateVideo(5L, null);
		ArtworkDrawable none = ArtworkCache.getVideoArtwork(5L);
		assertFalse(none.fetchNeeded || none.placeholder);
		ArtworkCache.invalidateVideo(5L, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		assertNotNull(ArtworkCache.getVideoArtwork(5L).drawable);
	}

	/** Album art saved after a miss shows once the album is invalidated. */
	@Test
	public void invalidatedAlbumShowsNewArt() throws Exception
	{
		long albumId = album();
		assertTrue(ArtworkCache.getArtwork(context, albumId, 10, 10).fetchNeeded);
		ArtworkUtils.saveArt(context, null, null, albumId, new ByteArrayInputStream(png(30, 30)));
		ArtworkCache.invalidateAlbum(albumId);
		assertEquals(10, ArtworkCache.getAlbumArt(context, albumId, 10, 10).bitmap.getWidth());
	}

	/** One song in folder "music"; returns its album id. */
	private long album() throws Exception
	{
		File music = temp.newFolder("music");
		SongFiles.song(new File(music, "1.mp3"), FieldKey.TITLE, "One");
		MediaLibraryStub.install(temp.getRoot());
		try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {"album_id"}, null, null, null))
		{
			c.moveToFirst();
			return c.getLong(0);
		}
	}

	private static byte[] png(int width, int height)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
