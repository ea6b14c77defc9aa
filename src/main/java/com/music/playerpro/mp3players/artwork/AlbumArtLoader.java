package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.artwork.model.AlbumArtItem;
import com.music.playerpro.mp3players.artwork.model.ArtistInfo;
import com.music.playerpro.mp3players.artwork.model.ArtSource;
import com.music.playerpro.mp3players.artwork.model.ArtworkSize;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The artist (and composer) picture store: PlayerPro/Artists/playerpro.artist.KEY.SIZE.ppo, or
 * playerpro.composer.KEY.SIZE.ppo for a composer (no id, or a negative one), one file per size
 * small, medium and large. KEY is a hash of the lowercased name.
 */
public final class AlbumArtLoader {
	/** Longest edge of each stored size. */
	private static final int SMALL_PIXELS = 160;
	private static final int MEDIUM_PIXELS = 320;
	private static final int LARGE_PIXELS = 800;

	private static final Map<String, String> keys = new HashMap<String, String>();

	private AlbumArtLoader() {
	}

	/** The store key of an artist or composer name; null for a missing name. */
	public static String makeArtKey(Long artistId, String name) {
		if (MusicUtils.isUnknown(name)) {
			return null;
		}
		synchronized (keys) {
			String key = keys.get(name);
			if (key == null) {
				key = ArtworkUtils.hash(name.toLowerCase(Locale.US));
				keys.put(name, key);
			}
			return key;
		}
	}

	/** Works out and remembers the key of an artist ahead of use. */
	public static void cacheArtist(long artistId, String name) {
		makeArtKey(Long.valueOf(artistId), name);
	}

	static File getFile(Long artistId, String name, ArtworkSize size) {
		String key = makeArtKey(artistId, name);
		if (key == null) {
			return null;
		}
		String kind = artistId == null || artistId.longValue() < 0L ? "composer" : "artist";
		return new File(ArtworkUtils.getStoreDir("Artists"), "playerpro." + kind + "." + key + "." + size.toString().toLowerCase(Locale.US) + ".ppo");
	}

	/** The stored picture file of the given size, or null when there is none. */
	public static File getArtistImage(Long artistId, String name, ArtworkSize size) {
		File file = getFile(artistId, name, size);
		return ArtworkUtils.isUsable(file) ? file : null;
	}

	/** The stored picture of the given size, scaled to fit width x height (0 or less: as stored). */
	public static Bitmap loadArtistArt(Long artistId, String name, ArtworkSize size, int width, int height) {
		File file = getArtistImage(artistId, name, size);
		if (file == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapDecoder.decodeFile(file, -1, -1, width, height, options);
	}

	public static Bitmap loadArtistArt(Long artistId, String name, ArtworkSize size) {
		return loadArtistArt(artistId, name, size, -1, -1);
	}

	/** The stored size that best serves a width x height view. */
	static ArtworkSize sizeFor(int width, int height) {
		int edge = Math.max(width, height);
		if (edge <= 0) {
			return ArtworkSize.LARGE;
		}
		return edge <= SMALL_PIXELS ? ArtworkSize.SMALL : edge <= MEDIUM_PIXELS ? ArtworkSize.MEDIUM : ArtworkSize.LARGE;
	}

	/** Stores a picture as the artist's, in all three sizes. */
	public static boolean saveArtFromStream(Context context, Long artistId, String name, InputStream in) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap picture = BitmapFactory.decodeStream(in, null, options);
			if (picture == null || getFile(artistId, name, ArtworkSize.LARGE) == null) {
				return false;
			}
			boolean saved = save(picture, getFile(artistId, name, ArtworkSize.SMALL), SMALL_PIXELS)
					&& save(picture, getFile(artistId, name, ArtworkSize.MEDIUM), MEDIUM_PIXELS)
					&& save(picture, getFile(artistId, name, ArtworkSize.LARGE), LARGE_PIXELS);
			picture.recycle();
			return saved;
		} finally {
			ArtworkUtils.close(in);
		}
	}

	private static boolean save(Bitmap picture, File file, int maxEdge) {
		File dir = file.getParentFile();
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		float scale = Math.min(1f, (float) maxEdge / Math.max(picture.getWidth(), picture.getHeight()));
		Bitmap scaled = scale < 1f ? Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * scale)),
				Math.max(1, Math.round(picture.getHeight() * scale)), true) : picture;
		File tmp = new File(dir, file.getName() + ".tmp");
		OutputStream out = null;
		try {
			out = new FileOutputStream(tmp);
			boolean written = scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			out = null;
			return written && tmp.renameTo(file);
		} catch (IOException e) {
			Log.e("AlbumArtLoader", "Failed to save " + file, e);
			return false;
		} finally {
			ArtworkUtils.close(out);
			tmp.delete();
			if (scaled != picture) {
				scaled.recycle();
			}
		}
	}

	public static boolean saveArtFromFile(Context context, Long artistId, String name, File file) {
		try {
			return saveArtFromStream(context, artistId, name, new FileInputStream(file));
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean saveArtFromBytes(Context context, Long artistId, String name, byte[] data) {
		return saveArtFromStream(context, artistId, name, new ByteArrayInputStream(data));
	}

	public static boolean saveArtFromSource(Context context, Long artistId, String name, ArtSource source) {
		try {
			InputStream in = ArtworkUtils.openSource(source);
			return in != null && saveArtFromStream(context, artistId, name, in);
		} catch (IOException e) {
			Log.e("AlbumArtLoader", "Failed to open art for " + name, e);
			return false;
		}
	}

	/**
	 * Fetches a picture of the artist (or composer) from the web and stores it: Last.fm's artist
	 * image, else the first image search hit. True when a picture was stored.
	 */
	public static boolean fetchArtist(Context context, Long artistId, String name) {
		if (MusicUtils.isUnknown(name)) {
			return false;
		}
		ArtistInfo info = LastFmArtFetcher.getArtistInfo(name);
		AlbumArtItem image = info != null ? info.getImage(ArtworkSize.LARGE) : null;
		if (image != null && image.getUrl() != null && image.getUrl().length() > 0) {
			try {
				if (saveArtFromStream(context, artistId, name, ArtworkUtils.openUrl(image.getUrl()))) {
					return true;
				}
			} catch (IOException e) {
				Log.e("AlbumArtLoader", "Failed to download art for " + name, e);
			}
		}
		InputStream in = ArtworkUtils.openFirstSearchResult(name, false);
		return in != null && saveArtFromStream(context, artistId, name, in);
	}
}
