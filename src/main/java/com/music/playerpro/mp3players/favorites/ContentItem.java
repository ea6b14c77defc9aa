package com.music.playerpro.mp3players.favorites;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.Loader;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.playlist.PlaylistEntry;
import com.music.playerpro.mp3players.playlist.PlaylistStore;

import java.util.ArrayList;

/**
 * One favorite: what it stands for (type -1 album, -2 artist, -3 genre, -4 song, -5 folder,
 * -6 video, -7 playlist, -8 composer), its name, the MediaStore id of that content, the path
 * (file or folder; the name for the other types), and the album and artist ids where known.
 * getId() is the favorite's own id in FavoritesStore; getContentId() is the MediaStore id.
 */
public final class ContentItem {
	static final String[] TRACK_COLUMNS = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
			MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA };

	final int favoriteId;
	final int type;
	final String name;
	final long contentId;
	final String path;
	final long albumId;
	final long artistId;

	ContentItem(int favoriteId, int type, String name, long contentId, String path, long albumId, long artistId) {
		this.favoriteId = favoriteId;
		this.type = type;
		this.name = name;
		this.contentId = contentId;
		this.path = path;
		this.albumId = albumId;
		this.artistId = artistId;
	}

	public final int getId() {
		return favoriteId;
	}

	public final int getType() {
		return type;
	}

	public final String getName() {
		return name;
	}

	public final long getContentId() {
		return contentId;
	}

	public final String getPath() {
		return path;
	}

	public final long getAlbumId() {
		return albumId;
	}

	public final long getArtistId() {
		return artistId;
	}

	/** The key under which settings keep this favorite's cached track count. */
	public final int getKey() {
		return favoriteId;
	}

	/**
	 * The row that describes the item itself: the album, artist or genre row (_id and name), the
	 * composer's tracks (composer), or, for the other types, the tracks as query() gives them.
	 */
	public final Cursor query(Context context, String folderFilter) {
		switch (type) {
			case -1:
				return context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM },
						MediaStore.Audio.Albums._ID + "=?", new String[] { String.valueOf(contentId) }, null);
			case -2:
				return context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST },
						MediaStore.Audio.Artists._ID + "=?", new String[] { String.valueOf(contentId) }, null);
			case -3:
				return context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME },
						MediaStore.Audio.Genres._ID + "=?", new String[] { String.valueOf(contentId) }, null);
			case -8:
				return query(context, folderFilter, null, null, new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.COMPOSER });
			default:
				return query(context, folderFilter, null, null);
		}
	}

	/**
	 * The tracks (videos for -6) of the item, restricted to files under folderFilter when it is
	 * set, and by the extra selection; a smart playlist (negative id) gives its own rows, by folderFilter alone.
	 */
	public final Cursor query(Context context, String folderFilter, String selection, String[] selectionArgs) {
		return query(context, folderFilter, selection, selectionArgs, TRACK_COLUMNS, null);
	}

	private Cursor query(Context context, String folderFilter, String selection, String[] selectionArgs, String[] columns) {
		return query(context, folderFilter, selection, selectionArgs, columns, null);
	}

	/** As query(), in sortOrder when it is given. */
	final Cursor query(Context context, String folderFilter, String selection, String[] selectionArgs, String[] columns, String sortOrder) {
		ArrayList<String> args = new ArrayList<String>();
		StringBuilder where = new StringBuilder();
		android.net.Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String order = MediaStore.Audio.Media.DEFAULT_SORT_ORDER;
		switch (type) {
			case -1:
				where.append(MediaStore.Audio.Media.ALBUM_ID).append("=?");
				args.add(String.valueOf(contentId));
				order = MediaStore.Audio.Media.TRACK;
				break;
			case -2:
				where.append(MediaStore.Audio.Media.ARTIST_ID).append("=?");
				args.add(String.valueOf(contentId));
				order = MediaStore.Audio.Media.ALBUM_KEY + ", " + MediaStore.Audio.Media.TRACK;
				break;
			case -3:
				uri = MediaStore.Audio.Genres.Members.getContentUri("external", contentId);
				break;
			case -4:
				where.append(MediaStore.Audio.Media._ID).append("=?");
				args.add(String.valueOf(contentId));
				break;
			case -5:
				where.append(MediaStore.Audio.Media.DATA).append(" LIKE ?");
				args.add(path + "/%");
				order = MediaStore.Audio.Media.DATA;
				break;
			case -6:
				return context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA },
						MediaStore.Video.Media._ID + "=?", new String[] { String.valueOf(contentId) }, null);
			case -7:
				if (contentId < 0) {
					// A smart playlist's tracks, as its track list loads them (none when it is gone).
					PlaylistEntry smart = PlaylistStore.getInstance(context).getPlaylistOrFirstOfType(name, (int) contentId);
					return smart != null ? smart.query(context, null, folderFilter, null) : null;
				}
				uri = MediaStore.Audio.Playlists.Members.getContentUri("external", contentId);
				columns = java.util.Arrays.copyOf(columns, columns.length + 1);
				columns[columns.length - 1] = MediaStore.Audio.Playlists.Members.AUDIO_ID;
				order = MediaStore.Audio.Playlists.Members.PLAY_ORDER;
				break;
			case -8:
				where.append(MediaStore.Audio.Media.COMPOSER).append("=?");
				args.add(name);
				order = MediaStore.Audio.Media.ALBUM_KEY + ", " + MediaStore.Audio.Media.TRACK;
				break;
			default:
				return null;
		}
		if (where.length() > 0) {
			where.append(" AND ");
		}
		where.append(MediaStore.Audio.Media.IS_MUSIC).append("=1");
		if (folderFilter != null) {
			where.append(" AND ").append(MediaStore.Audio.Media.DATA).append(" LIKE ?");
			args.add(folderFilter + "/%");
		}
		if (selection != null) {
			where.append(" AND (").append(selection).append(')');
			if (selectionArgs != null) {
				for (String arg : selectionArgs) {
					args.add(arg);
				}
			}
		}
		return context.getContentResolver().query(uri, columns, where.toString(), args.toArray(new String[args.size()]),
				sortOrder != null ? sortOrder : order);
	}

	/**
	 * The header row of the item's track list: the album or artist row, or the genre, composer,
	 * playlist or folder summary that MusicUtils builds; null for a song or a video.
	 */
	final Cursor queryHeader(Context context, String folderFilter) {
		switch (type) {
			case -1:
				return context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
						new String[] { "_id", "artist", "album", "numsongs", "minyear", "maxyear" },
						MediaStore.Audio.Albums._ID + "=?", new String[] { String.valueOf(contentId) }, null);
			case -2:
				return context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
						new String[] { "_id", "artist", "number_of_albums", "number_of_tracks" },
						MediaStore.Audio.Artists._ID + "=?", new String[] { String.valueOf(contentId) }, null);
			case -3:
				return MusicUtils.queryByName(context, name, folderFilter);
			case -5:
				return MusicUtils.queryFolderHeader(context, path);
			case -7:
				return MusicUtils.queryById(context, name, contentId, folderFilter);
			case -8:
				return MusicUtils.queryArtistAlbum(context, name, folderFilter);
			default:
				return null;
		}
	}

	/** Loads the header row of the item's track list (queryHeader). */
	public final Loader createHeaderLoader(Context context, String folderFilter) {
		return new ContentItemLoader(context, this, folderFilter);
	}
}
