package com.music.playerpro.mp3players.playlist;

import android.content.Context;
import android.content.res.Resources;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.settings.AppSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeMap;

/** Persists smart playlists by storing them as an encoded string in a setting
 * @see PlaylistEntry 
 * @see AppSettings#getSmartPlaylists
 * @see AppSettings#setSmartPlaylists
 */
public final class PlaylistStore {
	private static PlaylistStore instance;
	private final AppSettings settings;
	/**
	 * Keyed by playlist name. Iteration follows String ordering, which sets the order of saving
	 * and of getPlaylistsOfType.
	 */
	private final TreeMap playlistsById;

	private PlaylistStore(Context context, AppSettings settings) {
		this.settings = settings;
		this.playlistsById = new TreeMap();
		String encoded = settings.getSmartPlaylists();
		if (encoded == null) {
			// No saved list, initialise with a default set
			Resources resources = context.getResources();
			// Entries are "SPL{...}" records joined by "~", with fields split by "^". The
			// recently-added rule is in seconds, e.g. 2 weeks gives 2 * 7 * 86400 = 1209600.
			encoded = "SPL{-1^" + resources.getString(R.string.recentlyadded) + "^and^mostrecentlyadded^mostrecentlyadded^1000^Rule{dateadded^2isinthelast^" + this.settings.getRecentlyAddedWeeks() * 86400 * 7
					+ "}}~SPL{-2^" + resources.getString(R.string.toprated) + "^and^highestrating^highestrating^" + this.settings.getTopRatedCount()
					+ "^Rule{rating^1isgreater^153}}~SPL{-3^" + resources.getString(R.string.recentlyplayed) + "^and^mostrecentlyplayed^mostrecentlyplayed^" + this.settings.getRecentlyPlayedCount()
					+ "^Rule{playcount^1isgreater^0}}~SPL{-4^" + resources.getString(R.string.mostplayed) + "^and^mostoftenplayed^mostoftenplayed^" + this.settings.getMostPlayedCount()
					+ "^Rule{playcount^1isgreater^0}}~SPL{-5^" + resources.getString(R.string.leastplayed) + "^and^leastoftenplayed^leastoftenplayed^" + settings.getLeastPlayedCount()
					+ "}~SPL{-7^" + resources.getString(R.string.podcasts_listitem) + "^and^title^title^1000^Rule{ispodcast^1is^1}}";
			// The defaults are written back so the next load parses the stored string.
			this.settings.setSmartPlaylists(encoded);
		}
		parse(encoded);
	}

	/** Get the singleton instance of this store 
	 * @param context The application context
	 * */
	public static synchronized PlaylistStore getInstance(Context context) {
		// Synchronized, so only one instance is ever built. Later calls ignore context.
		if (instance == null) {
			AppSettings settings = AppSettings.getInstance(context, true);
			PlaylistStore newInstance = new PlaylistStore(context, settings);
			instance = newInstance;
		}
		return instance;
	}

	/**
	 * Re-encodes every entry and joins them with "~". The trailing separator is removed.
	 */
	private void save() {
		StringBuilder encoded = new StringBuilder();
		Collection<PlaylistEntry> playlists = playlistsById.values();
		for (PlaylistEntry listEntry : playlists) {
			encoded.append(listEntry.encode());
			encoded.append("~");
		}
		// An empty store is written as an empty string.
		if (encoded.length() > 0) {
			encoded.deleteCharAt(encoded.length() - 1);
		}
		settings.setSmartPlaylists(encoded.toString());
	}

	/**
	 * Text after the last "~" is decoded too, so a string without a separator yields exactly one
	 * entry.
	 */
	private void parse(String encoded) {
		if (encoded != null && encoded.length() > 0) {
			int start = 0;
			int end = encoded.indexOf("~", start);
			while (end != -1) {
				String entryString = encoded.substring(start, end);
				PlaylistEntry entry = PlaylistEntry.decode(entryString);
				// A later entry with the same name replaces an earlier one.
				playlistsById.put(entry.getName(), entry);
				start = end + 1;
				end = encoded.indexOf("~", start);
			}
			String entryString = encoded.substring(start);
			PlaylistEntry entry = PlaylistEntry.decode(entryString);
			playlistsById.put(entry.getName(), entry);
		}
	}

	/** Get an individual playlist entry
	 * @param id The ID of the playlist to get
	 */
	public final synchronized PlaylistEntry getPlaylist(String id) {
		return (PlaylistEntry)playlistsById.get(id);
	}

	/** Get the playlist with the given ID, or else the first playlist of the given type
	 * @param id The ID of the playlist to get, may be null
	 * @param playlistType The type of playlist to fall back to
	 * @return The playlist found, or null if none found
	 */
	public final synchronized PlaylistEntry getPlaylistOrFirstOfType(String id, int playlistType) {
		PlaylistEntry result = null;
		if (id != null)
			result = getPlaylist(id);
		if (result == null) {
			// The fallback is the first matching entry in name order.
			PlaylistEntry[] playlists = getPlaylistsOfType(playlistType);
			if (playlists.length > 0)
				result = playlists[0];
		}
		return result;
	}

	/** Add or replace the given playerlist and persist it
	 * @param playlist The playlist to add or replace 
	 * */
	public final synchronized void addPlaylist(PlaylistEntry playlist) {
		// An existing playlist with the same name is replaced.
		playlistsById.put(playlist.getName(), playlist);
		save();
	}

	/**
	 * Renames a playlist (won't create duplicate if the old name has already been removed)
	 * @param oldId The current playlist ID
	 * @param newName The new name for the list
	 */
	public final synchronized void renamePlaylist(String oldId, String newName) {
		// A new entry is built because the key is the name. An existing playlist called newName is
		// replaced.
		PlaylistEntry oldPlaylist = (PlaylistEntry)playlistsById.remove(oldId);
		if (oldPlaylist != null) {
			PlaylistEntry newPlaylist = new PlaylistEntry(newName, oldPlaylist.getType(), oldPlaylist.getMatchMode(), oldPlaylist.getSortOrder(), oldPlaylist.getSecondarySortOrder(), oldPlaylist.getLimit());
			newPlaylist.setRules(oldPlaylist.getRules());
			playlistsById.put(newName, newPlaylist);
			save();
		}
	}

	/** Get all the playlist entries of the given type
	 * @param playlistType The type of playlist to get
	 * @return The playlists found of the requested type
	 */
	public final synchronized PlaylistEntry[] getPlaylistsOfType(int playlistType) {
		// Results keep the map's name order.
		ArrayList<PlaylistEntry> matches = new ArrayList<PlaylistEntry>();
		Collection<PlaylistEntry> playlists = playlistsById.values();
		for (PlaylistEntry listEntry : playlists) {
			if (listEntry.getType() == playlistType)
				matches.add(listEntry);
		}
		PlaylistEntry[] result = new PlaylistEntry[matches.size()];
		matches.toArray(result);
		return result;
	}

	/** Check if the store contains the requested playlist 
	 * @param id The ID of the playlist to check for
	 * @return true if the store contains the playlist, false if not
	 */
	public final synchronized boolean containsPlaylist(String id) {
		boolean containsKey = playlistsById.containsKey(id);
		return containsKey;
	}

	/** Remove the given playlist and persist the change
	 * @param id The ID existing playlist to remove
	 */
	public final synchronized void removePlaylist(String id) {
		playlistsById.remove(id);
		save();
	}
}
