/*
 * Feeds and reads the MediaStore. It asks the media scanner to index files, totals the playlists
 * for the playlist tab, and assembles SongInfo and VideoInfo display records. For a song, the
 * MediaStore row is found by id. Its file path then keys the SharedPreferences stores for rating
 * and play statistics, and the file itself is opened for embedded art and stream format. A missing
 * cursor or row returns a record with every field null.
 */
package com.music.playerpro.mp3players.music;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.text.format.Formatter;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.artwork.EmbeddedArtExtractor;
import com.music.playerpro.mp3players.playlist.PlaylistStore;
import com.music.playerpro.mp3players.settings.AppSettings;

import java.util.Date;

/**
 * MediaStore helpers.
 */
public final class MediaStoreUtils {
	private MediaStoreUtils() {
	}

	/** Has the media scanner (re)read one file into the MediaStore. */
	public static void scanFile(Context context, String path) {
		scanFiles(context, new String[] { path });
	}

	/** Has the media scanner (re)read the files into the MediaStore. */
	public static void scanFiles(Context context, String[] paths) {
		// No mime types are given, so the scanner infers each file's type. No callback is given
		// either, so this returns before scanning finishes.
		MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, null);
	}

	/**
	 * Stores the number of playlists (MediaStore ones and smart ones) as the playlist tab's count.
	 */
	public static void updatePlaylists(Context context, AppSettings settings) {
		// Type -20 holds the user's own smart playlists. The loop adds types -1 down to -7, seven
		// more types, so a smart playlist of any other type is not counted.
		int count = PlaylistStore.getInstance(context).getPlaylistsOfType(-20).length;
		for (int type = -1; type >= -7; type--) {
			count += PlaylistStore.getInstance(context).getPlaylistsOfType(type).length;
		}
		// MediaStore playlists are counted by row count alone. If the query yields null, only the
		// smart playlists are counted.
		Cursor c = MusicUtils.query(context, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Playlists._ID }, null, null, null);
		if (c != null) {
			count += c.getCount();
			c.close();
		}
		settings.setPlaylistCount(count);
	}

	/** The value of the column, or null when the cursor has no such column. */
	private static String column(Cursor c, String name) {
		// getColumnIndex gives -1 for a column this cursor lacks, such as album_artist or genre,
		// so the field becomes null instead of throwing.
		int index = c.getColumnIndex(name);
		return index < 0 ? null : c.getString(index);
	}

	/** A MediaStore time in seconds as a local date and time. */
	private static String date(Context context, String seconds) {
		if (seconds == null) {
			return null;
		}
		// The MediaStore value is in seconds and Date takes milliseconds, so 1700000000 becomes
		// 1700000000000. The result is the locale's date format, a space, then its time format.
		Date date = new Date(Long.parseLong(seconds) * 1000L);
		return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
	}

	/** The details of a song from the MediaStore, its file's stream header, its rating and play history. */
	public static SongInfo getSongInfo(Context context, long songId) {
		SongInfo info = new SongInfo();
		Cursor c = MusicUtils.query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.Audio.Media._ID + "=?", new String[] { String.valueOf(songId) }, null);
		if (c == null) {
			return info;
		}
		try {
			// The id has no row, so the empty record is returned.
			if (!c.moveToFirst()) {
				return info;
			}
			info.data = column(c, MediaStore.Audio.Media.DATA);
			info.title = column(c, MediaStore.Audio.Media.TITLE);
			info.album = MusicUtils.getAlbumDisplayName(context, column(c, MediaStore.Audio.Media.ALBUM));
			info.artist = MusicUtils.getArtistDisplayName(context, column(c, MediaStore.Audio.Media.ARTIST));
			info.albumArtist = column(c, "album_artist");
			info.composer = column(c, MediaStore.Audio.Media.COMPOSER);
			info.genre = column(c, "genre");
			info.dateAdded = date(context, column(c, MediaStore.Audio.Media.DATE_ADDED));
			info.year = column(c, MediaStore.Audio.Media.YEAR);
			// TRACK holds the disc number times 1000 plus the track number.
			String track = column(c, MediaStore.Audio.Media.TRACK);
			// For example, 2005 gives track 5 and disc 2, while 7 gives track 7 and leaves disc
			// null.
			if (track != null) {
				int number = Integer.parseInt(track);
				info.track = String.valueOf(number % 1000);
				if (number >= 1000) {
					info.disc = String.valueOf(number / 1000);
				}
			}
		} finally {
			c.close();
		}
		// Every statistic is keyed by file path, so none is read without a path. Absent keys read
		// as 0, so rating, play count and skip count show "0" rather than null.
		if (info.data != null) {
			int rating = context.getSharedPreferences("ratings", Context.MODE_PRIVATE).getInt(info.data, 0);
			info.rating = String.valueOf(rating);
			info.playCount = String.valueOf(context.getSharedPreferences("playcounts", Context.MODE_PRIVATE).getInt(info.data, 0));
			info.skipCount = String.valueOf(context.getSharedPreferences("skipcounts", Context.MODE_PRIVATE).getInt(info.data, 0));
			long lastPlayed = context.getSharedPreferences("lastplayed", Context.MODE_PRIVATE).getLong(info.data, 0);
			// The stored value goes through date(), so it is read as seconds like the MediaStore
			// times. A 0 value stays null.
			info.lastPlayed = lastPlayed > 0 ? date(context, String.valueOf(lastPlayed)) : null;
			// Only the byte size of the embedded art is shown, in the short file-size form.
			byte[] art = EmbeddedArtExtractor.getEmbeddedArt(context, info.data);
			if (art != null) {
				info.artwork = Formatter.formatShortFileSize(context, art.length);
			}
			// The retriever reads the file's own header. A RuntimeException from an unreadable
			// file leaves header null.
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(info.data);
				String mime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
				String bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
				if (mime != null) {
					// Bitrate is in bits per second: 320000 gives "audio/mpeg, 320 kbps" by
					// integer division. With no bitrate, only the mime type shows.
					info.header = bitrate != null ? mime + ", " + Integer.parseInt(bitrate) / 1000 + " kbps" : mime;
				}
			} catch (RuntimeException e) {
				// an unreadable file has no header to show
			} finally {
				try {
					retriever.release();
				} catch (Exception e) {
				}
			}
		}
		return info;
	}

	/** The details of a video from the MediaStore. */
	public static VideoInfo getVideoInfo(Context context, long videoId) {
		VideoInfo info = new VideoInfo();
		Cursor c = MusicUtils.query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.Video.Media._ID + "=?", new String[] { String.valueOf(videoId) }, null);
		if (c == null) {
			return info;
		}
		try {
			if (!c.moveToFirst()) {
				return info;
			}
			info.data = column(c, MediaStore.Video.Media.DATA);
			info.title = column(c, MediaStore.Video.Media.TITLE);
			info.artist = column(c, MediaStore.Video.Media.ARTIST);
			info.album = column(c, MediaStore.Video.Media.ALBUM);
			info.language = column(c, MediaStore.Video.Media.LANGUAGE);
			info.resolution = column(c, MediaStore.Video.Media.RESOLUTION);
			info.dateAdded = date(context, column(c, MediaStore.Video.Media.DATE_ADDED));
			String size = column(c, MediaStore.Video.Media.SIZE);
			if (size != null) {
				info.size = Formatter.formatFileSize(context, Long.parseLong(size));
			}
			String duration = column(c, MediaStore.Video.Media.DURATION);
			if (duration != null) {
				// DURATION is in milliseconds and is passed as whole seconds, so 185400 becomes
				// 185.
				info.duration = MusicUtils.makeTimeString(context, Long.parseLong(duration) / 1000L);
			}
		} finally {
			c.close();
		}
		return info;
	}
}
