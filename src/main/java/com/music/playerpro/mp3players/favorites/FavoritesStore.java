package com.music.playerpro.mp3players.favorites;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The favorites shown in the sliding menu, kept in order in the SQLite database favorites.db.
 * Also caches each favorite's menu icon, and drops cached icons when the art behind them changes.
 */
public final class FavoritesStore {
	private static final String TAG = "FavoritesStore";
	private static final String TABLE = "favorites";

	private static FavoritesStore instance;
	private static HashMap<Integer, Bitmap> iconCache;

	private final DatabaseHelper helper;
	private final ArrayList<ContentItem> items = new ArrayList<ContentItem>();

	private static final class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, "favorites.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, name TEXT,"
					+ " item_id INTEGER, path TEXT, album_id INTEGER, artist_id INTEGER, position INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private FavoritesStore(Context context) {
		helper = new DatabaseHelper(context);
		Cursor c = helper.getReadableDatabase().query(TABLE,
				new String[] { "_id", "type", "name", "item_id", "path", "album_id", "artist_id" }, null, null, null, null, "position");
		try {
			while (c.moveToNext()) {
				items.add(new ContentItem(c.getInt(0), c.getInt(1), c.getString(2), c.getLong(3), c.getString(4), c.getLong(5), c.getLong(6)));
			}
		} finally {
			c.close();
		}
	}

	public static synchronized FavoritesStore getInstance(Context context) {
		if (instance == null) {
			instance = new FavoritesStore(context.getApplicationContext());
		}
		return instance;
	}

	/** Makes the icon cache ready. */
	public static synchronized void init(Context context) {
		if (iconCache == null) {
			iconCache = new HashMap<Integer, Bitmap>();
		}
	}

	/** The icon loadArtwork last made for the favorite, or null. */
	public static synchronized Bitmap getCachedIcon(ContentItem item) {
		return iconCache == null || item == null ? null : iconCache.get(Integer.valueOf(item.getId()));
	}

	/**
	 * Adds a favorite at the end unless one of the same type, content id and name is there.
	 * path is the file or folder path (the name for the other types).
	 */
	public synchronized void addFavorite(int type, String name, long id, String path, long albumId, long artistId) {
		for (ContentItem item : items) {
			if (item.type == type && item.contentId == id && (name == null ? item.name == null : name.equals(item.name))) {
				return;
			}
		}
		ContentValues values = new ContentValues();
		values.put("type", Integer.valueOf(type));
		values.put("name", name);
		values.put("item_id", Long.valueOf(id));
		values.put("path", path);
		values.put("album_id", Long.valueOf(albumId));
		values.put("artist_id", Long.valueOf(artistId));
		values.put("position", Integer.valueOf(items.size()));
		long rowId = helper.getWritableDatabase().insert(TABLE, null, values);
		if (rowId < 0) {
			Log.e(TAG, "Failed to add favorite " + name);
			return;
		}
		items.add(new ContentItem((int) rowId, type, name, id, path, albumId, artistId));
	}

	/** The favorite with that id, or null. */
	public synchronized ContentItem getItem(int favoriteId) {
		for (ContentItem item : items) {
			if (item.favoriteId == favoriteId) {
				return item;
			}
		}
		return null;
	}

	public synchronized ContentItem[] getItems() {
		return items.toArray(new ContentItem[items.size()]);
	}

	public synchronized int getCount() {
		return items.size();
	}

	/** Exchanges the places of two favorites. */
	public synchronized void swap(ContentItem first, ContentItem second) {
		int i = indexOf(first);
		int j = indexOf(second);
		if (i < 0 || j < 0) {
			return;
		}
		items.set(i, second);
		items.set(j, first);
		savePosition(second, i);
		savePosition(first, j);
	}

	public synchronized void remove(ContentItem item) {
		int index = indexOf(item);
		if (index < 0) {
			return;
		}
		items.remove(index);
		helper.getWritableDatabase().delete(TABLE, "_id=?", new String[] { String.valueOf(item.favoriteId) });
		for (int i = index; i < items.size(); i++) {
			savePosition(items.get(i), i);
		}
		forgetIcon(item);
	}

	/** Removes the song favorites of that track; true when there was one. */
	public boolean removeTrack(long trackId) {
		return removeContent(-4, trackId);
	}

	/** Removes the video favorites of that video; true when there was one. */
	public boolean removeVideo(long videoId) {
		return removeContent(-6, videoId);
	}

	private synchronized boolean removeContent(int type, long id) {
		boolean removed = false;
		for (ContentItem item : getItems()) {
			if (item.type == type && item.contentId == id) {
				remove(item);
				removed = true;
			}
		}
		return removed;
	}

	private int indexOf(ContentItem item) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).favoriteId == item.favoriteId) {
				return i;
			}
		}
		return -1;
	}

	private void savePosition(ContentItem item, int position) {
		ContentValues values = new ContentValues(1);
		values.put("position", Integer.valueOf(position));
		helper.getWritableDatabase().update(TABLE, values, "_id=?", new String[] { String.valueOf(item.favoriteId) });
	}

	/**
	 * Loads the favorite's icon (its album art, the first album of an artist, a video's
	 * thumbnail) and caches it; null when there is none.
	 */
	public Bitmap loadArtwork(Context context, ContentItem item) {
		init(context);
		Bitmap bitmap = null;
		switch (item.type) {
			case -1:
				bitmap = loadAlbumArt(context, item.contentId);
				break;
			case -4:
				bitmap = loadAlbumArt(context, item.albumId);
				break;
			case -2: {
				Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Audio.Media.ALBUM_ID }, MediaStore.Audio.Media.ARTIST_ID + "=?",
						new String[] { String.valueOf(item.contentId) }, MediaStore.Audio.Media.ALBUM_KEY);
				if (c != null) {
					while (bitmap == null && c.moveToNext()) {
						bitmap = loadAlbumArt(context, c.getLong(0));
					}
					c.close();
				}
				break;
			}
			case -6:
				bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), item.contentId,
						MediaStore.Video.Thumbnails.MINI_KIND, null);
				break;
			default:
				break;
		}
		if (bitmap != null) {
			synchronized (FavoritesStore.class) {
				iconCache.put(Integer.valueOf(item.favoriteId), bitmap);
			}
		}
		return bitmap;
	}

	private static Bitmap loadAlbumArt(Context context, long albumId) {
		if (albumId < 0) {
			return null;
		}
		Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			return in == null ? null : BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Drops the cached icons that depend on changed art: of the album (and its songs), the
	 * artist, the composer, the genre and the playlist given; -1 or null skips a selector.
	 */
	public void open(long albumId, long artistId, String composer, long genreId, String playlistName, long playlistId) {
		for (ContentItem item : getItems()) {
			boolean match = false;
			switch (item.type) {
				case -1:
					match = albumId != -1 && item.contentId == albumId;
					break;
				case -4:
					match = albumId != -1 && item.albumId == albumId;
					break;
				case -2:
					match = artistId != -1 && item.contentId == artistId;
					break;
				case -8:
					match = composer != null && composer.equals(item.name);
					break;
				case -3:
					match = genreId != -1 && item.contentId == genreId;
					break;
				case -7:
					match = (playlistName != null && playlistName.equals(item.name)) || (playlistId != -1 && item.contentId == playlistId);
					break;
				default:
					break;
			}
			if (match) {
				forgetIcon(item);
			}
		}
	}

	/** Drops the cached icons of album favorites with that id or album name (by that artist). */
	public void openAlbumArtist(String album, String artist, long albumId) {
		for (ContentItem item : getItems()) {
			if ((item.type == -1 && (item.contentId == albumId || (album != null && album.equals(item.name))))
					|| (item.type == -4 && item.albumId == albumId)) {
				forgetIcon(item);
			}
		}
	}

	/** Drops the cached icons of favorites with that name or content id. */
	public void openNamed(String name, long id) {
		for (ContentItem item : getItems()) {
			if ((name != null && name.equals(item.name)) || (id != -1 && item.contentId == id)) {
				forgetIcon(item);
			}
		}
	}

	private static synchronized void forgetIcon(ContentItem item) {
		if (iconCache != null) {
			iconCache.remove(Integer.valueOf(item.favoriteId));
		}
	}
}
