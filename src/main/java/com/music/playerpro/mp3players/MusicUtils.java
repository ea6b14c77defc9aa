package com.music.playerpro.mp3players;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.lyrics.client.LyricsClient;
import com.music.playerpro.mp3players.artdialog.LyricsSearchDialog;
import com.music.playerpro.mp3players.favorites.ContentItem;
import com.music.playerpro.mp3players.playlist.M3uPlaylist;
import com.music.playerpro.mp3players.playlist.PlaylistEntry;
import com.music.playerpro.mp3players.playlist.PlaylistStore;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.track.ActivityDisplayLyrics;
import com.music.playerpro.mp3players.track.LyricsLoader;
import com.music.playerpro.mp3players.widget2.IconProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/**
 * Static helpers shared by the browsers, the player screens and the widgets: the binding to the
 * playback service, queue operations through it, track-id lookups and playlists over MediaStore,
 * and display names and formatting.
 */
public final class MusicUtils {
	private static final String TAG = "MusicUtils";

	/** The bound playback service; null while no client is bound. */
	public static PlaybackService service = null;

	private static final HashMap<Context, ServiceConnectionProxy> connectionMap = new HashMap<Context, ServiceConnectionProxy>();

	private MusicUtils() {
	}

	// ---- service binding ----

	/**
	 * Starts and binds the playback service for the given context. The callback hears of the
	 * connection through ServiceConnectionProxy, after MusicUtils.service is set. Returns the
	 * handle to pass to unbindFromService, or null when binding failed.
	 */
	public static ContextHolder bindToService(Context context, ServiceConnection callback) {
		Context realContext = context;
		if (context instanceof Activity && ((Activity) context).getParent() != null) {
			realContext = ((Activity) context).getParent();
		}
		ContextWrapper wrapper = new ContextWrapper(realContext);
		Intent intent = new Intent().setClassName(wrapper, "com.music.playerpro.mp3players.MediaPlaybackService");
		try {
			wrapper.startService(intent);
		} catch (RuntimeException e) {
			Log.e(TAG, "Failed to start service: ", e);
		}
		ServiceConnectionProxy proxy = new ServiceConnectionProxy(callback);
		if (wrapper.bindService(new Intent().setClassName(wrapper, "com.music.playerpro.mp3players.MediaPlaybackService"), proxy, 0)) {
			connectionMap.put(wrapper, proxy);
			return new ContextHolder(wrapper);
		}
		Log.e(TAG, "Failed to bind to service");
		return null;
	}

	public static void unbindFromService(ContextHolder holder) {
		if (holder == null) {
			return;
		}
		ContextWrapper wrapper = holder.context;
		ServiceConnectionProxy proxy = connectionMap.remove(wrapper);
		if (proxy == null) {
			return;
		}
		wrapper.unbindService(proxy);
		if (connectionMap.isEmpty()) {
			// the last client is gone: forget the service
			service = null;
		}
	}

	/** Called by ServiceConnectionProxy once MusicUtils.service holds the new binding. */
	static void onServiceBound() {
		Log.v(TAG, "Playback service bound");
	}

	// ---- now playing (through the service) ----

	/** The service's shuffle mode: 0 off, 1 shuffle, 2 party shuffle; 0 when no service is bound. */
	public static int getPlaybackMode() {
		if (service != null) {
			try {
				return service.getShuffleMode();
			} catch (Exception e) {
			}
		}
		return 0;
	}

	public static long getTrackId() {
		if (service != null) {
			try {
				return service.getTrackId();
			} catch (Exception e) {
			}
		}
		return -1;
	}

	public static long getAlbumId() {
		if (service != null) {
			try {
				return service.getAlbumId();
			} catch (Exception e) {
			}
		}
		return -1;
	}

	public static long getArtistId() {
		if (service != null) {
			try {
				return service.getArtistId();
			} catch (Exception e) {
			}
		}
		return -1;
	}

	public static String getArtistName() {
		if (service != null) {
			try {
				return service.getArtistName();
			} catch (Exception e) {
			}
		}
		return null;
	}

	/** The path or URL of the current track. */
	public static String getData() {
		if (service != null) {
			try {
				return service.getPath();
			} catch (Exception e) {
			}
		}
		return null;
	}

	/** The file name of the current track's path, shown when it has no title. */
	public static String getTrackName() {
		String path = getData();
		if (path == null) {
			return null;
		}
		int slash = path.lastIndexOf('/');
		return slash >= 0 && slash < path.length() - 1 ? path.substring(slash + 1) : path;
	}

	/** The title of the current track; null when no MediaStore track is current. */
	public static String getTrackTitle() {
		if (service != null && getTrackId() >= 0) {
			try {
				return service.getTrackName();
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static long[] getQueue() {
		if (service != null) {
			try {
				return service.getQueueIds();
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static int getQueuePosition() {
		if (service != null) {
			try {
				return service.getQueueIndex();
			} catch (Exception e) {
			}
		}
		return -1;
	}

	public static void clearQueue() {
		if (service != null) {
			try {
				service.clearQueue();
			} catch (Exception e) {
			}
		}
	}

	/** Turns shuffle off, so a list plays in its own order. */
	public static void disableShuffle() {
		if (service != null) {
			try {
				service.setShuffleMode(0);
			} catch (Exception e) {
			}
		}
	}

	/** Switches party shuffle (shuffle mode 2) on, or off when it is on. */
	public static void togglePartyShuffle() {
		if (service != null) {
			try {
				service.setShuffleMode(service.getShuffleMode() == 2 ? 0 : 2);
			} catch (Exception e) {
			}
		}
	}

	/** Stops playback and the service. */
	public static void quit(Context context) {
		if (service != null) {
			try {
				service.stop();
			} catch (Exception e) {
			}
		}
		context.stopService(new Intent().setClassName(context, "com.music.playerpro.mp3players.MediaPlaybackService"));
	}

	/** True when the device offers any audio effect. */
	public static boolean hasAudioEffects() {
		try {
			AudioEffect.Descriptor[] effects = AudioEffect.queryEffects();
			return effects != null && effects.length > 0;
		} catch (Throwable t) {
			return false;
		}
	}

	/** True when the device offers an equalizer effect. */
	public static boolean hasEqualizer() {
		try {
			AudioEffect.Descriptor[] effects = AudioEffect.queryEffects();
			if (effects != null) {
				for (AudioEffect.Descriptor effect : effects) {
					if (AudioEffect.EFFECT_TYPE_EQUALIZER.equals(effect.type)) {
						return true;
					}
				}
			}
		} catch (Throwable t) {
		}
		return false;
	}

	/** Names the party shuffle item (8) after what choosing it will do. */
	public static void updateMenu(Menu menu, IconProvider iconProvider) {
		MenuItem item = menu.findItem(8);
		if (item != null) {
			item.setIcon(iconProvider.getPartyShuffleIcon());
			item.setTitle(getPlaybackMode() == 2 ? R.string.party_shuffle_off : R.string.party_shuffle);
		}
	}

	// ---- play / enqueue / shuffle ----

	/** Plays the list from the given position, replacing the queue. */
	public static void playAll(Context context, long[] list, int position) {
		if (list == null || list.length == 0 || service == null) {
			Log.d(TAG, "attempt to play empty song list");
			return;
		}
		try {
			if (position < 0) {
				position = 0;
			}
			service.open(list, position);
			service.resume();
		} catch (Exception e) {
			Log.e(TAG, "Failed to play list: ", e);
		}
	}

	/**
	 * Plays the ids of the cursor's _id column (or audio_id for playlist members) from the row at
	 * position; the rows before it that are no song don't count.
	 */
	public static void playAll(Context context, Cursor cursor, int position) {
		playAll(context, getSongListForCursor(cursor), getSongListForCursor(cursor, Math.max(position, 0)).length);
	}

	/** Plays the list in random order, starting at a random track. */
	public static void shuffleAll(Context context, long[] list) {
		if (list == null || list.length == 0 || service == null) {
			return;
		}
		try {
			service.setShuffleMode(1);
			playAll(context, list, (int) (Math.random() * list.length));
		} catch (Exception e) {
			Log.e(TAG, "Failed to shuffle list: ", e);
		}
	}

	public static void shuffleAll(Context context, Cursor cursor) {
		shuffleAll(context, getSongListForCursor(cursor));
	}

	/** Adds the list at the end of the queue. */
	public static void enqueue(Context context, long[] list) {
		enqueue(context, list, 2);
	}

	/** Adds the list to the queue: action 1 after the current track, 2 at the end. */
	public static void enqueue(Context context, long[] list, int action) {
		if (list == null || list.length == 0 || service == null) {
			return;
		}
		try {
			service.enqueueIds(list, action);
		} catch (Exception e) {
			Log.e(TAG, "Failed to enqueue list: ", e);
		}
	}

	/** Plays the members of a MediaStore playlist from the first one. */
	public static void playPlaylist(Context context, long playlistId) {
		playAll(context, getPlaylistTrackIds(context, playlistId, null), 0);
	}

	// ---- queries ----

	public static Cursor query(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		try {
			ContentResolver resolver = context.getContentResolver();
			if (resolver == null) {
				return null;
			}
			return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
		} catch (UnsupportedOperationException e) {
			return null;
		}
	}

	/** The _id column (audio_id for playlist members) of every song row. */
	public static long[] getSongListForCursor(Cursor cursor) {
		return getSongListForCursor(cursor, cursor == null ? 0 : cursor.getCount());
	}

	/**
	 * The song ids of the cursor's first len rows; rows that are no song (id -1, as a folder
	 * list's ".." and subfolder rows) are left out.
	 */
	private static long[] getSongListForCursor(Cursor cursor, int len) {
		if (cursor == null) {
			return new long[0];
		}
		long[] list = new long[len];
		int count = 0;
		cursor.moveToFirst();
		int colidx;
		try {
			colidx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID);
		} catch (IllegalArgumentException ex) {
			colidx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
		}
		for (int i = 0; i < len; i++) {
			long id = cursor.getLong(colidx);
			if (id >= 0) {
				list[count++] = id;
			}
			cursor.moveToNext();
		}
		return Arrays.copyOf(list, count);
	}

	/** Reads the first column of every row as an id and closes the cursor. */
	private static long[] readIds(Cursor cursor) {
		if (cursor == null) {
			return new long[0];
		}
		try {
			long[] list = new long[cursor.getCount()];
			int i = 0;
			while (cursor.moveToNext()) {
				list[i++] = cursor.getLong(0);
			}
			return list;
		} finally {
			cursor.close();
		}
	}

	/** Appends "AND _data LIKE ?" for a folder filter (files at any depth under it). */
	private static String withFolder(String selection, String folder, ArrayList<String> args) {
		if (folder == null) {
			return selection;
		}
		args.add(folder + "/%");
		return selection + " AND " + MediaStore.Audio.Media.DATA + " LIKE ?";
	}

	private static String[] toArgs(ArrayList<String> args) {
		return args.isEmpty() ? null : args.toArray(new String[args.size()]);
	}

	private static String inClause(String column, long[] ids) {
		StringBuilder where = new StringBuilder(column).append(" IN (");
		for (int i = 0; i < ids.length; i++) {
			if (i > 0) {
				where.append(',');
			}
			where.append(ids[i]);
		}
		return where.append(')').toString();
	}

	private static long[] queryTrackIds(Context context, Uri uri, String selection, ArrayList<String> args, String sortOrder) {
		return readIds(query(context, uri, new String[] { MediaStore.Audio.Media._ID }, selection, toArgs(args), sortOrder));
	}

	/**
	 * The tracks of an album, optionally only those in a genre (genreId) and by an artist
	 * (artistId), under a folder filter; in track order.
	 */
	public static long[] getTracksForAlbum(Context context, long albumId, String genreId, String artistId, String filter) {
		return getTracksForAlbums(context, new long[] { albumId }, genreId, artistId, filter);
	}

	public static long[] getTracksForAlbums(Context context, long[] albumIds, String genreId, String artistId, String filter) {
		if (albumIds == null) {
			return new long[0];
		}
		ArrayList<String> args = new ArrayList<String>();
		String selection = inClause(MediaStore.Audio.Media.ALBUM_ID, albumIds) + " AND " + MediaStore.Audio.Media.IS_MUSIC + "=1";
		if (artistId != null) {
			selection += " AND " + MediaStore.Audio.Media.ARTIST_ID + "=?";
			args.add(artistId);
		}
		selection = withFolder(selection, filter, args);
		Uri uri = genreId != null
				? MediaStore.Audio.Genres.Members.getContentUri("external", Long.parseLong(genreId))
				: MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String idColumn = genreId != null ? MediaStore.Audio.Genres.Members.AUDIO_ID : MediaStore.Audio.Media._ID;
		return readIds(query(context, uri, new String[] { idColumn }, selection, toArgs(args),
				MediaStore.Audio.Media.ALBUM_KEY + ", " + MediaStore.Audio.Media.TRACK));
	}

	/** The tracks of the albums that lie under the folder. */
	public static long[] getFolderTracksForAlbums(Context context, long[] albumIds, String folder) {
		return getTracksForAlbums(context, albumIds, null, null, folder);
	}

	public static long[] getTracksForArtist(Context context, long artistId, String filter) {
		return getTracksForArtists(context, new long[] { artistId }, filter);
	}

	public static long[] getTracksForArtists(Context context, long[] artistIds, String filter) {
		if (artistIds == null) {
			return new long[0];
		}
		ArrayList<String> args = new ArrayList<String>();
		String selection = withFolder(inClause(MediaStore.Audio.Media.ARTIST_ID, artistIds) + " AND " + MediaStore.Audio.Media.IS_MUSIC + "=1", filter, args);
		return queryTrackIds(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection, args,
				MediaStore.Audio.Media.ARTIST_KEY + ", " + MediaStore.Audio.Media.ALBUM_KEY + ", " + MediaStore.Audio.Media.TRACK);
	}

	public static long[] getTracksForArtistAndGenre(Context context, long artistId, long genreId, String filter) {
		return getTracksForArtistsInGenre(context, new long[] { artistId }, genreId, filter);
	}

	public static long[] getTracksForArtistsInGenre(Context context, long[] artistIds, long genreId, String filter) {
		if (artistIds == null) {
			return new long[0];
		}
		ArrayList<String> args = new ArrayList<String>();
		String selection = withFolder(inClause(MediaStore.Audio.Media.ARTIST_ID, artistIds) + " AND " + MediaStore.Audio.Media.IS_MUSIC + "=1", filter, args);
		return readIds(query(context, MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
				new String[] { MediaStore.Audio.Genres.Members.AUDIO_ID }, selection, toArgs(args),
				MediaStore.Audio.Media.ARTIST_KEY + ", " + MediaStore.Audio.Media.ALBUM_KEY + ", " + MediaStore.Audio.Media.TRACK));
	}

	public static long[] getTracksForComposer(Context context, String composer, String filter) {
		return getTracksForComposers(context, new String[] { composer }, filter);
	}

	public static long[] getTracksForComposers(Context context, String[] composers, String filter) {
		if (composers == null || composers.length == 0) {
			return new long[0];
		}
		ArrayList<String> args = new ArrayList<String>();
		StringBuilder where = new StringBuilder(MediaStore.Audio.Media.COMPOSER).append(" IN (");
		for (int i = 0; i < composers.length; i++) {
			where.append(i > 0 ? ",?" : "?");
			args.add(composers[i]);
		}
		where.append(") AND ").append(MediaStore.Audio.Media.IS_MUSIC).append("=1");
		String selection = withFolder(where.toString(), filter, args);
		return queryTrackIds(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection, args,
				MediaStore.Audio.Media.ALBUM_KEY + ", " + MediaStore.Audio.Media.TRACK);
	}

	public static long[] getTracksForGenre(Context context, long genreId, String filter) {
		ArrayList<String> args = new ArrayList<String>();
		String selection = withFolder(MediaStore.Audio.Media.IS_MUSIC + "=1", filter, args);
		return readIds(query(context, MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
				new String[] { MediaStore.Audio.Genres.Members.AUDIO_ID }, selection, toArgs(args),
				MediaStore.Audio.Media.ALBUM_KEY + ", " + MediaStore.Audio.Media.TRACK));
	}

	/** Every music track (the "all songs" list), under the folder when one is given, by title. */
	public static long[] getTrackList(Context context, String folder) {
		ArrayList<String> args = new ArrayList<String>();
		String selection = withFolder(MediaStore.Audio.Media.IS_MUSIC + "=1", folder, args);
		return queryTrackIds(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection, args, MediaStore.Audio.Media.TITLE_KEY);
	}

	/** The tracks of several genres, one genre after the other. */
	public static long[] resolveTrackIds(Context context, long[] genreIds, String filter) {
		if (genreIds == null) {
			return new long[0];
		}
		ArrayList<long[]> parts = new ArrayList<long[]>();
		int total = 0;
		for (long genreId : genreIds) {
			long[] part = getTracksForGenre(context, genreId, filter);
			parts.add(part);
			total += part.length;
		}
		long[] list = new long[total];
		int pos = 0;
		for (long[] part : parts) {
			System.arraycopy(part, 0, list, pos, part.length);
			pos += part.length;
		}
		return list;
	}

	/** The number of music tracks in a genre, under a folder filter. */
	public static Integer getSongCount(Context context, long genreId, String filter) {
		ArrayList<String> args = new ArrayList<String>();
		String selection = withFolder(MediaStore.Audio.Media.IS_MUSIC + "=1", filter, args);
		Cursor cursor = query(context, MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
				new String[] { MediaStore.Audio.Genres.Members.AUDIO_ID }, selection, toArgs(args), null);
		if (cursor == null) {
			return null;
		}
		try {
			return Integer.valueOf(cursor.getCount());
		} finally {
			cursor.close();
		}
	}

	/** The music tracks whose files lie under any of the folders. */
	public static long[] getSongIdsForPaths(Context context, String[] paths) {
		if (paths == null || paths.length == 0) {
			return new long[0];
		}
		ArrayList<String> args = new ArrayList<String>();
		StringBuilder where = new StringBuilder(MediaStore.Audio.Media.IS_MUSIC).append("=1 AND (");
		for (int i = 0; i < paths.length; i++) {
			where.append(i > 0 ? " OR " : "").append(MediaStore.Audio.Media.DATA).append(" LIKE ?");
			args.add(paths[i] + "/%");
		}
		where.append(')');
		return queryTrackIds(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where.toString(), args, MediaStore.Audio.Media.DATA);
	}

	/** The videos whose files lie under any of the folders (columns _id, _data, title). */
	public static Cursor queryVideosInFolders(Context context, String[] paths) {
		if (paths == null || paths.length == 0) {
			return null;
		}
		String[] args = new String[paths.length];
		StringBuilder where = new StringBuilder();
		for (int i = 0; i < paths.length; i++) {
			where.append(i > 0 ? " OR " : "").append(MediaStore.Video.Media.DATA).append(" LIKE ?");
			args[i] = paths[i] + "/%";
		}
		return query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE },
				where.toString(), args, MediaStore.Video.Media.DATA);
	}

	public static long[] getVideoIdsForFolders(Context context, String[] paths) {
		return readIds(queryVideosInFolders(context, paths));
	}

	// ---- playlists ----

	/** The id of the MediaStore playlist with that name, or -1. */
	public static long getPlaylistId(Context context, String name) {
		Cursor cursor = query(context, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Playlists._ID }, MediaStore.Audio.Playlists.NAME + "=?",
				new String[] { name }, MediaStore.Audio.Playlists.NAME);
		long id = -1;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				id = cursor.getLong(0);
			}
			cursor.close();
		}
		return id;
	}

	/** The members of a playlist (audio_id first, then play_order). */
	public static Cursor getPlaylistTrackCursor(Context context, long playlistId) {
		return query(context, MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
				new String[] { MediaStore.Audio.Playlists.Members.AUDIO_ID, MediaStore.Audio.Playlists.Members.PLAY_ORDER },
				null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
	}

	public static long[] getPlaylistTrackIds(Context context, long playlistId, String sortOrder) {
		return readIds(query(context, MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
				new String[] { MediaStore.Audio.Playlists.Members.AUDIO_ID }, null, null,
				sortOrder != null ? sortOrder : MediaStore.Audio.Playlists.Members.PLAY_ORDER));
	}

	/** Removes every member of the playlist. */
	public static void clearPlaylist(Context context, String name, long playlistId) {
		Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
		context.getContentResolver().delete(uri, null, null);
	}

	public static void addToPlaylist(Context context, long[] ids, long playlistId) {
		addToPlaylist(context, ids, null, playlistId, true);
	}

	public static void addToPlaylist(Context context, long[] ids, String name, long playlistId) {
		addToPlaylist(context, ids, name, playlistId, true);
	}

	/**
	 * Appends the ids to the playlist after its last member. With backup set, the playlist is then
	 * saved as PlayerPro/Playlists/&lt;name&gt;.m3u.ppo.
	 */
	public static void addToPlaylist(Context context, long[] ids, String name, long playlistId, boolean backup) {
		if (ids == null) {
			Log.e(TAG, "ListSelection null");
			return;
		}
		ContentResolver resolver = context.getContentResolver();
		Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
		int base = 0;
		Cursor cur = resolver.query(uri, new String[] { "max(" + MediaStore.Audio.Playlists.Members.PLAY_ORDER + ")" }, null, null, null);
		if (cur != null) {
			if (cur.moveToFirst() && !cur.isNull(0)) {
				base = cur.getInt(0) + 1;
			}
			cur.close();
		}
		ContentValues[] values = new ContentValues[ids.length];
		for (int i = 0; i < ids.length; i++) {
			values[i] = new ContentValues();
			values[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, Integer.valueOf(base + i));
			values[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, Long.valueOf(ids[i]));
		}
		resolver.bulkInsert(uri, values);
		if (backup && name != null) {
			refreshPlaylist(context, name, playlistId);
		}
	}

	/** Saves the playlist's current members as its M3U backup. */
	public static void refreshPlaylist(Context context, String name, long playlistId) {
		M3uPlaylist.saveAllPlaylists(context, new String[] { name }, new long[] { playlistId }, true, new com.music.playerpro.mp3players.playlist.ProgressCallback() {
			@Override
			public void onProgress(int percent) {
			}
		});
	}

	// ---- media files ----

	/** Deletes the tracks from MediaStore and their files, and drops them from the queue. */
	public static void deleteAudio(Context context, long[] ids) {
		if (ids == null || ids.length == 0) {
			return;
		}
		String where = inClause(MediaStore.Audio.Media._ID, ids);
		Cursor c = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA }, where, null, null);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					if (service != null) {
						try {
							service.removeTrack(c.getLong(0));
						} catch (Exception e) {
						}
					}
					String path = c.getString(1);
					if (path != null && !new File(path).delete()) {
						Log.e(TAG, "Failed to delete file " + path);
					}
				}
			} finally {
				c.close();
			}
			context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, null);
		}
		context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
	}

	/** Deletes the video from MediaStore and its file. */
	public static void deleteVideo(Context context, long id) {
		Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
		Cursor c = query(context, uri, new String[] { MediaStore.Video.Media.DATA }, null, null, null);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					String path = c.getString(0);
					if (path != null && !new File(path).delete()) {
						Log.e(TAG, "Failed to delete file " + path);
					}
				}
			} finally {
				c.close();
			}
			context.getContentResolver().delete(uri, null, null);
		}
		context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
	}

	/** Makes the track the phone ringtone. */
	public static void setRingtone(Context context, long id) {
		Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
		try {
			ContentValues values = new ContentValues(2);
			values.put(MediaStore.Audio.Media.IS_RINGTONE, "1");
			values.put(MediaStore.Audio.Media.IS_ALARM, "1");
			context.getContentResolver().update(uri, values, null, null);
		} catch (UnsupportedOperationException ex) {
			Log.e(TAG, "couldn't set ringtone flag for id " + id);
			return;
		}
		Cursor cursor = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE },
				MediaStore.Audio.Media._ID + "=" + id, null, null);
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
				Toast.makeText(context, context.getString(R.string.ringtone_set, cursor.getString(2)), Toast.LENGTH_SHORT).show();
			}
		} catch (SecurityException e) {
			Log.e(TAG, "couldn't set ringtone: ", e);
		} finally {
			cursor.close();
		}
	}

	/** Offers the apps that search the web or the library for the track (MEDIA_SEARCH). */
	public static void searchTrack(Context context, String trackName, String albumName, String artistName) {
		String query;
		String title = trackName;
		if (isUnknown(artistName)) {
			query = trackName;
		} else {
			query = artistName + " " + trackName;
		}
		Intent i = new Intent();
		i.setAction(MediaStore.INTENT_ACTION_MEDIA_SEARCH);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (!isUnknown(albumName)) {
			i.putExtra(MediaStore.EXTRA_MEDIA_ALBUM, albumName);
		}
		if (!isUnknown(artistName)) {
			i.putExtra(MediaStore.EXTRA_MEDIA_ARTIST, artistName);
		}
		i.putExtra(MediaStore.EXTRA_MEDIA_TITLE, trackName);
		i.putExtra(MediaStore.EXTRA_MEDIA_FOCUS, "audio/*");
		i.putExtra(android.app.SearchManager.QUERY, query);
		context.startActivity(Intent.createChooser(i, context.getString(R.string.mediasearch, title)));
	}

	// ---- sort orders ----

	/** The MediaStore order for a sort key ("sorting_title", "sorting_artist" ...). */
	static String sortColumns(String key, boolean reverse) {
		String[] columns;
		if ("sorting_album".equals(key)) {
			columns = new String[] { MediaStore.Audio.Media.ALBUM_KEY, MediaStore.Audio.Media.TRACK };
		} else if ("sorting_artist".equals(key)) {
			columns = new String[] { MediaStore.Audio.Media.ARTIST_KEY, MediaStore.Audio.Media.ALBUM_KEY, MediaStore.Audio.Media.TRACK };
		} else if ("sorting_filename".equals(key)) {
			columns = new String[] { MediaStore.Audio.Media.DATA };
		} else if ("sorting_tracknum".equals(key)) {
			columns = new String[] { MediaStore.Audio.Media.TRACK };
		} else if ("sorting_year".equals(key)) {
			columns = new String[] { MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.ALBUM_KEY, MediaStore.Audio.Media.TRACK };
		} else if ("sorting_duration".equals(key)) {
			columns = new String[] { MediaStore.Audio.Media.DURATION };
		} else if ("sorting_dateadded".equals(key)) {
			columns = new String[] { MediaStore.Audio.Media.DATE_ADDED };
		} else {
			columns = new String[] { MediaStore.Audio.Media.TITLE_KEY };
		}
		StringBuilder order = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			order.append(i > 0 ? ", " : "").append(columns[i]).append(reverse ? " DESC" : "");
		}
		return order.toString();
	}

	/**
	 * The sort key of a track list: folders keep their own, album lists the album-track order
	 * when one is set, and every other list (artist, genre, playlist, favorite) the track order.
	 */
	private static String getSortKey(AppSettings settings, String albumId, String folder) {
		if (folder != null) {
			return settings.getSortField();
		}
		if (albumId != null && settings.isSortOrderSet()) {
			return settings.getSortOrder();
		}
		return albumId != null ? "sorting_tracknum" : settings.getTrackSortOrder();
	}

	private static boolean isSortReversed(AppSettings settings, String folder) {
		return folder != null ? settings.isSortReverse() : settings.isTrackSortReverse();
	}

	/** The SQL order of the track list that the keys name. */
	public static String getSortOrder(AppSettings settings, String artistId, String albumId, String genreId, String folder, String playlistName, ContentItem item) {
		return sortColumns(getSortKey(settings, albumId, folder), isSortReversed(settings, folder));
	}

	public static void setSortOrder(AppSettings settings, String artistId, String albumId, String genreId, String folder, String playlistName, ContentItem item, String order) {
		settings.saveSortOrder(false, false, false, folder != null, folder == null, order);
	}

	public static void setSortReversed(AppSettings settings, String artistId, String albumId, String genreId, String folder, String playlistName, ContentItem item, boolean reversed) {
		settings.saveSortReverse(false, false, false, folder != null, folder == null, reversed);
	}

	private static void addSortItem(SubMenu sub, int id, int title, String key, String current) {
		sub.add(1, id, id, title).setChecked(key.equals(current));
	}

	/** The track sort submenu: item ids 57-66 pick the order, 67 reverses it. */
	public static void buildSortMenu(SubMenu sub, Context context, AppSettings settings, String albumId, String artistId, String genreId, String folder, String playlistName, ContentItem item) {
		String current = getSortKey(settings, albumId, folder);
		addSortItem(sub, 57, R.string.sort_by_title, "sorting_title", current);
		addSortItem(sub, 63, R.string.sort_by_album, "sorting_album", current);
		addSortItem(sub, 58, R.string.sort_by_artist, "sorting_artist", current);
		addSortItem(sub, 62, R.string.sort_by_filename, "sorting_filename", current);
		addSortItem(sub, 65, R.string.sort_by_tracknum, "sorting_tracknum", current);
		addSortItem(sub, 59, R.string.sort_by_year, "sorting_year", current);
		addSortItem(sub, 64, R.string.sort_by_duration, "sorting_duration", current);
		addSortItem(sub, 66, R.string.sort_by_dateadded, "sorting_dateadded", current);
		sub.setGroupCheckable(1, true, true);
		sub.add(2, 67, 67, R.string.sort_reverse).setCheckable(true).setChecked(isSortReversed(settings, folder));
	}

	/** The album sort submenu (57 title, 58 artist, 59 year, 61 songs) and 67 for sections. */
	public static void buildSortMenu(SubMenu sub, Context context, AppSettings settings, String artistId, String genreId) {
		String current = settings.getAlbumSortOrder(artistId != null, genreId != null);
		addSortItem(sub, 57, R.string.sort_by_title, "sorting_title", current);
		addSortItem(sub, 58, R.string.sort_by_artist, "sorting_artist", current);
		addSortItem(sub, 59, R.string.sort_by_year, "sorting_year", current);
		addSortItem(sub, 61, R.string.sort_by_numsongs, "sorting_numsongs", current);
		sub.setGroupCheckable(1, true, true);
		sub.add(2, 67, 67, R.string.show_sections).setCheckable(true).setChecked(settings.isAlbumSectionsEnabled(artistId != null, genreId != null));
	}

	/** The artist sort submenu (57 name, 60 albums, 61 songs) and 67 for sections. */
	public static void buildSortMenu(SubMenu sub, Context context, AppSettings settings, String genreId) {
		String current = settings.getArtistSortOrder(genreId != null);
		addSortItem(sub, 57, R.string.sort_by_title, "sorting_title", current);
		addSortItem(sub, 60, R.string.sort_by_numalbums, "sorting_numalbums", current);
		addSortItem(sub, 61, R.string.sort_by_numsongs, "sorting_numsongs", current);
		sub.setGroupCheckable(1, true, true);
		sub.add(2, 67, 67, R.string.show_sections).setCheckable(true).setChecked(settings.isArtistFastScrollEnabled(genreId != null));
	}

	/** The composer sort submenu (57 name, 61 songs) and 67 for sections. */
	public static void buildSortMenu(SubMenu sub, Context context, AppSettings settings) {
		String current = settings.getComposerSort();
		addSortItem(sub, 57, R.string.sort_by_title, "sorting_title", current);
		addSortItem(sub, 61, R.string.sort_by_numsongs, "sorting_numsongs", current);
		sub.setGroupCheckable(1, true, true);
		sub.add(2, 67, 67, R.string.show_sections).setCheckable(true).setChecked(settings.isSectionIndexEnabled());
	}

	// ---- library queries ----

	/** "AND name LIKE ?" for a filter text. */
	private static String withText(String selection, String column, String text, ArrayList<String> args) {
		if (text == null || text.length() == 0) {
			return selection;
		}
		args.add("%" + text + "%");
		return (selection.length() > 0 ? selection + " AND " : "") + column + " LIKE ?";
	}

	/**
	 * The albums (_id, album, artist, numsongs, minyear, maxyear), of an artist or a genre when
	 * given, with tracks under the folder, matching the filter text; in the stored album order.
	 */
	public static QueryParams buildAlbumQuery(AppSettings settings, String artistId, String genreId, String folder, String filterText) {
		ArrayList<String> args = new ArrayList<String>();
		StringBuilder where = new StringBuilder(MediaStore.Audio.Albums.ALBUM + " != ''");
		if (artistId != null) {
			where.append(" AND " + MediaStore.Audio.Albums._ID + " IN (SELECT album_id FROM audio WHERE artist_id=?)");
			args.add(artistId);
		}
		if (genreId != null) {
			where.append(" AND " + MediaStore.Audio.Albums._ID + " IN (SELECT album_id FROM audio_meta WHERE _id IN (SELECT audio_id FROM audio_genres_map WHERE genre_id=?))");
			args.add(genreId);
		}
		if (folder != null) {
			where.append(" AND " + MediaStore.Audio.Albums._ID + " IN (SELECT album_id FROM audio WHERE _data LIKE ?)");
			args.add(folder + "/%");
		}
		String selection = withText(where.toString(), MediaStore.Audio.Albums.ALBUM, filterText, args);
		String key = settings.getAlbumSortOrder(artistId != null, genreId != null);
		String order;
		if ("sorting_artist".equals(key)) {
			order = MediaStore.Audio.Albums.ARTIST + ", " + MediaStore.Audio.Albums.ALBUM_KEY;
		} else if ("sorting_year".equals(key)) {
			order = MediaStore.Audio.Albums.FIRST_YEAR + ", " + MediaStore.Audio.Albums.ALBUM_KEY;
		} else if ("sorting_numsongs".equals(key)) {
			order = MediaStore.Audio.Albums.NUMBER_OF_SONGS + " DESC, " + MediaStore.Audio.Albums.ALBUM_KEY;
		} else {
			order = MediaStore.Audio.Albums.ALBUM_KEY;
		}
		return new QueryParams(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST,
						MediaStore.Audio.Albums.NUMBER_OF_SONGS, MediaStore.Audio.Albums.FIRST_YEAR, MediaStore.Audio.Albums.LAST_YEAR },
				selection, toArgs(args), order);
	}

	/** The artists (_id, artist, number_of_albums, number_of_tracks) of a genre or all, under the folder. */
	private static QueryParams artistQuery(AppSettings settings, String genreId, String filterText, String folder) {
		ArrayList<String> args = new ArrayList<String>();
		StringBuilder where = new StringBuilder(MediaStore.Audio.Artists.ARTIST + " != ''");
		if (genreId != null) {
			where.append(" AND " + MediaStore.Audio.Artists._ID + " IN (SELECT artist_id FROM audio_meta WHERE _id IN (SELECT audio_id FROM audio_genres_map WHERE genre_id=?))");
			args.add(genreId);
		}
		if (folder != null) {
			where.append(" AND " + MediaStore.Audio.Artists._ID + " IN (SELECT artist_id FROM audio WHERE _data LIKE ?)");
			args.add(folder + "/%");
		}
		String selection = withText(where.toString(), MediaStore.Audio.Artists.ARTIST, filterText, args);
		String key = settings.getArtistSortOrder(genreId != null);
		String order;
		if ("sorting_numalbums".equals(key)) {
			order = MediaStore.Audio.Artists.NUMBER_OF_ALBUMS + " DESC, " + MediaStore.Audio.Artists.ARTIST_KEY;
		} else if ("sorting_numsongs".equals(key)) {
			order = MediaStore.Audio.Artists.NUMBER_OF_TRACKS + " DESC, " + MediaStore.Audio.Artists.ARTIST_KEY;
		} else {
			order = MediaStore.Audio.Artists.ARTIST_KEY;
		}
		return new QueryParams(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST,
						MediaStore.Audio.Artists.NUMBER_OF_ALBUMS, MediaStore.Audio.Artists.NUMBER_OF_TRACKS },
				selection, toArgs(args), order);
	}

	public static Loader createArtistLoader(Context context, AppSettings settings, String genreId, String filterText, String folder) {
		return artistQuery(settings, genreId, filterText, folder).createLoader(context);
	}

	/** The artists with tracks under the folder (all of them without one). */
	public static Cursor queryFiltered(Context context, AppSettings settings, String genreId, String filterText, String folder) {
		return artistQuery(settings, genreId, filterText, folder).query(context);
	}

	/** The genres (_id, name) with tracks under the folder, matching the filter text. */
	public static QueryParams genreQuery(String folder, String filterText) {
		ArrayList<String> args = new ArrayList<String>();
		StringBuilder where = new StringBuilder(MediaStore.Audio.Genres.NAME + " != ''");
		if (folder != null) {
			where.append(" AND " + MediaStore.Audio.Genres._ID + " IN (SELECT genre_id FROM audio_genres_map WHERE audio_id IN (SELECT _id FROM audio WHERE _data LIKE ?))");
			args.add(folder + "/%");
		}
		String selection = withText(where.toString(), MediaStore.Audio.Genres.NAME, filterText, args);
		return new QueryParams(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME }, selection, toArgs(args),
				MediaStore.Audio.Genres.NAME);
	}

	/**
	 * The composers as rows of _id, composer and NUMBER_TRACKS: the composers of the music under
	 * the folder whose name matches the filter text, in the stored composer order.
	 */
	public static Cursor createCatalogCursor(Context context, AppSettings settings, String filterText, String folder) {
		ArrayList<String> args = new ArrayList<String>();
		String selection = withFolder(MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.COMPOSER + " != ''", folder, args);
		selection = withText(selection, MediaStore.Audio.Media.COMPOSER, filterText, args);
		Cursor c = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Media.COMPOSER },
				selection, toArgs(args), MediaStore.Audio.Media.COMPOSER);
		if (c == null) {
			return null;
		}
		java.util.LinkedHashMap<String, Integer> counts = new java.util.LinkedHashMap<String, Integer>();
		try {
			while (c.moveToNext()) {
				String composer = c.getString(0);
				if (composer == null) {
					continue;
				}
				Integer n = counts.get(composer);
				counts.put(composer, Integer.valueOf(n == null ? 1 : n.intValue() + 1));
			}
		} finally {
			c.close();
		}
		ArrayList<java.util.Map.Entry<String, Integer>> rows = new ArrayList<java.util.Map.Entry<String, Integer>>(counts.entrySet());
		if ("sorting_numsongs".equals(settings.getComposerSort())) {
			java.util.Collections.sort(rows, new java.util.Comparator<java.util.Map.Entry<String, Integer>>() {
				@Override
				public int compare(java.util.Map.Entry<String, Integer> a, java.util.Map.Entry<String, Integer> b) {
					return b.getValue().intValue() - a.getValue().intValue();
				}
			});
		}
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", MediaStore.Audio.Media.COMPOSER, "NUMBER_TRACKS" });
		// A composer is no artist: its id is negative, as the art store keeps a composer's picture
		// (from -2, since the pickers take -1 for no id).
		long id = -2;
		for (java.util.Map.Entry<String, Integer> row : rows) {
			cursor.addRow(new Object[] { Long.valueOf(id--), row.getKey(), row.getValue() });
		}
		return cursor;
	}

	public static Loader createComposerLoader(Context context, AppSettings settings, String filterText, String folder) {
		return new CatalogCursorLoader(context, settings, filterText, folder);
	}

	/** The MediaStore playlists (_id, name) matching the filter text and selection. */
	public static Cursor createPlaylistCursor(Context context, AppSettings settings, String filterText, String selection, String sortOrder) {
		ArrayList<String> args = new ArrayList<String>();
		String where = withText(selection != null ? selection : "", MediaStore.Audio.Playlists.NAME, filterText, args);
		return query(context, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME },
				where.length() > 0 ? where : null, toArgs(args), sortOrder != null ? sortOrder : MediaStore.Audio.Playlists.NAME);
	}

	private static final String[] TRACK_COLUMNS = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
			MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA };

	/**
	 * Counts the distinct artists and albums and the tracks among the rows of a track cursor
	 * (artist_id, album_id columns) and closes it: {artists, albums, tracks}.
	 */
	private static int[] countArtistsAlbums(Cursor cursor) {
		int[] counts = new int[3];
		if (cursor == null) {
			return counts;
		}
		try {
			java.util.HashSet<Long> artists = new java.util.HashSet<Long>();
			java.util.HashSet<Long> albums = new java.util.HashSet<Long>();
			int artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID);
			int albumColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
			while (cursor.moveToNext()) {
				artists.add(cursor.getLong(artistColumn));
				albums.add(cursor.getLong(albumColumn));
				counts[2]++;
			}
			counts[0] = artists.size();
			counts[1] = albums.size();
		} finally {
			cursor.close();
		}
		return counts;
	}

	private static final String[] COUNT_COLUMNS = new String[] { MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ALBUM_ID };

	/**
	 * The header row of a playlist: _id, name, PLIST_TYPE (playlist or built-in smart list) and
	 * NUMBER_ARTISTS among its tracks under the folder.
	 */
	public static Cursor queryById(Context context, String playlistName, long playlistId, String folder) {
		int artists = 0;
		if (playlistId >= 0) {
			ArrayList<String> args = new ArrayList<String>();
			String selection = withFolder(MediaStore.Audio.Media.IS_MUSIC + "=1", folder, args);
			artists = countArtistsAlbums(query(context, MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
					COUNT_COLUMNS, selection, toArgs(args), null))[0];
		} else {
			// A smart playlist's tracks, as its track list loads them (none when it is gone).
			PlaylistEntry smart = PlaylistStore.getInstance(context).getPlaylistOrFirstOfType(playlistName, (int) playlistId);
			artists = countArtistsAlbums(smart != null ? smart.query(context, null, folder, null) : null)[0];
		}
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "name", "PLIST_TYPE", "NUMBER_ARTISTS" });
		cursor.addRow(new Object[] { Long.valueOf(playlistId), playlistName,
				context.getString(playlistId >= 0 ? R.string.playlist_type_normal : R.string.playlist_type_smart), Integer.valueOf(artists) });
		return cursor;
	}

	/** The header row of a genre: _id, name, NUMBER_ARTISTS, NUMBER_ALBUMS, NUMBER_TRACKS under the folder. */
	public static Cursor queryByName(Context context, String genreName, String folder) {
		long genreId = -1;
		Cursor genre = query(context, MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Genres._ID },
				MediaStore.Audio.Genres.NAME + "=?", new String[] { genreName }, null);
		if (genre != null) {
			if (genre.moveToFirst()) {
				genreId = genre.getLong(0);
			}
			genre.close();
		}
		int[] counts = new int[3];
		if (genreId >= 0) {
			ArrayList<String> args = new ArrayList<String>();
			String selection = withFolder(MediaStore.Audio.Media.IS_MUSIC + "=1", folder, args);
			counts = countArtistsAlbums(query(context, MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
					COUNT_COLUMNS, selection, toArgs(args), null));
		}
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "name", "NUMBER_ARTISTS", "NUMBER_ALBUMS", "NUMBER_TRACKS" });
		cursor.addRow(new Object[] { Long.valueOf(genreId), genreName, Integer.valueOf(counts[0]), Integer.valueOf(counts[1]), Integer.valueOf(counts[2]) });
		return cursor;
	}

	/** The header row of a composer: _id, composer, NUMBER_ARTISTS, NUMBER_ALBUMS, NUMBER_TRACKS under the folder. */
	public static Cursor queryArtistAlbum(Context context, String composer, String folder) {
		ArrayList<String> args = new ArrayList<String>();
		args.add(composer);
		String selection = withFolder(MediaStore.Audio.Media.COMPOSER + "=? AND " + MediaStore.Audio.Media.IS_MUSIC + "=1", folder, args);
		int[] counts = countArtistsAlbums(query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COUNT_COLUMNS, selection, toArgs(args), null));
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", MediaStore.Audio.Media.COMPOSER, "NUMBER_ARTISTS", "NUMBER_ALBUMS", "NUMBER_TRACKS" });
		cursor.addRow(new Object[] { Long.valueOf(0), composer, Integer.valueOf(counts[0]), Integer.valueOf(counts[1]), Integer.valueOf(counts[2]) });
		return cursor;
	}

	/** The header row of a folder: _id, FILE_NAME, _data, NUMBER_ARTISTS, NUMBER_ALBUMS, NUMBER_TRACKS. */
	public static Cursor queryFolderHeader(Context context, String path) {
		ArrayList<String> args = new ArrayList<String>();
		String selection = withFolder(MediaStore.Audio.Media.IS_MUSIC + "=1", path, args);
		int[] counts = countArtistsAlbums(query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COUNT_COLUMNS, selection, toArgs(args), null));
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "FILE_NAME", MediaStore.Audio.Media.DATA, "NUMBER_ARTISTS", "NUMBER_ALBUMS", "NUMBER_TRACKS" });
		cursor.addRow(new Object[] { Long.valueOf(0), new File(path).getName(), path, Integer.valueOf(counts[0]), Integer.valueOf(counts[1]), Integer.valueOf(counts[2]) });
		return cursor;
	}

	/** Loads a genre's header row (queryByName). */
	public static Loader createGenreLoader(Context context, String genreName, String folder) {
		return new NamedCursorLoader(context, genreName, folder);
	}

	/** Loads a composer's header row (queryArtistAlbum). */
	public static Loader createComposerLoader(Context context, String composer, String folder) {
		return new TextCursorLoader(context, composer, folder);
	}

	/** Loads a playlist's header row (queryById). */
	public static Loader createPlaylistLoader(Context context, String playlistName, long playlistId, String folder) {
		return new IdCursorLoader(context, playlistId, playlistName, folder);
	}

	/**
	 * Loads the MediaStore playlists (_id, name) whose name holds the filter text. readOnly (the
	 * shortcut picker) lists the same playlists.
	 */
	public static Loader createPlaylistLoader(Context context, String filterText, boolean readOnly) {
		return new PlaylistCursorLoader(context, AppSettings.getInstance(context), filterText, null, null);
	}

	/**
	 * Collects the track ids of the playlists (smart ones, with negative ids, found by name) in the
	 * background and hands them, as a long[], to the callback on the UI thread.
	 */
	public static void getTracksForPlaylists(Context context, long[] ids, String[] names, String folder, ResultCallback callback) {
		new PlaylistIdsTask(context, ids, names, folder, callback).execute();
	}

	/**
	 * Makes a playlist's art (see loadArtwork) in the background, stores it in ArtworkCache and
	 * hands the bitmap (null for none) to the callback.
	 */
	public static android.os.AsyncTask requestArtwork(final Context context, final String name, final long playlistId, final int width, final int height,
			final Bitmap.Config config, final ResultCallback callback) {
		android.os.AsyncTask<Void, Void, Bitmap> task = new android.os.AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
				options.inPreferredConfig = config;
				return resizeBitmap(loadArtwork(context, name, playlistId, name, Math.max(width, height), options), width, height);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				com.music.playerpro.mp3players.artwork.ArtworkCache.put(name, playlistId, bitmap);
				callback.onResult(bitmap);
			}
		};
		return task.execute();
	}

	/** All music tracks under the library filter, sorted by the key (title when null). */
	public static Cursor queryTracks(Context context, AppSettings settings, String sortKey, boolean ascending) {
		ArrayList<String> args = new ArrayList<String>();
		String selection = withFolder(MediaStore.Audio.Media.IS_MUSIC + "=1", settings.isLibraryFilterEnabled() ? settings.getLibraryFilter() : null, args);
		return query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, TRACK_COLUMNS, selection, toArgs(args),
				sortColumns(sortKey, !ascending));
	}

	// ---- bitmaps ----

	/** A scaled copy of the bitmap; null for a missing bitmap or size. */
	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return null;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * The source drawn centre-cropped to the view's size (blurred when asked, by scaling down and
	 * up again); null while the view has no size.
	 */
	public static Bitmap createBackgroundBitmap(View view, Drawable source, boolean blur) {
		if (source == null) {
			return null;
		}
		int w = Math.max(1, source.getIntrinsicWidth());
		int h = Math.max(1, source.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		source.setBounds(0, 0, w, h);
		source.draw(canvas);
		Bitmap result = createBackgroundBitmap(view, bitmap, blur);
		if (result != bitmap) {
			bitmap.recycle();
		}
		return result;
	}

	public static Bitmap createBackgroundBitmap(View view, Bitmap source, boolean blur) {
		int width = view.getWidth();
		int height = view.getHeight();
		if (source == null || width <= 0 || height <= 0) {
			return null;
		}
		float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
		int cropW = Math.min(source.getWidth(), Math.round(width / scale));
		int cropH = Math.min(source.getHeight(), Math.round(height / scale));
		int left = (source.getWidth() - cropW) / 2;
		int top = (source.getHeight() - cropH) / 2;
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG);
		if (blur) {
			int smallW = Math.max(1, cropW / 16);
			int smallH = Math.max(1, cropH / 16);
			Bitmap small = Bitmap.createBitmap(smallW, smallH, Bitmap.Config.ARGB_8888);
			new Canvas(small).drawBitmap(source, new android.graphics.Rect(left, top, left + cropW, top + cropH),
					new android.graphics.Rect(0, 0, smallW, smallH), paint);
			canvas.drawBitmap(small, null, new android.graphics.Rect(0, 0, width, height), paint);
			small.recycle();
		} else {
			canvas.drawBitmap(source, new android.graphics.Rect(left, top, left + cropW, top + cropH),
					new android.graphics.Rect(0, 0, width, height), paint);
		}
		return result;
	}

	/** Sets a copy of the bitmap, faded to alpha (0-255), as the view's background. */
	public static void setBackgroundFromBitmap(View view, Bitmap bitmap, int alpha) {
		BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap.copy(Bitmap.Config.ARGB_8888, false));
		drawable.setAlpha(alpha);
		view.setBackgroundDrawable(drawable);
	}

	/** Shows the bitmap in the view: as its image in an ImageView, else as its background. */
	public static void setBitmap(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
		}
	}

	/** A size x size drawable of the bitmap (for the action bar). */
	public static Drawable createThumbnailDrawable(Bitmap bitmap, int size) {
		return new BitmapDrawable(android.content.res.Resources.getSystem(), Bitmap.createScaledBitmap(bitmap, size, size, true));
	}

	/** The album art of an album from MediaStore, decoded to about size pixels; null when none. */
	private static Bitmap decodeAlbumArt(Context context, long albumId, int size, android.graphics.BitmapFactory.Options options) {
		if (albumId < 0) {
			return null;
		}
		Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
		try {
			android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			java.io.InputStream in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			android.graphics.BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			int sample = 1;
			while (size > 0 && bounds.outWidth / (sample * 2) >= size && bounds.outHeight / (sample * 2) >= size) {
				sample *= 2;
			}
			options.inSampleSize = sample;
			options.inJustDecodeBounds = false;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/** The first album art found among the albums of the cursor's tracks (album_id column). */
	public static Bitmap decodeCursorArtwork(Context context, Cursor cursor, int size, android.graphics.BitmapFactory.Options options) {
		int column = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
		if (column < 0) {
			return null;
		}
		java.util.HashSet<Long> tried = new java.util.HashSet<Long>();
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			long albumId = cursor.getLong(column);
			if (tried.add(albumId)) {
				Bitmap bitmap = decodeAlbumArt(context, albumId, size, options);
				if (bitmap != null) {
					return bitmap;
				}
			}
		}
		return null;
	}

	/**
	 * The artwork of a MediaStore playlist: the first album art among its members' albums;
	 * null for a built-in playlist (negative id) or one without art.
	 */
	public static Bitmap loadArtwork(Context context, String playlistName, long playlistId, String name, int size, android.graphics.BitmapFactory.Options options) {
		if (playlistId < 0) {
			return null;
		}
		Cursor cursor = query(context, MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
				new String[] { MediaStore.Audio.Playlists.Members.ALBUM_ID }, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
		if (cursor == null) {
			return null;
		}
		try {
			return decodeCursorArtwork(context, cursor, size, options);
		} finally {
			cursor.close();
		}
	}

	// ---- tag editor ----

	/** Tells how the tag editor's save went ("success" and "num" extras), when asked to. */
	public static void handleTagEditResult(Context context, Intent data, boolean notify) {
		if (data == null || !notify) {
			return;
		}
		if (data.getBooleanExtra("success", false)) {
			int count = data.getIntExtra("num", 0);
			Toast.makeText(context, context.getResources().getQuantityString(R.plurals.Ntagssaved, count, Integer.valueOf(count)), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, R.string.tags_not_saved, Toast.LENGTH_SHORT).show();
		}
	}

	// ---- storage ----

	public static File getStorageRoot(Context context) {
		return Environment.getExternalStorageDirectory();
	}

	/** The Music folder when it exists, else the storage root. */
	public static File getDefaultMusicFolder(Context context) {
		File music = new File(getStorageRoot(context), Environment.DIRECTORY_MUSIC);
		return music.isDirectory() ? music : getStorageRoot(context);
	}

	/** The Movies folder when it exists, else the storage root. */
	public static File getDefaultFolder(Context context) {
		File movies = new File(getStorageRoot(context), Environment.DIRECTORY_MOVIES);
		return movies.isDirectory() ? movies : getStorageRoot(context);
	}

	// ---- names and formatting ----

	/** True for a missing name: null, empty or MediaStore's "&lt;unknown&gt;". */
	public static boolean isUnknown(String name) {
		return name == null || name.length() == 0 || MediaStore.UNKNOWN_STRING.equals(name);
	}

	public static boolean isValidName(String name) {
		return !isUnknown(name);
	}

	/** True for null or a name of blanks only. */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static String getArtistDisplayName(Context context, String name) {
		return isUnknown(name) ? context.getString(R.string.unknown_artist_name) : name;
	}

	public static String getAlbumDisplayName(Context context, String name) {
		return isUnknown(name) ? context.getString(R.string.unknown_album_name) : name;
	}

	public static String getComposerDisplayName(Context context, String name) {
		return isUnknown(name) ? context.getString(R.string.unknown_composer_name) : name;
	}

	/** The display name of the artist of the file at path. */
	public static String getArtistName(Context context, String path) {
		String artist = null;
		if (path != null) {
			Cursor c = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media.ARTIST }, MediaStore.Audio.Media.DATA + "=?", new String[] { path }, null);
			if (c != null) {
				if (c.moveToFirst()) {
					artist = c.getString(0);
				}
				c.close();
			}
		}
		return getArtistDisplayName(context, artist);
	}

	/** The display name of the album with that id. */
	public static String getAlbumName(Context context, long albumId) {
		String album = null;
		Cursor c = query(context, ContentUris.withAppendedId(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumId),
				new String[] { MediaStore.Audio.Albums.ALBUM }, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				album = c.getString(0);
			}
			c.close();
		}
		return getAlbumDisplayName(context, album);
	}

	/** "N albums, M songs" for an artist; just the songs for the unknown artist. */
	public static String makeAlbumSongsLabel(Context context, int numalbums, int numsongs, boolean isUnknown) {
		StringBuilder label = new StringBuilder();
		if (!isUnknown) {
			label.append(context.getResources().getQuantityString(R.plurals.Nalbums, numalbums, Integer.valueOf(numalbums)));
			label.append(", ");
		}
		label.append(context.getResources().getQuantityString(R.plurals.Nsongs, numsongs, Integer.valueOf(numsongs)));
		return label.toString();
	}

	/** Seconds as m:ss, or h:mm:ss from an hour up. */
	public static String makeTimeString(Context context, long secs) {
		if (secs < 0) {
			secs = 0;
		}
		long hours = secs / 3600;
		long mins = secs / 60 % 60;
		long s = secs % 60;
		if (hours > 0) {
			return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, mins, s);
		}
		return String.format(Locale.getDefault(), "%d:%02d", mins, s);
	}

	/** A byte count as B, KB, MB or GB with one decimal. */
	public static String formatFileSize(long bytes) {
		if (bytes < 1024) {
			return bytes + " B";
		}
		String[] units = { "KB", "MB", "GB", "TB" };
		double value = bytes;
		int unit = -1;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format(Locale.getDefault(), "%.1f %s", value, units[unit]);
	}

	/**
	 * Shows a song's lyrics. Those of its LYRICS tag or of its ".lyr" file open the lyrics screen;
	 * without them the lyrics service is asked, at once when the user allowed the search, else
	 * after the search dialog (whose answer reaches target, a LyricsCallback) agrees.
	 */
	public static void getLyrics(FragmentActivity activity, IconProvider iconProvider, Fragment target, AppSettings settings, LyricsClient client,
			String path, String title, String artist, long artistId, String album, long albumId) {
		if (path != null && LyricsLoader.loadLyrics(path, album, artist, title) != null) {
			Intent intent = new Intent(activity, ActivityDisplayLyrics.class);
			intent.putExtra("path", path);
			intent.putExtra("title", title);
			intent.putExtra("artist", artist);
			intent.putExtra("artistid", artistId);
			intent.putExtra("album", album);
			intent.putExtra("albumid", albumId);
			activity.startActivity(intent);
		} else if (settings.getLyricsProvider(false) != null) {
			downloadLyrics(activity, settings, client, title, artist, album);
		} else {
			LyricsSearchDialog dialog = LyricsSearchDialog.newInstance(iconProvider);
			dialog.setTargetFragment(target, 0);
			dialog.show(activity.getSupportFragmentManager(), "LyricsSearchFragment");
		}
	}

	/** Asks the lyrics service to find and show a song's lyrics; says so when it can't. */
	public static void downloadLyrics(Context context, AppSettings settings, LyricsClient client, String title, String artist, String album) {
		if (!client.requestLyrics(title, artist, album)) {
			Toast.makeText(context, R.string.lyrics_not_found_title, Toast.LENGTH_SHORT).show();
		}
	}
}
