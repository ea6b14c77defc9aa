package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.music.playerpro.mp3players.ItemSource;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.artwork.model.AlbumArtItem;
import com.music.playerpro.mp3players.artwork.model.ArtSource;
import com.music.playerpro.mp3players.artwork.model.ArtworkSize;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The album art store: one image per album in PlayerPro/Albums, named playerpro.album.KEY.ppo,
 * where KEY is a hash of the album's folder and name (so the art survives a rescan that changes
 * the album id). Also the file, folder-image and web helpers the other art stores share.
 */
public final class ArtworkUtils {
	/** Folder image names looked for next to the songs, in order of preference. */
	private static final String[] FOLDER_IMAGES = { "cover", "folder", "front", "albumart" };
	/** Largest picture edge asked of the web search. */
	static final int WEB_MAX_PIXELS = 1000;

	private static final Map<Long, String> albumKeys = new HashMap<Long, String>();
	/** Last-modified time of each album's art file when it was last loaded. */
	private static final Map<Long, Long> loadedStamps = new HashMap<Long, Long>();

	private ArtworkUtils() {
	}

	static File getStoreDir(String name) {
		return new File(Environment.getExternalStorageDirectory(), "/PlayerPro/" + name);
	}

	/** Lowercase hex MD5 of the text. */
	static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				sb.append(String.format(Locale.US, "%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Remembers the key of an album from its folder and name. */
	public static void cacheAlbum(Context context, String directory, String album, long albumId) {
		String key = hash(directory + "\n" + (album == null ? "" : album.toLowerCase(Locale.US)));
		synchronized (albumKeys) {
			albumKeys.put(Long.valueOf(albumId), key);
		}
	}

	/**
	 * The store key of an album: from the given folder and album name, else from the remembered
	 * key, else from the folder of one of the album's songs. Null when the album has no songs.
	 */
	public static String getAlbumKey(Context context, String directory, String album, Long albumId) {
		if (directory == null || album == null) {
			synchronized (albumKeys) {
				String key = albumKeys.get(albumId);
				if (key != null) {
					return key;
				}
			}
			Cursor c = MusicUtils.query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM },
					MediaStore.Audio.Media.ALBUM_ID + "=?", new String[] { String.valueOf(albumId) }, null);
			if (c == null) {
				return null;
			}
			try {
				if (!c.moveToFirst() || c.getString(0) == null) {
					return null;
				}
				String data = c.getString(0);
				directory = data.substring(0, data.lastIndexOf('/') + 1);
				album = c.getString(1);
			} finally {
				c.close();
			}
		}
		cacheAlbum(context, directory, album, albumId.longValue());
		synchronized (albumKeys) {
			return albumKeys.get(albumId);
		}
	}

	/** The album's art file, whether or not it exists; null when the album has no key. */
	static File getAlbumFile(Context context, Long albumId) {
		String key = getAlbumKey(context, null, null, albumId);
		return key == null ? null : new File(getStoreDir("Albums"), "playerpro.album." + key + ".ppo");
	}

	static boolean isUsable(File file) {
		return file != null && file.exists() && file.length() > 0L;
	}

	/** Whether the album has art in the store. */
	public static boolean findArtwork(Context context, Long albumId) {
		return isUsable(getAlbumFile(context, albumId));
	}

	/** An image named like a cover in the folder, or null. */
	static File findFolderImage(String folder) {
		if (folder == null) {
			return null;
		}
		File[] files = new File(folder).listFiles();
		if (files == null) {
			return null;
		}
		for (String name : FOLDER_IMAGES) {
			for (File f : files) {
				String lower = f.getName().toLowerCase(Locale.US);
				if (lower.startsWith(name) && (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) && f.length() > 0L) {
					return f;
				}
			}
		}
		return null;
	}

	private static String folderOf(String path) {
		int slash = path == null ? -1 : path.lastIndexOf('/');
		return slash < 0 ? null : path.substring(0, slash + 1);
	}

	/** The album's art file: the stored one, else a cover image in the song's folder; or null. */
	public static File findAlbumArt(Context context, String songPath, String folder, String album, long albumId) {
		File file = getAlbumFile(context, Long.valueOf(albumId));
		if (isUsable(file)) {
			return file;
		}
		return findFolderImage(folder != null ? folder : folderOf(songPath));
	}

	/**
	 * The album's art scaled to fit width x height (0 or less: full size): the stored file, else a
	 * cover image in the folder of the song at path. Null when there is none.
	 */
	public static Bitmap loadAlbumArt(Context context, String path, Long albumId, int width, int height) {
		File file = getAlbumFile(context, albumId);
		if (isUsable(file)) {
			synchronized (loadedStamps) {
				loadedStamps.put(albumId, Long.valueOf(file.lastModified()));
			}
		} else {
			file = findFolderImage(folderOf(path));
			if (file == null) {
				return null;
			}
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapDecoder.decodeFile(file, -1, -1, width, height, options);
	}

	public static Bitmap loadAlbumArt(Context context, String path, Long albumId) {
		return loadAlbumArt(context, path, albumId, -1, -1);
	}

	/** Whether the album's stored art changed since it was last loaded. */
	public static boolean isStale(String path, long albumId) {
		Long stamp;
		synchronized (loadedStamps) {
			stamp = loadedStamps.get(Long.valueOf(albumId));
		}
		if (stamp == null) {
			return false;
		}
		String key;
		synchronized (albumKeys) {
			key = albumKeys.get(Long.valueOf(albumId));
		}
		File file = key == null ? null : new File(getStoreDir("Albums"), "playerpro.album." + key + ".ppo");
		return file == null || file.lastModified() != stamp.longValue();
	}

	/** The album's art at thumbnail size, with its file. */
	public static ArtworkResult loadThumbnail(Context context, Long albumId, int width, int height) {
		File file = getAlbumFile(context, albumId);
		return new ArtworkResult(isUsable(file) ? file : null, loadAlbumArt(context, null, albumId, width, height));
	}

	/**
	 * Writes the image in the stream to target (through a temporary file, so a failed write leaves
	 * the old art). Refuses data that is not a decodable image.
	 */
	static boolean writeImage(File target, InputStream in) {
		File dir = target.getParentFile();
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		File tmp = new File(dir, target.getName() + ".tmp");
		OutputStream out = null;
		try {
			out = new FileOutputStream(tmp);
			byte[] buffer = new byte[32768];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			out = null;
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(tmp.getAbsolutePath(), bounds);
			if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
				return false;
			}
			return tmp.renameTo(target);
		} catch (IOException e) {
			Log.e("ArtworkUtils", "Failed to save art to " + target, e);
			return false;
		} finally {
			close(out);
			close(in);
			tmp.delete();
		}
	}

	static boolean writeImage(File target, File source) {
		try {
			return writeImage(target, new FileInputStream(source));
		} catch (IOException e) {
			return false;
		}
	}

	static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/** Opens a web address with the timeouts the downloads use. */
	static InputStream openUrl(String address) throws IOException {
		URLConnection conn = new URL(address).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		return conn.getInputStream();
	}

	/** Opens the picture of an art source: its largest item, from the web or a local path. */
	static InputStream openSource(ArtSource source) throws IOException {
		ArtworkSize[] order = { ArtworkSize.ORIGINAL, ArtworkSize.LARGE, ArtworkSize.MEDIUM, ArtworkSize.SMALL };
		for (ArtworkSize size : order) {
			AlbumArtItem item = source.getArtItem(size);
			if (item != null) {
				if (item.getPath() != null) {
					return new FileInputStream(item.getPath());
				}
				if (item.getUrl() != null) {
					return openUrl(item.getUrl());
				}
			}
		}
		return null;
	}

	/** Opens the first image the web search finds for the term, or returns null. */
	static InputStream openFirstSearchResult(String term, boolean squareOnly) {
		ItemSource found = GoogleArtSearch.searchArt(term, 8, squareOnly, WEB_MAX_PIXELS);
		if (found == null) {
			return null;
		}
		List items = found.getAllItems();
		for (Object o : items) {
			try {
				return openUrl(((AlbumArtItem) o).getUrl());
			} catch (IOException e) {
				Log.e("ArtworkUtils", "Failed to download found art", e);
			}
		}
		return null;
	}

	/** Saves an image stream as the album's art. */
	public static boolean saveArt(Context context, String artist, String album, long albumId, InputStream in) {
		File file = getAlbumFile(context, Long.valueOf(albumId));
		if (file == null) {
			close(in);
			return false;
		}
		return writeImage(file, in);
	}

	/** Saves an image file as the album's art. */
	public static boolean saveArt(Context context, String songPath, String artist, String album, long albumId, File source) {
		File file = getAlbumFile(context, Long.valueOf(albumId));
		return file != null && writeImage(file, source);
	}

	/** Saves encoded image bytes (such as a song's tag art) as the album's art. */
	public static boolean saveArt(Context context, String songPath, String artist, String album, long albumId, byte[] data) {
		return saveArt(context, artist, album, albumId, new ByteArrayInputStream(data));
	}

	/** Searches the web for covers of the album, pages of 8 no larger than maxPixels. */
	public static ItemSource searchAlbumArt(String artist, String album, int maxPixels) {
		String term = MusicUtils.isUnknown(artist) ? album : artist + " " + album;
		return GoogleArtSearch.searchArt(term, 8, true, maxPixels);
	}

	/**
	 * Finds art for an album and stores it: a cover image in the folder (or the folder of the
	 * album's first song), else the first song's tag art, else (with internet) the first web
	 * search hit. True when art was stored.
	 */
	public static boolean fetchAlbum(Context context, String artistHint, String albumHint, String folder, String album, long albumId, String artist, boolean internet) {
		if (album == null) {
			album = albumHint;
		}
		if (artist == null) {
			artist = artistHint;
		}
		String songPath = null;
		Cursor c = MusicUtils.query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST },
				MediaStore.Audio.Media.ALBUM_ID + "=?", new String[] { String.valueOf(albumId) }, null);
		if (c != null) {
			if (c.moveToFirst()) {
				songPath = c.getString(0);
				// A request that names only the album's id (the preloaders') takes the names from its first song.
				album = album != null ? album : c.getString(1);
				artist = artist != null ? artist : c.getString(2);
			}
			c.close();
		}
		File image = findFolderImage(folder != null ? folder : folderOf(songPath));
		if (image != null && saveArt(context, songPath, artist, album, albumId, image)) {
			return true;
		}
		if (songPath != null) {
			byte[] art = EmbeddedArtExtractor.getEmbeddedArt(context, songPath);
			if (art != null && saveArt(context, songPath, artist, album, albumId, art)) {
				return true;
			}
		}
		if (internet && !MusicUtils.isUnknown(album)) {
			String term = MusicUtils.isUnknown(artist) ? album : artist + " " + album;
			InputStream in = openFirstSearchResult(term, true);
			return in != null && saveArt(context, artist, album, albumId, in);
		}
		return false;
	}
}
