package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.artwork.model.ArtworkSize;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * In-memory cache of album, artist, composer, genre, playlist, video and song art, sized to an
 * eighth of the heap. Each piece of art is read from its store on first use.
 *
 * Lookups that give a holder report what to do when there is no art: the first miss of an item
 * comes back with fetchNeeded set (the caller then asks for the art to be fetched), later misses with
 * placeholder set (a fetch is under way), and after an invalidation that found nothing, with
 * neither.
 */
public final class ArtworkCache {
	private static final Boolean REQUESTED = Boolean.TRUE;
	private static final Boolean NONE = Boolean.FALSE;

	private static final int MAX_SIZE = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);

	private static final LruCache<String, Bitmap> bitmaps = new LruCache<String, Bitmap>(MAX_SIZE) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	/** Miss state per item: REQUESTED or NONE; absent when never missed or invalidated since. */
	private static final Map<String, Boolean> misses = new HashMap<String, Boolean>();

	private static Resources resources;

	private ArtworkCache() {
	}

	/** The number of bytes the cache may hold. */
	public static int getMaxCacheSize() {
		return MAX_SIZE;
	}

	private static String albumKey(Long albumId) {
		return "album:" + albumId + ":";
	}

	private static String artistKey(Long artistId, String name) {
		boolean composer = artistId == null || artistId.longValue() < 0L;
		return (composer ? "composer:" : "artist:") + (name == null ? "" : name.toLowerCase(Locale.US)) + ":";
	}

	private static String genreKey(Long genreId) {
		return "genre:" + genreId + ":";
	}

	private static String playlistKey(String name, long id) {
		return "playlist:" + id + ":" + name + ":";
	}

	private static String videoKey(Long videoId) {
		return "video:" + videoId + ":";
	}

	private static String sized(String key, int width, int height) {
		return key + width + "x" + height;
	}

	private static void remember(Context context) {
		if (resources == null && context != null) {
			resources = context.getApplicationContext().getResources();
		}
	}

	private static ArtworkDrawable toDrawable(Bitmap bitmap) {
		Resources res = resources;
		return new ArtworkDrawable(res != null ? new BitmapDrawable(res, bitmap) : new BitmapDrawable(bitmap), false, false);
	}

	/** The holder for an item with no art, moving its miss state on. */
	private static ArtworkBitmap miss(String key) {
		synchronized (misses) {
			Boolean state = misses.get(key);
			if (state == null) {
				misses.put(key, REQUESTED);
				return new ArtworkBitmap(null, true, false);
			}
			return new ArtworkBitmap(null, false, state == REQUESTED);
		}
	}

	private static ArtworkDrawable toDrawable(ArtworkBitmap art) {
		return art.bitmap != null ? toDrawable(art.bitmap) : new ArtworkDrawable(null, art.fetchNeeded, art.placeholder);
	}

	private static void put(String key, Bitmap bitmap) {
		bitmaps.put(key, bitmap);
		synchronized (misses) {
			misses.remove(key.substring(0, key.lastIndexOf(':') + 1));
		}
	}

	/** Drops every size of an item and records its miss state (null: forgets it). */
	private static void drop(String key, Boolean state) {
		for (String k : bitmaps.snapshot().keySet()) {
			if (k.startsWith(key)) {
				bitmaps.remove(k);
			}
		}
		synchronized (misses) {
			if (state == null) {
				misses.remove(key);
			} else {
				misses.put(key, state);
			}
		}
	}

	// ---- albums ----

	private static Bitmap albumBitmap(Context context, Long albumId, int width, int height) {
		String key = sized(albumKey(albumId), width, height);
		Bitmap bitmap = bitmaps.get(key);
		if (bitmap == null) {
			bitmap = ArtworkUtils.loadAlbumArt(context, null, albumId, width, height);
			if (bitmap != null) {
				put(key, bitmap);
			}
		}
		return bitmap;
	}

	public static ArtworkBitmap getAlbumArt(Context context, Long albumId, int width, int height, BitmapFactory.Options options) {
		remember(context);
		Bitmap bitmap = albumBitmap(context, albumId, width, height);
		return bitmap != null ? new ArtworkBitmap(bitmap, false, false) : miss(albumKey(albumId));
	}

	public static ArtworkBitmap getAlbumArt(Context context, long albumId, int width, int height) {
		return getAlbumArt(context, Long.valueOf(albumId), width, height, null);
	}

	public static ArtworkDrawable getArtwork(Context context, Long albumId, int width, int height) {
		return toDrawable(getAlbumArt(context, albumId, width, height, null));
	}

	/** The album's art (loading it into the cache), or null; no miss state is kept. */
	public static Bitmap getArtworkBitmap(Context context, Long albumId, int width, int height, BitmapFactory.Options options) {
		remember(context);
		return albumBitmap(context, albumId, width, height);
	}

	/** The art of a song: its tag art, else its album's art. */
	public static ArtworkDrawable getTrackArt(Context context, String path, long albumId, int width, int height) {
		remember(context);
		String key = "track:" + path + ":" + albumId + ":";
		Bitmap bitmap = bitmaps.get(sized(key, width, height));
		if (bitmap == null) {
			synchronized (misses) {
				if (misses.get(key) != null) {
					return new ArtworkDrawable(null, false, false);
				}
			}
			bitmap = path != null ? EmbeddedArtExtractor.getAlbumArt(context, path, width, height) : null;
			if (bitmap == null) {
				bitmap = albumBitmap(context, Long.valueOf(albumId), width, height);
			}
			if (bitmap == null) {
				drop(key, NONE);
				return new ArtworkDrawable(null, false, false);
			}
			put(sized(key, width, height), bitmap);
		}
		return toDrawable(bitmap);
	}

	public static void invalidateAlbum(Long albumId) {
		drop(albumKey(albumId), null);
	}

	/** Clears an album's art: its stored file is deleted and its cached art dropped. */
	public static void clearAlbumArt(Context context, Long albumId) {
		File file = ArtworkUtils.getAlbumFile(context, albumId);
		if (file != null) {
			file.delete();
		}
		invalidateAlbum(albumId);
	}

	// ---- artists and composers (no id or a negative one) ----

	public static Bitmap loadArtistBitmap(Long artistId, String name, int width, int height, BitmapFactory.Options options) {
		String key = sized(artistKey(artistId, name), width, height);
		Bitmap bitmap = bitmaps.get(key);
		if (bitmap == null) {
			bitmap = AlbumArtLoader.loadArtistArt(artistId, name, AlbumArtLoader.sizeFor(width, height), width, height);
			if (bitmap != null) {
				put(key, bitmap);
			}
		}
		return bitmap;
	}

	public static ArtworkDrawable getArtwork(Context context, Long artistId, String name, int width, int height) {
		remember(context);
		if (MusicUtils.isUnknown(name)) {
			return new ArtworkDrawable(null, false, false);
		}
		Bitmap bitmap = loadArtistBitmap(artistId, name, width, height, null);
		return bitmap != null ? toDrawable(bitmap) : toDrawable(miss(artistKey(artistId, name)));
	}

	public static void invalidateArtist(Long artistId, String name) {
		drop(artistKey(artistId, name), null);
	}

	/** Clears an artist's or composer's picture: its stored sizes are deleted and its cached art dropped. */
	public static void clearArtistArt(Long artistId, String name) {
		for (ArtworkSize size : ArtworkSize.values()) {
			File file = AlbumArtLoader.getFile(artistId, name, size);
			if (file != null) {
				file.delete();
			}
		}
		invalidateArtist(artistId, name);
	}

	// ---- genres ----

	public static ArtworkDrawable getGenreArt(Context context, Long genreId, String name, int width, int height) {
		remember(context);
		String key = sized(genreKey(genreId), width, height);
		Bitmap bitmap = bitmaps.get(key);
		if (bitmap == null) {
			bitmap = FileArtworkLoader.loadGenreBitmap(name, width, height);
			if (bitmap == null) {
				return toDrawable(miss(genreKey(genreId)));
			}
			put(key, bitmap);
		}
		return toDrawable(bitmap);
	}

	public static void invalidateGenre(Long genreId) {
		drop(genreKey(genreId), null);
	}

	/** Clears a genre's art: its stored file is deleted and its cached art dropped. */
	public static void clearGenreArt(Long genreId, String name) {
		File file = FileArtworkLoader.getFile(name);
		if (file != null) {
			file.delete();
		}
		invalidateGenre(genreId);
	}

	// ---- playlists (art made by the caller) ----

	public static ArtworkDrawable lookup(String name, long id) {
		Bitmap bitmap = bitmaps.get(playlistKey(name, id));
		return bitmap != null ? toDrawable(bitmap) : toDrawable(miss(playlistKey(name, id)));
	}

	/** Stores a playlist's art; null records that it has none. */
	public static void put(String name, long id, Bitmap bitmap) {
		if (bitmap != null) {
			put(playlistKey(name, id), bitmap);
		} else {
			drop(playlistKey(name, id), NONE);
		}
	}

	/** Forgets a playlist's art, so the next lookup asks for it again. */
	public static void remove(String name, long id) {
		drop(playlistKey(name, id), null);
	}

	// ---- videos (thumbnails made by the art service) ----

	public static ArtworkDrawable getVideoArtwork(Long videoId) {
		Bitmap bitmap = bitmaps.get(videoKey(videoId));
		return bitmap != null ? toDrawable(bitmap) : toDrawable(miss(videoKey(videoId)));
	}

	/** Stores a video's thumbnail; null records that it has none. */
	public static void invalidateVideo(Long videoId, Bitmap thumbnail) {
		if (thumbnail != null) {
			put(videoKey(videoId), thumbnail);
		} else {
			drop(videoKey(videoId), NONE);
		}
	}

	/** Empties the cache (the storage went away). */
	public static void clear() {
		bitmaps.evictAll();
		synchronized (misses) {
			misses.clear();
		}
	}
}
