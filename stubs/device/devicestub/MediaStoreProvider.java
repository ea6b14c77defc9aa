/*
 * Keeps the library in an in-memory SQLite database that onCreate rebuilds from the folder.
 * Nothing written through insert, update or delete outlives the provider object, unlike the
 * device's media database, which is kept on storage. Ids are handed out afresh on each scan.
 */
package devicestub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.audio.mp3.MP3AudioHeader;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.reference.GenreTypes;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stands in for the device's media library: the MediaStore content provider (authority "media",
 * volume "external"). When created it reads the audio and video files under one folder
 * (MediaLibraryStub.install names it) and their tags (jaudiotagger) into an in-memory SQLite
 * database whose tables and views carry MediaStore's column names, so the app's own projections,
 * selections and sort orders run as written. It answers audio/media, albums, artists,
 * artists/N/albums, genres, genres/N/members, playlists, playlists/N/members, audio/search/fancy
 * and video/media; playlists and their members can be inserted, updated and deleted, media rows
 * updated and deleted; every change is announced through ContentResolver.notifyChange.
 */
public final class MediaStoreProvider extends ContentProvider
{
	private static final String[] AUDIO_EXTENSIONS = {"mp3", "audio/mpeg", "m4a", "audio/mp4", "aac", "audio/aac",
			"ogg", "audio/ogg", "oga", "audio/ogg", "opus", "audio/ogg", "flac", "audio/flac", "wav", "audio/x-wav",
			"wma", "audio/x-ms-wma", "amr", "audio/amr", "mid", "audio/midi", "midi", "audio/midi", "mka", "audio/x-matroska"};
	private static final String[] VIDEO_EXTENSIONS = {"mp4", "video/mp4", "m4v", "video/mp4", "3gp", "video/3gpp",
			"mkv", "video/x-matroska", "webm", "video/webm", "avi", "video/avi", "mov", "video/quicktime",
			"wmv", "video/x-ms-wmv", "ts", "video/mp2ts"};

	/** The audio view's columns after _id, shared by the member views. */
	private static final String AUDIO_COLUMNS = "_data, _display_name, _size, mime_type, date_added, date_modified,"
			+ " title, title_key, duration, audio_meta.artist_id AS artist_id, composer, audio_meta.album_id AS album_id,"
			+ " album_artist, track, year, is_ringtone, is_music, is_alarm, is_notification, is_podcast, bookmark,"
			+ " genre, artist, artist_key, album, album_key";

	/**
	 * The album_info view and the artist's album list always give NULL in album_art. On older
	 * Android the device's provider gives a path to the cached cover art when the files carry any.
	 */
	private static final String[] SCHEMA = {
		"CREATE TABLE artists (artist_id INTEGER PRIMARY KEY, artist_key TEXT NOT NULL UNIQUE, artist TEXT NOT NULL)",
		"CREATE TABLE albums (album_id INTEGER PRIMARY KEY, album_key TEXT NOT NULL, album TEXT NOT NULL, album_group TEXT NOT NULL UNIQUE)",
		"CREATE TABLE audio_meta (_id INTEGER PRIMARY KEY, _data TEXT NOT NULL UNIQUE, _display_name TEXT, _size INTEGER,"
			+ " mime_type TEXT, date_added INTEGER, date_modified INTEGER, title TEXT NOT NULL, title_key TEXT NOT NULL,"
			+ " duration INTEGER, artist_id INTEGER, composer TEXT, album_id INTEGER, album_artist TEXT, track INTEGER,"
			+ " year INTEGER, is_ringtone INTEGER DEFAULT 0, is_music INTEGER DEFAULT 1, is_alarm INTEGER DEFAULT 0,"
			+ " is_notification INTEGER DEFAULT 0, is_podcast INTEGER DEFAULT 0, bookmark INTEGER, genre TEXT)",
		"CREATE VIEW audio AS SELECT audio_meta._id AS _id, " + AUDIO_COLUMNS + " FROM audio_meta"
			+ " LEFT OUTER JOIN artists ON audio_meta.artist_id=artists.artist_id"
			+ " LEFT OUTER JOIN albums ON audio_meta.album_id=albums.album_id",
		"CREATE VIEW album_info AS SELECT album_id AS _id, album, album_key, MIN(year) AS minyear, MAX(year) AS maxyear,"
			+ " artist, artist_id, artist_key, COUNT(*) AS numsongs, NULL AS album_art FROM audio WHERE is_music=1 GROUP BY album_id",
		"CREATE VIEW artist_info AS SELECT artist_id AS _id, artist, artist_key, COUNT(DISTINCT album_id) AS number_of_albums,"
			+ " COUNT(*) AS number_of_tracks FROM audio WHERE is_music=1 GROUP BY artist_id",
		"CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT NOT NULL UNIQUE)",
		"CREATE TABLE audio_genres_map (_id INTEGER PRIMARY KEY, audio_id INTEGER NOT NULL, genre_id INTEGER NOT NULL,"
			+ " UNIQUE (audio_id, genre_id))",
		"CREATE VIEW genre_members AS SELECT audio_meta._id AS _id, audio_meta._id AS audio_id, genre_id, " + AUDIO_COLUMNS
			+ " FROM audio_genres_map JOIN audio_meta ON audio_meta._id=audio_genres_map.audio_id"
			+ " LEFT OUTER JOIN artists ON audio_meta.artist_id=artists.artist_id"
			+ " LEFT OUTER JOIN albums ON audio_meta.album_id=albums.album_id",
		"CREATE TABLE audio_playlists (_id INTEGER PRIMARY KEY, _data TEXT, name TEXT NOT NULL, date_added INTEGER,"
			+ " date_modified INTEGER)",
		"CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY, audio_id INTEGER NOT NULL, playlist_id INTEGER NOT NULL,"
			+ " play_order INTEGER NOT NULL)",
		"CREATE VIEW playlist_members AS SELECT audio_playlists_map._id AS _id, audio_playlists_map.audio_id AS audio_id,"
			+ " playlist_id, play_order, " + AUDIO_COLUMNS
			+ " FROM audio_playlists_map JOIN audio_meta ON audio_meta._id=audio_playlists_map.audio_id"
			+ " LEFT OUTER JOIN artists ON audio_meta.artist_id=artists.artist_id"
			+ " LEFT OUTER JOIN albums ON audio_meta.album_id=albums.album_id",
		"CREATE VIEW search AS"
			+ " SELECT _id, 'artist' AS mime_type, artist, NULL AS album, NULL AS title, artist AS text1, NULL AS text2,"
			+ " number_of_albums AS data1, number_of_tracks AS data2, artist_key AS match, 1 AS grouporder"
			+ " FROM artist_info WHERE artist!='" + MediaStore.UNKNOWN_STRING + "'"
			+ " UNION ALL SELECT _id, 'album' AS mime_type, artist, album, NULL AS title, album AS text1, artist AS text2,"
			+ " NULL AS data1, NULL AS data2, artist_key||' '||album_key AS match, 2 AS grouporder"
			+ " FROM album_info WHERE album!='" + MediaStore.UNKNOWN_STRING + "'"
			+ " UNION ALL SELECT _id, mime_type, artist, album, title, title AS text1, artist AS text2, NULL AS data1,"
			+ " NULL AS data2, artist_key||' '||album_key||' '||title_key AS match, 3 AS grouporder"
			+ " FROM audio WHERE is_music=1 AND title!=''",
		"CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT NOT NULL UNIQUE, _display_name TEXT, _size INTEGER,"
			+ " mime_type TEXT, date_added INTEGER, date_modified INTEGER, title TEXT, duration INTEGER, artist TEXT,"
			+ " album TEXT, resolution TEXT, width INTEGER, height INTEGER, description TEXT, language TEXT, tags TEXT,"
			+ " category TEXT, isprivate INTEGER, datetaken INTEGER, bucket_id TEXT, bucket_display_name TEXT,"
			+ " bookmark INTEGER)",
		"CREATE TRIGGER audio_meta_cleanup DELETE ON audio_meta BEGIN"
			+ " DELETE FROM audio_genres_map WHERE audio_id=old._id;"
			+ " DELETE FROM audio_playlists_map WHERE audio_id=old._id; END",
		"CREATE TRIGGER audio_playlists_cleanup DELETE ON audio_playlists BEGIN"
			+ " DELETE FROM audio_playlists_map WHERE playlist_id=old._id; END",
	};

	/** The lists that change when audio rows change. */
	private static final String[] AUDIO_LISTS = {"audio/media", "audio/albums", "audio/artists", "audio/genres",
			"audio/playlists", "audio/search"};

	/** Kept so that the quieted level stays set. */
	private static final Logger TAGGER_LOG = Logger.getLogger("org.jaudiotagger");

	private SQLiteDatabase db;

	@Override
	public boolean onCreate()
	{
		db = SQLiteDatabase.create(null);
		for (String sql : SCHEMA)
		{
			db.execSQL(sql);
		}
		if (MediaLibraryStub.folder != null)
		{
			TAGGER_LOG.setLevel(Level.OFF);
			List<File> files = new ArrayList<>();
			collect(MediaLibraryStub.folder, files);
			db.beginTransaction();
			try
			{
				// Ids run from 1 in the path order that collect gives. They are not the ids a
				// device would hold for the same files.
				long id = 1;
				for (File file : files)
				{
					scan(file, id++);
				}
				db.setTransactionSuccessful();
			} finally
			{
				db.endTransaction();
			}
		}
		return true;
	}

	/** Adds the media files under the folder, in path order, so that ids stay the same from run to run. */
	private static void collect(File folder, List<File> files)
	{
		File[] children = folder.listFiles();
		if (children == null)
		{
			return;
		}
		Arrays.sort(children);
		for (File child : children)
		{
			if (child.isDirectory())
			{
				collect(child, files);
			} else if (mimeType(child, AUDIO_EXTENSIONS) != null || mimeType(child, VIDEO_EXTENSIONS) != null)
			{
				files.add(child);
			}
		}
	}

	private static String mimeType(File file, String[] table)
	{
		String name = file.getName();
		String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		for (int i = 0; i < table.length; i += 2)
		{
			if (table[i].equals(extension))
			{
				return table[i + 1];
			}
		}
		return null;
	}

	private void scan(File file, long id)
	{
		String name = file.getName();
		String baseName = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
		ContentValues values = new ContentValues();
		values.put("_id", id);
		values.put("_data", file.getAbsolutePath());
		values.put("_display_name", name);
		values.put("_size", file.length());
		values.put("date_added", file.lastModified() / 1000);
		values.put("date_modified", file.lastModified() / 1000);
		String videoType = mimeType(file, VIDEO_EXTENSIONS);
		AudioFile audio = read(file);
		long duration = 0;
		if (audio != null)
		{
			AudioHeader header = audio.getAudioHeader();
			duration = header instanceof MP3AudioHeader
					? Math.round(((MP3AudioHeader) header).getPreciseTrackLength() * 1000)
					: header.getTrackLength() * 1000L;
		}
		values.put("duration", duration);
		Tag tag = audio != null ? audio.getTag() : null;
		if (videoType != null)
		{
			values.put("mime_type", videoType);
			values.put("title", or(field(tag, FieldKey.TITLE), baseName));
			values.put("artist", or(field(tag, FieldKey.ARTIST), MediaStore.UNKNOWN_STRING));
			values.put("album", or(field(tag, FieldKey.ALBUM), file.getParentFile().getName()));
			values.put("bucket_id", String.valueOf(file.getParent().toLowerCase(Locale.ROOT).hashCode()));
			values.put("bucket_display_name", file.getParentFile().getName());
			values.put("datetaken", file.lastModified());
			db.insertOrThrow("video", null, values);
			return;
		}
		values.put("mime_type", mimeType(file, AUDIO_EXTENSIONS));
		String title = or(field(tag, FieldKey.TITLE), baseName);
		values.put("title", title);
		values.put("title_key", MediaStore.Audio.keyFor(title));
		String artist = or(field(tag, FieldKey.ARTIST), MediaStore.UNKNOWN_STRING);
		values.put("artist_id", rowId("artists", "artist_id", "artist_key", MediaStore.Audio.keyFor(artist), "artist", artist, null));
		String album = or(field(tag, FieldKey.ALBUM), file.getParentFile().getName());
		String albumArtist = field(tag, FieldKey.ALBUM_ARTIST);
		// One album per name and album artist, or per name and folder when no album artist is tagged.
		String group = MediaStore.Audio.keyFor(album) + "|" + (albumArtist != null ? albumArtist : file.getParent());
		values.put("album_id", rowId("albums", "album_id", "album_key", MediaStore.Audio.keyFor(album), "album", album, group));
		values.put("album_artist", albumArtist);
		values.put("composer", field(tag, FieldKey.COMPOSER));
		Integer year = number(field(tag, FieldKey.YEAR));
		values.put("year", year);
		Integer track = number(field(tag, FieldKey.TRACK));
		Integer disc = number(field(tag, FieldKey.DISC_NO));
		if (track != null)
		{
			values.put("track", disc != null ? disc * 1000 + track : track);
		}
		// Every scanned audio file counts as music, and none counts as a ringtone, alarm,
		// notification or podcast, whatever its folder. Android's media scanner sets those flags
		// from folders such as Ringtones, Alarms, Notifications and Podcasts.
		values.put("is_music", 1);
		String genre = genreName(field(tag, FieldKey.GENRE));
		values.put("genre", genre);
		db.insertOrThrow("audio_meta", null, values);
		if (genre != null)
		{
			ContentValues member = new ContentValues();
			member.put("audio_id", id);
			member.put("genre_id", rowId("genres", "_id", "name", genre, null, null, null));
			db.insertOrThrow("audio_genres_map", null, member);
		}
	}

	private static AudioFile read(File file)
	{
		try
		{
			return AudioFileIO.read(file);
		} catch (Exception | LinkageError e)
		{
			return null;
		}
	}

	private static String field(Tag tag, FieldKey key)
	{
		if (tag == null)
		{
			return null;
		}
		try
		{
			String value = tag.getFirst(key);
			return value == null || value.trim().isEmpty() ? null : value.trim();
		} catch (RuntimeException e)
		{
			return null;
		}
	}

	private static String or(String value, String fallback)
	{
		return value != null ? value : fallback;
	}

	/** The leading number of a tag value ("2004-05-01" gives 2004, "3/12" gives 3). */
	private static Integer number(String value)
	{
		if (value == null)
		{
			return null;
		}
		int end = 0;
		while (end < value.length() && Character.isDigit(value.charAt(end)))
		{
			end++;
		}
		return end == 0 || end > 9 ? null : Integer.valueOf(value.substring(0, end));
	}

	/** ID3 genres may be stored as a number, "(17)" or "(17)Rock": the name of the standard genre. */
	private static String genreName(String value)
	{
		if (value == null)
		{
			return null;
		}
		String inner = value.startsWith("(") && value.indexOf(')') > 0 ? value.substring(1, value.indexOf(')')) : value;
		Integer id = inner.matches("\\d+") ? Integer.valueOf(inner) : null;
		if (id != null && GenreTypes.getInstanceOf().getValueForId(id) != null)
		{
			return GenreTypes.getInstanceOf().getValueForId(id);
		}
		return value;
	}

	/** The id of the row whose unique column holds the key, added when missing. */
	private long rowId(String table, String idColumn, String keyColumn, String key, String nameColumn, String name, String group)
	{
		String uniqueColumn = group != null ? "album_group" : keyColumn;
		String unique = group != null ? group : key;
		try (Cursor c = db.query(table, new String[] {idColumn}, uniqueColumn + "=?", new String[] {unique}, null, null, null))
		{
			if (c.moveToFirst())
			{
				return c.getLong(0);
			}
		}
		ContentValues values = new ContentValues();
		values.put(keyColumn, key);
		if (nameColumn != null)
		{
			values.put(nameColumn, name);
		}
		if (group != null)
		{
			values.put("album_group", group);
		}
		return db.insertOrThrow(table, null, values);
	}

	/** Where a URI's rows come from: a table or view (or a sub-select), fixed conditions and their arguments. */
	private static final class Source
	{
		String from;
		String writeTable;
		final List<String> args = new ArrayList<>();
		final List<String> where = new ArrayList<>();
		String defaultOrder;
		boolean item;
		String dirType;
		Uri[] notify;

		Source(String from, String writeTable, String defaultOrder)
		{
			this.from = from;
			this.writeTable = writeTable;
			this.defaultOrder = defaultOrder;
		}

		Source where(String condition, String arg)
		{
			where.add(condition);
			args.add(arg);
			return this;
		}
	}

	private static Uri external(String path)
	{
		return Uri.parse("content://media/external/" + path);
	}

	/** Maps content://media/external/... to its source; throws for any other URI, as the device's provider does. */
	private static Source source(Uri uri)
	{
		List<String> s = uri.getPathSegments();
		int n = s.size();
		if (n < 3 || !"external".equals(s.get(0)))
		{
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		String kind = s.get(1) + "/" + s.get(2);
		Source source = null;
		Uri[] audioLists = new Uri[AUDIO_LISTS.length];
		for (int i = 0; i < AUDIO_LISTS.length; i++)
		{
			audioLists[i] = external(AUDIO_LISTS[i]);
		}
		switch (kind)
		{
			case "audio/media":
				if (n <= 4)
				{
					source = new Source("audio", "audio_meta", MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
					source.dirType = "vnd.android.cursor.dir/audio";
					source.notify = audioLists;
					if (n == 4)
					{
						source.where("_id=?", s.get(3));
						source.item = true;
					}
				}
				break;
			case "audio/albums":
				if (n <= 4)
				{
					source = new Source("album_info", null, MediaStore.Audio.Albums.DEFAULT_SORT_ORDER);
					source.dirType = "vnd.android.cursor.dir/albums";
					if (n == 4)
					{
						source.where("_id=?", s.get(3));
					}
				}
				break;
			case "audio/artists":
				if (n <= 4)
				{
					source = new Source("artist_info", null, MediaStore.Audio.Artists.DEFAULT_SORT_ORDER);
					source.dirType = "vnd.android.cursor.dir/artists";
					if (n == 4)
					{
						source.where("_id=?", s.get(3));
					}
				} else if (n == 5 && "albums".equals(s.get(4)))
				{
					// The albums on which the artist has songs, with all their songs and the artist's share.
					source = new Source("(SELECT album_id AS _id, album, album_key, MIN(year) AS minyear, MAX(year) AS maxyear,"
							+ " artist, artist_id, artist_key, COUNT(*) AS numsongs,"
							+ " COUNT(CASE WHEN artist_id=? THEN 1 END) AS numsongs_by_artist, NULL AS album_art FROM audio"
							+ " WHERE is_music=1 AND album_id IN (SELECT album_id FROM audio_meta WHERE artist_id=?)"
							+ " GROUP BY album_id)", null, MediaStore.Audio.Albums.DEFAULT_SORT_ORDER);
					source.args.add(s.get(3));
					source.args.add(s.get(3));
					source.dirType = "vnd.android.cursor.dir/albums";
				}
				break;
			case "audio/genres":
				if (n <= 4)
				{
					source = new Source("genres", null, MediaStore.Audio.Genres.DEFAULT_SORT_ORDER);
					source.dirType = "vnd.android.cursor.dir/genre";
					if (n == 4)
					{
						source.where("_id=?", s.get(3));
					}
				} else if (n == 5 && "members".equals(s.get(4)))
				{
					source = new Source("genre_members", null, MediaStore.Audio.Genres.Members.DEFAULT_SORT_ORDER);
					source.where("genre_id=?", s.get(3));
					source.dirType = "vnd.android.cursor.dir/audio";
				}
				break;
			case "audio/playlists":
				if (n <= 4)
				{
					source = new Source("audio_playlists", "audio_playlists", MediaStore.Audio.Playlists.DEFAULT_SORT_ORDER);
					source.dirType = "vnd.android.cursor.dir/playlist";
					source.notify = new Uri[] {external("audio/playlists")};
					if (n == 4)
					{
						source.where("_id=?", s.get(3));
					}
				} else if ((n == 5 || n == 6) && "members".equals(s.get(4)))
				{
					source = new Source("playlist_members", "audio_playlists_map",
							MediaStore.Audio.Playlists.Members.DEFAULT_SORT_ORDER);
					source.where("playlist_id=?", s.get(3));
					source.dirType = "vnd.android.cursor.dir/audio";
					source.notify = new Uri[] {external("audio/playlists")};
					if (n == 6)
					{
						source.where("_id=?", s.get(5));
					}
				}
				break;
			case "audio/search":
				if ((n == 4 || n == 5) && "fancy".equals(s.get(3)))
				{
					source = new Source("search", null, "grouporder");
					String text = n == 5 ? s.get(4).replaceAll("  ", " ").trim().toLowerCase(Locale.ROOT) : "";
					for (String word : text.isEmpty() ? new String[0] : text.split(" "))
					{
						String key = MediaStore.Audio.keyFor(word).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
						boolean article = word.equals("a") || word.equals("an") || word.equals("the");
						source.where("match LIKE ? ESCAPE '\\'", article ? "%" : "%" + key + "%");
					}
				}
				break;
			case "video/media":
				if (n <= 4)
				{
					source = new Source("video", "video", MediaStore.Video.Media.DEFAULT_SORT_ORDER);
					source.dirType = "vnd.android.cursor.dir/video";
					source.notify = new Uri[] {external("video/media")};
					if (n == 4)
					{
						source.where("_id=?", s.get(3));
						source.item = true;
					}
				}
				break;
			default:
				break;
		}
		if (source == null)
		{
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return source;
	}

	private static String where(Source source, String selection)
	{
		List<String> parts = new ArrayList<>(source.where);
		if (selection != null && !selection.isEmpty())
		{
			parts.add("(" + selection + ")");
		}
		return parts.isEmpty() ? null : String.join(" AND ", parts);
	}

	private static String[] args(Source source, String[] selectionArgs)
	{
		List<String> all = new ArrayList<>(source.args);
		if (selectionArgs != null)
		{
			all.addAll(Arrays.asList(selectionArgs));
		}
		return all.toArray(new String[0]);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		Source source = source(uri);
		String sql = SQLiteQueryBuilder.buildQueryString(false, source.from, projection, where(source, selection), null, null,
				sortOrder != null ? sortOrder : source.defaultOrder, uri.getQueryParameter("limit"));
		Cursor cursor = db.rawQuery(sql, args(source, selectionArgs));
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri)
	{
		Source source = source(uri);
		if (!source.item)
		{
			return source.dirType;
		}
		try (Cursor c = db.rawQuery("SELECT mime_type FROM " + source.from + " WHERE _id=?", source.args.toArray(new String[0])))
		{
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	private Source writable(Uri uri)
	{
		Source source = source(uri);
		if (source.writeTable == null)
		{
			throw new UnsupportedOperationException("Read-only URI " + uri);
		}
		return source;
	}

	private void notifyChange(Uri uri, Source source)
	{
		getContext().getContentResolver().notifyChange(uri, null);
		for (Uri list : source.notify)
		{
			if (!list.equals(uri))
			{
				getContext().getContentResolver().notifyChange(list, null);
			}
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		List<String> s = uri.getPathSegments();
		Source source = writable(uri);
		// Only playlists and playlist members can be inserted here; other writable URIs such as
		// audio/media or video/media throw. The device's provider also accepts new audio and video
		// rows.
		if (s.size() != 3 && s.size() != 5 || !"playlists".equals(s.get(2)))
		{
			throw new UnsupportedOperationException("Invalid URI " + uri);
		}
		ContentValues row = new ContentValues(values);
		long now = System.currentTimeMillis() / 1000;
		if (s.size() == 5)
		{
			row.put("playlist_id", Long.parseLong(s.get(3)));
		} else
		{
			if (!row.containsKey("date_added"))
			{
				row.put("date_added", now);
			}
			row.put("date_modified", now);
		}
		long id = db.insertOrThrow(source.writeTable, null, row);
		Uri inserted = ContentUris.withAppendedId(uri, id);
		notifyChange(inserted, source);
		return inserted;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		Source source = writable(uri);
		// Deleting an audio or video row removes only the database row, and the triggers drop its
		// genre and playlist links. The file stays on disk, whereas Android's provider also
		// deletes the media file.
		int count = db.delete(source.writeTable, where(source, selection), args(source, selectionArgs));
		if (count > 0)
		{
			notifyChange(uri, source);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		Source source = writable(uri);
		ContentValues row = new ContentValues(values);
		if ("audio_playlists".equals(source.writeTable))
		{
			row.put("date_modified", System.currentTimeMillis() / 1000);
		}
		if ("audio_meta".equals(source.writeTable) && row.containsKey("title"))
		{
			row.put("title_key", MediaStore.Audio.keyFor(row.getAsString("title")));
		}
		int count = "audio_meta".equals(source.writeTable) && (row.containsKey("artist") || row.containsKey("album"))
				? updateAudioNames(source, row, selection, selectionArgs)
				: db.update(source.writeTable, row, where(source, selection), args(source, selectionArgs));
		if (count > 0)
		{
			notifyChange(uri, source);
		}
		return count;
	}

	/**
	 * As the device's provider does, an audio row given an artist or album name is linked to the
	 * row of that name, added when missing (albums grouped as the scan groups them).
	 */
	private int updateAudioNames(Source source, ContentValues values, String selection, String[] selectionArgs)
	{
		boolean hasArtist = values.containsKey("artist");
		boolean hasAlbum = values.containsKey("album");
		String artist = or(emptyToNull(values.getAsString("artist")), MediaStore.UNKNOWN_STRING);
		String album = emptyToNull(values.getAsString("album"));
		values.remove("artist");
		values.remove("album");
		int count = 0;
		try (Cursor c = db.query(source.from, new String[] {"_id", "_data", "album_artist"}, where(source, selection),
				args(source, selectionArgs), null, null, null))
		{
			while (c.moveToNext())
			{
				ContentValues row = new ContentValues(values);
				if (hasArtist)
				{
					row.put("artist_id", rowId("artists", "artist_id", "artist_key", MediaStore.Audio.keyFor(artist), "artist", artist, null));
				}
				if (hasAlbum)
				{
					File file = new File(c.getString(1));
					String name = or(album, file.getParentFile().getName());
					String albumArtist = emptyToNull(values.containsKey("album_artist") ? values.getAsString("album_artist") : c.getString(2));
					String group = MediaStore.Audio.keyFor(name) + "|" + (albumArtist != null ? albumArtist : file.getParent());
					row.put("album_id", rowId("albums", "album_id", "album_key", MediaStore.Audio.keyFor(name), "album", name, group));
				}
				count += db.update("audio_meta", row, "_id=?", new String[] {c.getString(0)});
			}
		}
		return count;
	}

	private static String emptyToNull(String value)
	{
		return value == null || value.trim().isEmpty() ? null : value.trim();
	}
}
