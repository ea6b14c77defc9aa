/*
 * Wraps the default SharedPreferences: typed getters read the live value with a fixed default per
 * key, and setters write through one shared Editor and apply each change at once, except
 * setWidgetOption, which waits for save(). Keys come in three forms: fixed KEY_* names, context
 * keys that append "_artist" and/or "_genre", and per-widget keys that append the widget id. The
 * constructor registers the listener behind the settings version, keeps the previous run's version
 * code in memory and stores the current one. Tab ids go through readTabs and writeTabs, and list
 * counts go to a synchronized map instead of the preferences.
 */
package com.music.playerpro.mp3players.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.music.playerpro.mp3players.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's settings, one instance per process, backed by the default SharedPreferences (the
 * preference screen writes the same keys). Setters take effect at once; save() writes everything
 * to disk. Every change of the preferences bumps a global version, which screens compare on
 * resume to decide whether to reread their settings. Tab lists hold tab ids (R.id.*tab) and are
 * stored as resource entry names, so they survive a rebuild that renumbers the ids. Cached list
 * counts live only in memory (-1 = not counted yet).
 */
public final class AppSettings {

	// Library
	public static final String KEY_TABS = "tabs";
	/**
	 * Full tab order, hidden tabs included; KEY_TABS holds only the visible tabs.
	 */
	public static final String KEY_ALL_TABS = "all_tabs";
	/**
	 * Stored as a resource entry name like the tab lists, not as the numeric id.
	 */
	public static final String KEY_START_TAB = "start_tab";
	/**
	 * Stored as a plain int, unlike the start tab.
	 */
	public static final String KEY_START_FAVORITE = "start_favorite";
	public static final String KEY_FAVORITES_FIRST = "favorites_first";
	public static final String KEY_GENRES_IN_MENU = "genres_in_menu";
	public static final String KEY_LIBRARY_FILTER_ENABLED = "library_filter_enabled";
	public static final String KEY_LIBRARY_FILTER = "library_filter";
	public static final String KEY_ALBUM_DEFAULT_ACTION = "album_default_action";
	public static final String KEY_ARTIST_DEFAULT_ACTION = "artist_default_action";
	public static final String KEY_COMPOSER_DEFAULT_ACTION = "composer_default_action";
	public static final String KEY_GENRE_DEFAULT_ACTION = "genre_default_action";
	public static final String KEY_TRACK_DEFAULT_ACTION = "track_default_action";
	public static final String KEY_ALBUM_VIEW_MODE = "album_view_mode";
	public static final String KEY_ARTIST_VIEW_MODE = "artist_view_mode";
	public static final String KEY_COMPOSER_VIEW_MODE = "composer_view_mode";
	public static final String KEY_GENRE_VIEW_MODE = "genre_view_mode";
	public static final String KEY_ALBUM_SORT = "album_sort";
	public static final String KEY_ALBUM_SECTIONS = "album_sections";
	public static final String KEY_ARTIST_SORT = "artist_sort";
	public static final String KEY_ARTIST_SECTIONS = "artist_sections";
	public static final String KEY_COMPOSER_SORT = "composer_sort";
	public static final String KEY_COMPOSER_SECTIONS = "composer_sections";
	public static final String KEY_ALBUM_TRACK_SORT = "album_track_sort";
	public static final String KEY_FOLDER_SORT = "folder_sort";
	public static final String KEY_FOLDER_SORT_REVERSE = "folder_sort_reverse";
	public static final String KEY_TRACK_SORT = "track_sort";
	public static final String KEY_SHOW_ARTWORK = "show_artwork";
	public static final String KEY_INTERNET_ART = "internet_art";
	public static final String KEY_ARTIST_ART = "artist_art";
	public static final String KEY_ART_UPDATE = "art_update";
	public static final String KEY_MANAGE_ART = "manage_art";
	public static final String KEY_ARTIST_INFO = "artist_info";
	public static final String KEY_ARTWORK_THUMBNAILS = "artwork_thumbnails";
	public static final String KEY_ARTWORK_PATH = "artwork_path";
	public static final String KEY_FAST_SCROLL = "fast_scroll";
	public static final String KEY_FOLDER_BROWSING = "folder_browsing";
	public static final String KEY_SHOW_HIDDEN = "show_hidden_files";
	public static final String KEY_ROOT_FOLDER_ENABLED = "root_folder_enabled";
	public static final String KEY_ROOT_FOLDER = "root_folder";
	public static final String KEY_LAST_FOLDER = "last_folder";
	public static final String KEY_FOLDER_POSITION = "folder_position";
	public static final String KEY_ORIENTATION = "orientation";
	public static final String KEY_SKIN = "skin";
	public static final String KEY_STARTUP_MODE = "startup_mode";
	public static final String KEY_LAST_STARTUP_SCREEN = "last_startup_screen";
	public static final String KEY_START_SCREEN = "start_screen";
	public static final String KEY_ALWAYS_CONFIRM_CLEAR = "always_confirm_clear";
	/**
	 * All smart playlists in their encoded form, held as one string.
	 */
	public static final String KEY_SMART_PLAYLISTS = "smart_playlists";
	public static final String KEY_RECENTLY_ADDED_WEEKS = "recently_added_weeks";
	public static final String KEY_TOP_RATED_COUNT = "top_rated_count";
	public static final String KEY_RECENTLY_PLAYED_COUNT = "recently_played_count";
	public static final String KEY_MOST_PLAYED_COUNT = "most_played_count";
	public static final String KEY_LEAST_PLAYED_COUNT = "least_played_count";
	// Lyrics
	public static final String KEY_LYRICS_PROVIDER = "lyrics_provider";
	public static final String KEY_LYRICS_SEARCH_ALLOWED = "lyrics_search_allowed";
	// Install, upgrade and first-run state
	public static final String KEY_LAST_VERSION = "last_version";
	public static final String KEY_HELP_PENDING = "help_pending";
	public static final String KEY_UPGRADED = "upgraded_105";
	public static final String KEY_EXTERNAL_INSTALL = "external_install";
	public static final String KEY_SDCARD_HANDLED = "sdcard_handled";
	public static final String KEY_LIBRARY_MODE = "library_mode";
	public static final String KEY_KEEP_LIBRARY_MODE = "keep_library_mode";
	public static final String KEY_NATIVE_MODE = "native_mode";
	// Video
	public static final String KEY_VIDEO_ORIENTATION = "video_orientation";
	public static final String KEY_VIDEO_SCALING = "video_scaling";
	public static final String KEY_VIDEO_LIST_OPTION = "video_list_option";
	public static final String KEY_VIDEO_SHOW_DURATION = "video_show_duration";
	public static final String KEY_VIDEO_SHOW_TITLES = "video_show_titles";
	public static final String KEY_LAST_VIDEO_FOLDER = "last_video_folder";
	// Lock screen
	public static final String KEY_LOCK_SCREEN_ON = "lockscreen_screen_on";
	public static final String KEY_LOCK_KEEP_SYSTEM_LOCK = "lockscreen_keep_system_lock";
	public static final String KEY_LOCK_DISMISS_SYSTEM_LOCK = "lockscreen_dismiss_system_lock_on_exit";
	public static final String KEY_LOCK_SHORT_TIMEOUT = "lockscreen_short_timeout";
	public static final String KEY_LOCK_FULLSCREEN = "lockscreen_fullscreen";
	public static final String KEY_LOCK_PLUS_LAYOUT = "lockscreen_plus_layout";
	public static final String KEY_LOCK_SLIDER_SOUND = "lockscreen_slider_sound";
	public static final String KEY_LOCK_VOLUME_KEYS = "lockscreen_volume_keys";
	public static final String KEY_LOCK_VOLUME_SHORT_PRESS = "lockscreen_volume_short_press";
	public static final String KEY_LOCK_BLUR = "lockscreen_blur_background";
	public static final String KEY_LOCK_SHOW_ALBUM_ART = "lockscreen_show_album_art";
	public static final String KEY_LOCK_BACKGROUND = "lockscreen_background";
	public static final String KEY_LOCK_CONTROLS_ALPHA = "lockscreen_controls_alpha";
	public static final String KEY_LOCK_HIDE_CONTROLS = "lockscreen_hide_controls";
	public static final String KEY_LOCK_HIDE_RATING = "lockscreen_hide_rating";
	public static final String KEY_LOCK_HIDE_SHUFFLE_REPEAT = "lockscreen_hide_shuffle_repeat";
	public static final String KEY_LOCK_SHOW_CLOCK = "lockscreen_show_clock";
	public static final String KEY_LOCK_UNLOCK_METHOD = "lockscreen_unlock_method";
	public static final String KEY_LOCK_SWIPE = "lockscreen_swipe_gestures";
	public static final String KEY_LOCK_KEEP_SCREEN_ON = "lockscreen_keep_screen_on";
	public static final String KEY_LOCK_SCREEN_ON_FALLBACK = "lockscreen_screen_on_fallback";
	public static final String KEY_LOCK_ARTWORK = "lockscreen_artwork";
	// Widgets (per widget: KEY + "_" + appWidgetId)
	public static final String KEY_WIDGET_ART_ALL_TIME = "widget_artwork_all_time";
	public static final String KEY_WIDGET_ALBUM_ART = "widget_album_art";
	public static final String KEY_EMBEDDED_ART = "prefer_embedded_art";
	public static final String KEY_ARTIST_ARTWORK_PREFERRED = "prefer_artist_artwork";
	/**
	 * From here to KEY_WIDGET_ICON_COLOR every key gets "_" and the widget id appended, and
	 * removeWidget drops all ten.
	 */
	public static final String KEY_WIDGET_BACKGROUND = "widget_background";
	public static final String KEY_WIDGET_LAYOUT = "widget_layout";
	public static final String KEY_WIDGET_ALT_ART = "widget_alternate_artwork";
	public static final String KEY_WIDGET_RECOLOR = "widget_recolor_icons";
	public static final String KEY_WIDGET_DIRECT_BITMAP = "widget_direct_bitmap";
	public static final String KEY_WIDGET_PROGRESS = "widget_progress";
	public static final String KEY_WIDGET_SHOW_ART = "widget_show_art";
	public static final String KEY_WIDGET_SHOW_BACKGROUND = "widget_show_background";
	public static final String KEY_WIDGET_CONTROLS = "widget_controls";
	public static final String KEY_WIDGET_ICON_COLOR = "widget_icon_color";
	// Playback and sleep timer
	public static final String KEY_OUTPUT_MODE = "output_mode";
	public static final String KEY_OUTPUT_OPTION = "output_option";
	public static final String KEY_BLUETOOTH_RESUME = "bluetooth_resume";
	public static final String KEY_BLUETOOTH_PAUSE = "bluetooth_pause";
	public static final String KEY_HEADSET_RESUME = "headset_resume";
	public static final String KEY_HEADSET_LONG_PRESS = "headset_long_press";
	public static final String KEY_SLEEP_ACTIVE = "sleep_timer_active";
	public static final String KEY_SLEEP_TIMEOUT = "sleep_timer_minutes";
	public static final String KEY_SLEEP_FADE_OUT = "sleep_timer_fade_out";
	public static final String KEY_SLEEP_AFTER_ENDED = "sleep_timer_after_track";
	/**
	 * Start and end of the time window are stored as separate hour and minute ints.
	 */
	public static final String KEY_START_HOUR = "time_window_start_hour";
	public static final String KEY_START_MINUTE = "time_window_start_minute";
	public static final String KEY_END_HOUR = "time_window_end_hour";
	public static final String KEY_END_MINUTE = "time_window_end_minute";
	public static final String KEY_PLAYBACK_TOGGLE_WARNING = "playback_toggle_warning";
	public static final String KEY_REPLAY_GAIN_MODE = "replay_gain_mode";
	public static final String KEY_VOLUME_BOOST = "volume_boost";
	public static final String KEY_VOLUME_BOOST_LEVEL = "volume_boost_level";
	public static final String KEY_SURROUND = "surround";
	// Settings screen only: their listeners hand the value to the bound service
	public static final String KEY_REPLAY_GAIN = "replay_gain";
	public static final String KEY_CROSSFADE = "crossfade";
	public static final String KEY_SHUFFLE = "shuffle_enabled";
	public static final String KEY_REPEAT = "repeat_enabled";
	public static final String KEY_ENGINE_FLAG = "engine_flag";
	public static final String KEY_ENGINE_TENTHS = "engine_tenths";
	public static final String KEY_ENGINE_VALUE = "engine_value";
	public static final String KEY_SECOND_ENGINE_FLAG = "second_engine_flag";
	public static final String KEY_SECOND_ENGINE_TENTHS = "second_engine_tenths";
	public static final String KEY_THIRD_ENGINE_FLAG = "third_engine_flag";
	public static final String KEY_EQUALIZER_BANDS = "equalizer_bands";
	public static final String KEY_EQUALIZER_PRESET = "equalizer_preset";
	public static final String KEY_PLAYBACK_TOGGLE = "playback_toggle";
	public static final String KEY_REMOTE_CONTROL = "remote_control";
	public static final String KEY_SCROBBLE = "scrobble";
	public static final String KEY_AUDIO_BALANCE = "audio_balance";
	public static final String KEY_LOCKSCREEN_ENABLED = "lockscreen_enabled";
	// Audio effects
	public static final String KEY_DSP_ENABLED = "dsp_enabled";
	public static final String KEY_DOLBY_SRS_PROFILE = "dolby_srs_profile";
	public static final String KEY_NATIVE_EQUALIZER = "native_equalizer";
	public static final String KEY_DSP_EQUALIZER = "dsp_equalizer";
	public static final String KEY_REVERB = "reverb";
	public static final String KEY_BASS_BOOST = "bass_boost";
	public static final String KEY_DSP_BASS_BOOST = "dsp_bass_boost";
	public static final String KEY_VIRTUALIZER = "virtualizer";
	public static final String KEY_DSP_VIRTUALIZER = "dsp_virtualizer";

	/** Tab ids in their default order; a fresh install shows all of them. */
	private static final int[] DEFAULT_TABS = { R.id.albumtab, R.id.artisttab, R.id.composertab, R.id.songtab,
			R.id.genretab, R.id.playlisttab, R.id.foldertab, R.id.videotab, R.id.searchtab };

	/**
	 * Created lazily under the class lock; later getInstance calls ignore the context they pass.
	 */
	private static AppSettings instance;
	/**
	 * Process-wide counter guarded by the class lock; it starts at 0 in every process, so values
	 * only compare within one run.
	 */
	private static int settingsVersion;

	private final Context context;
	private final SharedPreferences prefs;
	/**
	 * One editor for the whole instance; changes staged on it without apply() stay pending until
	 * save().
	 */
	private final SharedPreferences.Editor editor;
	/** Held here because SharedPreferences keeps its listeners only weakly. */
	private final SharedPreferences.OnSharedPreferenceChangeListener changeListener;
	/** Version code recorded by the previous run, read when the instance is made; the current one once the start's notices are taken. */
	private int lastVersion;
	/**
	 * Keyed by list name, or "favorite" plus an id; guarded by its own monitor, not the class
	 * lock.
	 */
	private final Map<String, Integer> counts = new HashMap<String, Integer>();

	AppSettings(Context context) {
		// Prefers the application context, so the singleton does not keep the first caller's
		// activity alive.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		editor = prefs.edit();
		changeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
				// Runs for every key that changes, including each apply() made by this class's own
				// setters.
				bumpVersion();
			}
		};
		prefs.registerOnSharedPreferenceChangeListener(changeListener);
		// Read before the current version is stored, so lastVersion keeps the previous run's value
		// for this process; 0 means no earlier run was recorded.
		lastVersion = prefs.getInt(KEY_LAST_VERSION, 0);
		int current = getPackageVersion(this.context);
		// Example: going from version code 7 to 8 reads 7 here and stores 8, and isUpdatePending()
		// stays true until setVersionSeen().
		if (current != lastVersion)
			editor.putInt(KEY_LAST_VERSION, current).apply();
	}

	public static synchronized AppSettings getInstance(Context context) {
		if (instance == null)
			instance = new AppSettings(context);
		return instance;
	}

	/** The flag is passed by some callers; settings are read live, so both forms give the same instance. */
	public static AppSettings getInstance(Context context, boolean reload) {
		return getInstance(context);
	}

	/** Moves whenever a preference changes or save() runs. */
	public static synchronized int getSettingsVersion() {
		return settingsVersion;
	}

	private static synchronized void bumpVersion() {
		settingsVersion++;
	}

	private static int getPackageVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Clamped to at least 1 so the current version never equals the 0 that marks a fresh
			// install; a failed lookup also gives 1.
			return Math.max(info.versionCode, 1);
		} catch (PackageManager.NameNotFoundException e) {
			return 1;
		}
	}

	/** Writes all changes to disk and tells the screens to reread their settings. */
	public void save() {
		// commit() writes synchronously, unlike the setters' apply(), and also writes options
		// staged by setWidgetOption.
		editor.commit();
		// Bumped here as well as by the listener, so screens reread even when no value changed.
		bumpVersion();
	}

	private String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	private void putString(String key, String value) {
		// Null removes the key, so the getter's default applies again.
		if (value == null)
			editor.remove(key);
		else
			editor.putString(key, value);
		editor.apply();
	}

	private boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	private void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value).apply();
	}

	/** Ints are read from int or string values, since list preferences store strings. */
	private int getInt(String key, int def) {
		try {
			// Throws ClassCastException when the key holds a String, which is how list preferences
			// store their values.
			return prefs.getInt(key, def);
		} catch (ClassCastException e) {
			try {
				// A missing or non-numeric string falls back to def, since parseInt(null) also
				// throws NumberFormatException: "30" gives 30, "abc" gives def.
				return Integer.parseInt(prefs.getString(key, null));
			} catch (NumberFormatException e2) {
				return def;
			}
		}
	}

	private void putInt(String key, int value) {
		editor.putInt(key, value).apply();
	}

	private static String contextKey(String key, boolean artist, boolean genre) {
		// Example: artist true and genre false turn "album_sort" into "album_sort_artist"; both
		// true give "album_sort_artist_genre".
		return key + (artist ? "_artist" : "") + (genre ? "_genre" : "");
	}

	// ---- tabs ----

	private List<Integer> readTabs(String key, int[] def) {
		List<Integer> tabs = new ArrayList<Integer>();
		String stored = prefs.getString(key, null);
		// Only an unset key gives the defaults; a stored empty string splits into no names and
		// yields an empty list.
		if (stored == null) {
			for (int id : def)
				tabs.add(id);
			return tabs;
		}
		Resources res = context.getResources();
		for (String name : TextUtils.split(stored, ",")) {
			// Names resolve against this package's id resources; a name that no longer exists
			// yields 0 and is dropped, as is a repeated id.
			int id = res.getIdentifier(name, "id", context.getPackageName());
			if (id != 0 && !tabs.contains(id))
				tabs.add(id);
		}
		return tabs;
	}

	private void writeTabs(String key, List tabs) {
		Resources res = context.getResources();
		List<String> names = new ArrayList<String>();
		// Each id is stored by entry name, so R.id.albumtab is written as "albumtab".
		for (Object id : tabs)
			names.add(res.getResourceEntryName((Integer) id));
		putString(key, TextUtils.join(",", names));
	}

	/** The visible browser tabs, in order (a new list the caller may change). */
	public List<Integer> getTabs() {
		return readTabs(KEY_TABS, DEFAULT_TABS);
	}

	public void setTabs(List<Integer> tabs) {
		writeTabs(KEY_TABS, tabs);
	}

	/** All browser tabs, visible or not, in the user's order. */
	public List<Integer> getAllBrowserTabs() {
		List<Integer> all = readTabs(KEY_ALL_TABS, DEFAULT_TABS);
		// Any default tab missing from the stored order is appended, so it still appears, at the
		// end.
		for (int id : DEFAULT_TABS) {
			if (!all.contains(id))
				all.add(id);
		}
		return all;
	}

	public void saveBrowserTabOrder(List tabs) {
		writeTabs(KEY_ALL_TABS, tabs);
	}

	/** After the visible list changed: the full order takes the visible order, hidden tabs after. */
	public void onTabsUpdated() {
		// Example: visible [song, album] and full order [album, artist, song, genre] give [song,
		// album, artist, genre].
		List<Integer> all = getTabs();
		for (Integer id : getAllBrowserTabs()) {
			if (!all.contains(id))
				all.add(id);
		}
		writeTabs(KEY_ALL_TABS, all);
	}

	private int getTabId(String key) {
		String name = prefs.getString(key, null);
		// -1 covers both an unset key and a stored name that no longer resolves to an id.
		if (name == null)
			return -1;
		int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
		return id != 0 ? id : -1;
	}

	private void putTabId(String key, int id) {
		// -1 removes the key instead of storing a name.
		putString(key, id == -1 ? null : context.getResources().getResourceEntryName(id));
	}

	/** The tab opened at start, -1 when none is chosen (the first tab is used then). */
	public int getStartTab() {
		return getTabId(KEY_START_TAB);
	}

	public void setStartTab(int tabId) {
		putTabId(KEY_START_TAB, tabId);
	}

	/** The favorite opened at start, -1 for none. */
	public int getStartFavorite() {
		return getInt(KEY_START_FAVORITE, -1);
	}

	public void setStartFavorite(int favoriteId) {
		putInt(KEY_START_FAVORITE, favoriteId);
	}

	/** The tab or favorite chosen last is the one opened at the next start. */
	public void setSelectedBrowser(int tabId) {
		// Writes the same key as setStartTab.
		putTabId(KEY_START_TAB, tabId);
	}

	public void setSelectedPlaylist(int playlistId) {
		// Writes the same key as setStartFavorite.
		putInt(KEY_START_FAVORITE, playlistId);
	}

	public boolean isFavoritesFirst() {
		return getBoolean(KEY_FAVORITES_FIRST, true);
	}

	public boolean getGenreSetting() {
		return getBoolean(KEY_GENRES_IN_MENU, true);
	}

	public boolean isFolderBrowsingEnabled() {
		return getBoolean(KEY_FOLDER_BROWSING, true);
	}

	// ---- cached counts (memory only, -1 = unknown) ----

	private int getCount(String key) {
		synchronized (counts) {
			Integer count = counts.get(key);
			// A list not counted yet returns -1; counts are lost when the process ends.
			return count != null ? count : -1;
		}
	}

	private void setCount(String key, int count) {
		synchronized (counts) {
			counts.put(key, count);
		}
	}

	public int getAlbumTabCount() { return getCount("album"); }
	public int getArtistTabCount() { return getCount("artist"); }
	public int getComposerTabCount() { return getCount("composer"); }
	public int getFolderTabCount() { return getCount("folder"); }
	public int getGenreTabCount() { return getCount("genre"); }
	public int getPlaylistTabCount() { return getCount("playlist"); }
	public int getSearchTabCount() { return getCount("search"); }
	public int getSongTabCount() { return getCount("song"); }
	public int getVideoTabCount() { return getCount("video"); }

	public void setAlbumCount(int count) { setCount("album", count); }
	public void setArtistCount(int count) { setCount("artist", count); }
	public void setComposerCount(int count) { setCount("composer", count); }
	public void setFolderCount(int count) { setCount("folder", count); }
	public void setGenreCount(int count) { setCount("genre", count); }
	public void setPlaylistCount(int count) { setCount("playlist", count); }
	public void setSearchCount(int count) { setCount("search", count); }
	public void setTrackCount(int count) { setCount("song", count); }
	public void setVideoCount(int count) { setCount("video", count); }

	public int getFavoriteCount(int favoriteId) {
		// Each favorite has its own entry: id 7 uses "favorite7".
		return getCount("favorite" + favoriteId);
	}

	public void setFavoriteCount(int favoriteId, int count) {
		setCount("favorite" + favoriteId, count);
	}

	// ---- library filter ----

	public boolean isLibraryFilterEnabled() {
		// The switch alone is not enough: without a stored path the filter counts as off.
		return getBoolean(KEY_LIBRARY_FILTER_ENABLED, false) && getLibraryFilter() != null;
	}

	/** A folder path; lists then show only media under it. */
	public String getLibraryFilter() {
		return getString(KEY_LIBRARY_FILTER, null);
	}

	// ---- default actions ("play", "enqueue", "play_next", "browse_tracks"; tracks: "play_all", "play_next", "play_last", "shuffle_all") ----

	public String getAlbumDefaultAction() {
		return getString(KEY_ALBUM_DEFAULT_ACTION, "browse_tracks");
	}

	public String getArtistDefaultAction() {
		return getString(KEY_ARTIST_DEFAULT_ACTION, "browse_tracks");
	}

	public String getComposerDefaultAction() {
		return getString(KEY_COMPOSER_DEFAULT_ACTION, "browse_tracks");
	}

	public String getGenreDefaultAction() {
		return getString(KEY_GENRE_DEFAULT_ACTION, "browse_tracks");
	}

	public String getTrackDefaultAction() {
		return getString(KEY_TRACK_DEFAULT_ACTION, "play_all");
	}

	// ---- view modes ("albumgrid" / "artistgrid" / "composergrid" / "genregrid", anything else is a list) ----

	public String getAlbumViewMode() {
		return getString(KEY_ALBUM_VIEW_MODE, "albumgrid");
	}

	public String getArtistViewMode() {
		return getString(KEY_ARTIST_VIEW_MODE, "artistlist");
	}

	public String getComposerViewMode() {
		return getString(KEY_COMPOSER_VIEW_MODE, "composerlist");
	}

	public String getGenreViewMode() {
		return getString(KEY_GENRE_VIEW_MODE, "genrelist");
	}

	// ---- sort orders ("sorting_title", "sorting_artist", ...) and section indexes ----

	/** The album sort is kept apart for the all-albums, artist and genre lists. */
	public String getAlbumSortOrder(boolean artist, boolean genre) {
		// Each list context has its own key, so sorting one list leaves the others unchanged.
		return getString(contextKey(KEY_ALBUM_SORT, artist, genre), "sorting_title");
	}

	public void setAlbumSortOrder(boolean artist, boolean genre, String sort) {
		putString(contextKey(KEY_ALBUM_SORT, artist, genre), sort);
	}

	public boolean isAlbumSectionsEnabled(boolean artist, boolean genre) {
		return getBoolean(contextKey(KEY_ALBUM_SECTIONS, artist, genre), true);
	}

	public void setAlbumSortChecked(boolean artist, boolean genre, boolean checked) {
		putBoolean(contextKey(KEY_ALBUM_SECTIONS, artist, genre), checked);
	}

	/** The artist sort is kept apart for the all-artists and genre lists. */
	public String getArtistSortOrder(boolean genre) {
		// Artist lists have no artist-context variant, so only the genre suffix can be added.
		return getString(contextKey(KEY_ARTIST_SORT, false, genre), "sorting_title");
	}

	public void setArtistSortOrder(boolean genre, String sort) {
		putString(contextKey(KEY_ARTIST_SORT, false, genre), sort);
	}

	public boolean isArtistFastScrollEnabled(boolean genre) {
		return getBoolean(contextKey(KEY_ARTIST_SECTIONS, false, genre), true);
	}

	public void setArtistFastScrollEnabled(boolean genre, boolean enabled) {
		putBoolean(contextKey(KEY_ARTIST_SECTIONS, false, genre), enabled);
	}

	public String getComposerSort() {
		return getString(KEY_COMPOSER_SORT, "sorting_title");
	}

	public void setComposerSort(String sort) {
		putString(KEY_COMPOSER_SORT, sort);
	}

	public boolean isSectionIndexEnabled() {
		return getBoolean(KEY_COMPOSER_SECTIONS, true);
	}

	public void setComposerFilter(boolean enabled) {
		putBoolean(KEY_COMPOSER_SECTIONS, enabled);
	}

	/** The track order inside an album; unset means the album's own order. */
	public boolean isSortOrderSet() {
		// contains() tells an explicit choice apart from the null default that getSortOrder()
		// returns.
		return prefs.contains(KEY_ALBUM_TRACK_SORT);
	}

	public String getSortOrder() {
		return getString(KEY_ALBUM_TRACK_SORT, null);
	}

	public String getSortField() {
		return getString(KEY_FOLDER_SORT, "sorting_filename");
	}

	public boolean isSortReverse() {
		return getBoolean(KEY_FOLDER_SORT_REVERSE, false);
	}

	public String getTrackSortOrder() {
		return getString(KEY_TRACK_SORT, "sorting_title");
	}

	public boolean isTrackSortReverse() {
		// The key is "track_sort_reverse".
		return getBoolean(KEY_TRACK_SORT + "_reverse", false);
	}

	/** The flags pick the lists the order is stored for: albums, artists, composers, folders, tracks. */
	public void saveSortOrder(boolean album, boolean artist, boolean composer, boolean folder, boolean track, String order) {
		// Album and artist orders go to the plain all-albums and all-artists keys, not to their
		// artist or genre variants.
		if (album)
			setAlbumSortOrder(false, false, order);
		if (artist)
			setArtistSortOrder(false, order);
		if (composer)
			setComposerSort(order);
		if (folder)
			putString(KEY_FOLDER_SORT, order);
		if (track)
			putString(KEY_TRACK_SORT, order);
	}

	/** Same list flags as saveSortOrder; reverse is only kept for folders and tracks. */
	public void saveSortReverse(boolean album, boolean artist, boolean composer, boolean folder, boolean track, boolean reverse) {
		// The album, artist and composer flags have no effect here.
		if (folder)
			putBoolean(KEY_FOLDER_SORT_REVERSE, reverse);
		if (track)
			putBoolean(KEY_TRACK_SORT + "_reverse", reverse);
	}

	// ---- artwork and list display ----

	public boolean isShowArtwork() {
		return getBoolean(KEY_SHOW_ARTWORK, true);
	}

	public boolean isInternetArtEnabled() {
		return getBoolean(KEY_INTERNET_ART, true);
	}

	public boolean isArtistArtEnabled() {
		return getBoolean(KEY_ARTIST_ART, true);
	}

	public boolean isArtUpdateEnabled() {
		return getBoolean(KEY_ART_UPDATE, true);
	}

	public boolean isManageArtEnabled() {
		return getBoolean(KEY_MANAGE_ART, true);
	}

	public boolean isArtistInfoEnabled() {
		return getBoolean(KEY_ARTIST_INFO, true);
	}

	/** True to load small (thumbnail) artwork for the now-playing strip. */
	public boolean getArtworkOptions() {
		return getBoolean(KEY_ARTWORK_THUMBNAILS, false);
	}

	public boolean isArtworkPathSet() {
		// An empty path counts as unset, the same as null.
		return !TextUtils.isEmpty(getArtworkPath());
	}

	public String getArtworkPath() {
		return getString(KEY_ARTWORK_PATH, null);
	}

	public boolean isFastScrollEnabled() {
		return getBoolean(KEY_FAST_SCROLL, true);
	}

	public boolean isEmbeddedArtPreferred() {
		return getBoolean(KEY_EMBEDDED_ART, false);
	}

	public boolean isArtistArtworkPreferred() {
		return getBoolean(KEY_ARTIST_ARTWORK_PREFERRED, false);
	}

	// ---- folders ----

	public boolean isShowHidden() {
		return getBoolean(KEY_SHOW_HIDDEN, false);
	}

	public boolean isRootFolderEnabled() {
		// Like the library filter, the switch only counts when a folder is stored.
		return getBoolean(KEY_ROOT_FOLDER_ENABLED, false) && getRootFolder() != null;
	}

	public String getRootFolder() {
		return getString(KEY_ROOT_FOLDER, null);
	}

	public String getLastFolder() {
		return getString(KEY_LAST_FOLDER, null);
	}

	public void setLastFolder(String path) {
		// Null clears the stored folder.
		putString(KEY_LAST_FOLDER, path);
	}

	public void setFolderPosition(Integer position) {
		putInt(KEY_FOLDER_POSITION, position);
	}

	// ---- start-up and screens ----

	/** "lock_portrait", "lock_landscape", or anything else for the system's choice. */
	public String getOrientation() {
		// Any value other than the two lock values, including the default "auto", leaves
		// orientation to the system.
		return getString(KEY_ORIENTATION, "auto");
	}

	/** The package of the chosen skin; this app's own package is the built-in skin. */
	public String getSkin() {
		// With nothing stored, this app's own package, the built-in skin, is used.
		return getString(KEY_SKIN, context.getPackageName());
	}

	/** "startup_player_if_playing", "startup_player_if_queue", "startup_last_visited", or "startup_library". */
	public String getStartupMode() {
		return getString(KEY_STARTUP_MODE, "startup_player_if_playing");
	}

	/** "startup_screen_last_library" when the library was the last screen left. */
	public String getLastStartupScreen() {
		return getString(KEY_LAST_STARTUP_SCREEN, null);
	}

	public void setStartupScreen(String screen) {
		putString(KEY_LAST_STARTUP_SCREEN, screen);
	}

	public boolean hasStartScreen() {
		// Any stored string counts, an empty one included.
		return getStartScreen() != null;
	}

	public String getStartScreen() {
		return getString(KEY_START_SCREEN, null);
	}

	public void setAlwaysConfirmClear(boolean confirm) {
		putBoolean(KEY_ALWAYS_CONFIRM_CLEAR, confirm);
	}

	// ---- smart playlists ----

	/** The encoded smart playlists, null until first built. */
	public String getSmartPlaylists() {
		return getString(KEY_SMART_PLAYLISTS, null);
	}

	public void setSmartPlaylists(String encoded) {
		putString(KEY_SMART_PLAYLISTS, encoded);
	}

	public int getRecentlyAddedWeeks() {
		// Read through getInt, so a string stored by a list preference works as well as an int.
		return getInt(KEY_RECENTLY_ADDED_WEEKS, 2);
	}

	public int getTopRatedCount() {
		// Top rated, recently played, most played and least played each default to 50.
		return getInt(KEY_TOP_RATED_COUNT, 50);
	}

	public int getRecentlyPlayedCount() {
		return getInt(KEY_RECENTLY_PLAYED_COUNT, 50);
	}

	public int getMostPlayedCount() {
		return getInt(KEY_MOST_PLAYED_COUNT, 50);
	}

	public int getLeastPlayedCount() {
		return getInt(KEY_LEAST_PLAYED_COUNT, 50);
	}

	// ---- lyrics ----

	/**
	 * The lyrics source; "musixmatch" only once the user allowed the search.
	 * @param ignoreChoice true to return the configured source even if the user declined it
	 */
	public String getLyricsProvider(boolean ignoreChoice) {
		// Example: "musixmatch" before the user allowed the search gives null; any other stored
		// provider is returned whether allowed or not.
		String provider = getString(KEY_LYRICS_PROVIDER, "musixmatch");
		if (!ignoreChoice && "musixmatch".equals(provider) && !getBoolean(KEY_LYRICS_SEARCH_ALLOWED, false))
			return null;
		return provider;
	}

	public void clearLyricsChoice() {
		// Removing the flag rather than storing false makes it read as not allowed again.
		editor.remove(KEY_LYRICS_SEARCH_ALLOWED).apply();
	}

	public void setLyricsSearchAllowed(boolean allowed) {
		putBoolean(KEY_LYRICS_SEARCH_ALLOWED, allowed);
	}

	// ---- install, upgrade and first-run state ----

	/** The version code the previous run recorded, 0 on a fresh install. */
	public int getLastVersion() {
		return lastVersion;
	}

	/** The first-run or upgrade work and its notices are done: later starts in this process see the current version. */
	public void setVersionSeen() {
		// Only the in-memory value changes; the constructor already stored the current version, so
		// the next process reads it anyway.
		lastVersion = getPackageVersion(context);
	}

	public boolean isFirstLaunch() {
		// Reads the in-memory value, so it turns false for the rest of the process after
		// setVersionSeen().
		return lastVersion == 0;
	}

	/** True for the first run after an update. */
	public boolean isUpdatePending() {
		// lastVersion > 0 excludes a fresh install, and a stored version at or above the current
		// one is no update.
		return lastVersion > 0 && lastVersion < getPackageVersion(context);
	}

	public boolean isHelpPending() {
		return getBoolean(KEY_HELP_PENDING, false);
	}

	public boolean isUpgraded() {
		return getBoolean(KEY_UPGRADED, false);
	}

	public void applyUpgrade() {
		putBoolean(KEY_UPGRADED, true);
	}

	public boolean isExternalInstall() {
		return getBoolean(KEY_EXTERNAL_INSTALL, false);
	}

	public void setExternalInstall() {
		putBoolean(KEY_EXTERNAL_INSTALL, true);
	}

	/** The SD card notice is due once the app was found on external storage, until answered. */
	public boolean isSdCardWarningPending() {
		// Stays true until setSdCardHandled(), however often it is asked.
		return isExternalInstall() && !getBoolean(KEY_SDCARD_HANDLED, false);
	}

	public void setSdCardHandled() {
		putBoolean(KEY_SDCARD_HANDLED, true);
	}

	/** "plus" or "native" ("none" on old installs). */
	public String getLibraryMode() {
		// With nothing stored the mode is "plus".
		return getString(KEY_LIBRARY_MODE, "plus");
	}

	public void setLibraryMode(String mode) {
		putString(KEY_LIBRARY_MODE, mode);
	}

	public void setKeepLibraryMode(boolean keep) {
		putBoolean(KEY_KEEP_LIBRARY_MODE, keep);
	}

	public void setNativeMode(boolean nativeMode) {
		putBoolean(KEY_NATIVE_MODE, nativeMode);
	}

	// ---- video ----

	/** "video_orientation_landscape", "video_orientation_portrait", or anything else for the sensor. */
	public String getVideoOrientation() {
		return getString(KEY_VIDEO_ORIENTATION, "video_orientation_auto");
	}

	public void setVideoOrientation(String orientation) {
		putString(KEY_VIDEO_ORIENTATION, orientation);
	}

	public int getVideoScaling() {
		return getInt(KEY_VIDEO_SCALING, 0);
	}

	public void setVideoScaling(int scaling) {
		putInt(KEY_VIDEO_SCALING, scaling);
	}

	public void setVideoListOption(int option) {
		putInt(KEY_VIDEO_LIST_OPTION, option);
	}

	public boolean showVideoDuration() {
		return getBoolean(KEY_VIDEO_SHOW_DURATION, true);
	}

	public boolean showVideoTitles() {
		return getBoolean(KEY_VIDEO_SHOW_TITLES, true);
	}

	public String getLastVideoFolder() {
		return getString(KEY_LAST_VIDEO_FOLDER, null);
	}

	public void setLastVideoFolder(String path) {
		putString(KEY_LAST_VIDEO_FOLDER, path);
	}

	// ---- lock screen ----

	public void setScreenOn(boolean screenOn) {
		putBoolean(KEY_LOCK_SCREEN_ON, screenOn);
	}

	public boolean isKeepSystemLock() {
		return getBoolean(KEY_LOCK_KEEP_SYSTEM_LOCK, false);
	}

	public boolean isDismissSystemLockOnExit() {
		return getBoolean(KEY_LOCK_DISMISS_SYSTEM_LOCK, false);
	}

	public boolean isShortScreenTimeout() {
		return getBoolean(KEY_LOCK_SHORT_TIMEOUT, false);
	}

	public boolean isFullscreen() {
		return getBoolean(KEY_LOCK_FULLSCREEN, false);
	}

	public boolean isPlusLayout() {
		return getBoolean(KEY_LOCK_PLUS_LAYOUT, false);
	}

	/** "music" when the lock screen slider sets the music volume. */
	public String getSliderSoundMode() {
		return getString(KEY_LOCK_SLIDER_SOUND, "music");
	}

	public boolean isVolumeKeyControl() {
		return getBoolean(KEY_LOCK_VOLUME_KEYS, true);
	}

	public boolean isVolumeOnShortPress() {
		return getBoolean(KEY_LOCK_VOLUME_SHORT_PRESS, false);
	}

	public boolean isBlurBackground() {
		return getBoolean(KEY_LOCK_BLUR, true);
	}

	public boolean isShowAlbumArt() {
		return getBoolean(KEY_LOCK_SHOW_ALBUM_ART, true);
	}

	/** "artist" for artist artwork behind the lock screen, anything else for album art. */
	public String getBackgroundSource() {
		return getString(KEY_LOCK_BACKGROUND, "album");
	}

	/** 0..255. */
	public int getControlsAlpha() {
		// The default 255 is fully opaque.
		return getInt(KEY_LOCK_CONTROLS_ALPHA, 255);
	}

	public boolean isHidePlaybackControls() {
		return getBoolean(KEY_LOCK_HIDE_CONTROLS, false);
	}

	public boolean isHideRating() {
		return getBoolean(KEY_LOCK_HIDE_RATING, false);
	}

	public boolean isHideShuffleRepeat() {
		return getBoolean(KEY_LOCK_HIDE_SHUFFLE_REPEAT, false);
	}

	public boolean isShowClock() {
		return getBoolean(KEY_LOCK_SHOW_CLOCK, true);
	}

	/** "slider" or "button". */
	public String getUnlockMethod() {
		return getString(KEY_LOCK_UNLOCK_METHOD, "slider");
	}

	public boolean isSwipeGestures() {
		return getBoolean(KEY_LOCK_SWIPE, true);
	}

	public boolean isKeepScreenOn() {
		return getBoolean(KEY_LOCK_KEEP_SCREEN_ON, false);
	}

	/** The screen state LockScreenService last recorded (setScreenOn). */
	public boolean isScreenOnFallback() {
		// Defaults to true when LockScreenService has recorded nothing.
		return getBoolean(KEY_LOCK_SCREEN_ON, true);
	}

	public boolean isLockScreenEnabled() {
		return getBoolean(KEY_LOCKSCREEN_ENABLED, false);
	}

	public boolean isLockscreenArtworkEnabled() {
		return getBoolean(KEY_LOCK_ARTWORK, true);
	}

	// ---- widgets ----

	public boolean showArtworkAllTime() {
		return getBoolean(KEY_WIDGET_ART_ALL_TIME, true);
	}

	public boolean showAlbumArt() {
		return getBoolean(KEY_WIDGET_ALBUM_ART, true);
	}

	private static String widgetKey(String key, int appWidgetId) {
		// Example: KEY_WIDGET_LAYOUT and widget 42 give "widget_layout_42".
		return key + "_" + appWidgetId;
	}

	public int getWidgetBackground(int appWidgetId) {
		return getInt(widgetKey(KEY_WIDGET_BACKGROUND, appWidgetId), 0);
	}

	public int getWidgetLayout(int appWidgetId) {
		return getInt(widgetKey(KEY_WIDGET_LAYOUT, appWidgetId), 0);
	}

	public boolean isAlternateArtwork(int appWidgetId) {
		return getBoolean(widgetKey(KEY_WIDGET_ALT_ART, appWidgetId), false);
	}

	public boolean needsRecoloredIcons(int appWidgetId) {
		return getBoolean(widgetKey(KEY_WIDGET_RECOLOR, appWidgetId), false);
	}

	public boolean useDirectBitmap(int appWidgetId) {
		return getBoolean(widgetKey(KEY_WIDGET_DIRECT_BITMAP, appWidgetId), false);
	}

	public int getWidgetProgress(int appWidgetId) {
		return getInt(widgetKey(KEY_WIDGET_PROGRESS, appWidgetId), 0);
	}

	public boolean isWidgetArtShown(int appWidgetId) {
		return getBoolean(widgetKey(KEY_WIDGET_SHOW_ART, appWidgetId), true);
	}

	public boolean isWidgetBackgroundShown(int appWidgetId) {
		return getBoolean(widgetKey(KEY_WIDGET_SHOW_BACKGROUND, appWidgetId), true);
	}

	/** Shuffle and repeat buttons. */
	public boolean isWidgetControlsShown(int appWidgetId) {
		return getBoolean(widgetKey(KEY_WIDGET_CONTROLS, appWidgetId), true);
	}

	/** 0 = the default icon colour. */
	public int getWidgetIconColor(int appWidgetId) {
		return getInt(widgetKey(KEY_WIDGET_ICON_COLOR, appWidgetId), 0);
	}

	/** Stores one option of a widget (key is a KEY_WIDGET_* name); save() writes it. */
	public void setWidgetOption(String key, int appWidgetId, Object value) {
		// Picks the typed put from the value's class; any other non-null value is stored as its
		// toString(), and null is ignored. Nothing is applied here.
		if (value instanceof Boolean)
			editor.putBoolean(widgetKey(key, appWidgetId), (Boolean) value);
		else if (value instanceof Integer)
			editor.putInt(widgetKey(key, appWidgetId), (Integer) value);
		else if (value != null)
			editor.putString(widgetKey(key, appWidgetId), value.toString());
	}

	/** Drops the settings of a deleted widget. */
	public void removeWidget(int appWidgetId) {
		// Removes the ten per-widget keys read by the getters above in a single apply().
		editor.remove(widgetKey(KEY_WIDGET_BACKGROUND, appWidgetId))
				.remove(widgetKey(KEY_WIDGET_SHOW_ART, appWidgetId))
				.remove(widgetKey(KEY_WIDGET_SHOW_BACKGROUND, appWidgetId))
				.remove(widgetKey(KEY_WIDGET_CONTROLS, appWidgetId))
				.remove(widgetKey(KEY_WIDGET_ICON_COLOR, appWidgetId))
				.remove(widgetKey(KEY_WIDGET_LAYOUT, appWidgetId))
				.remove(widgetKey(KEY_WIDGET_ALT_ART, appWidgetId))
				.remove(widgetKey(KEY_WIDGET_RECOLOR, appWidgetId))
				.remove(widgetKey(KEY_WIDGET_DIRECT_BITMAP, appWidgetId))
				.remove(widgetKey(KEY_WIDGET_PROGRESS, appWidgetId))
				.apply();
	}

	// ---- playback ----

	public int getOutputMode() {
		return getInt(KEY_OUTPUT_MODE, 0);
	}

	public int getOutputOption() {
		return getInt(KEY_OUTPUT_OPTION, 0);
	}

	public boolean isBluetoothResumeEnabled() {
		return getBoolean(KEY_BLUETOOTH_RESUME, false);
	}

	public boolean isBluetoothPauseEnabled() {
		// Pausing on Bluetooth is on by default, while resuming is off.
		return getBoolean(KEY_BLUETOOTH_PAUSE, true);
	}

	public boolean isHeadsetResumeEnabled() {
		return getBoolean(KEY_HEADSET_RESUME, false);
	}

	/** What holding the headset button does: "next", "partyshuffle" or "openml". */
	public String getHeadsetLongPressAction() {
		return getString(KEY_HEADSET_LONG_PRESS, "next");
	}

	public boolean isSleepTimerActive() {
		return getBoolean(KEY_SLEEP_ACTIVE, false);
	}

	public void setSleepTimerActive(boolean active) {
		putBoolean(KEY_SLEEP_ACTIVE, active);
	}

	/** Minutes. */
	public int getSleepTimeout() {
		// Stored as an int or a string; getInt reads both.
		return getInt(KEY_SLEEP_TIMEOUT, 30);
	}

	public void setSleepTimeout(int minutes) {
		putInt(KEY_SLEEP_TIMEOUT, minutes);
	}

	public boolean isSleepFadeOut() {
		return getBoolean(KEY_SLEEP_FADE_OUT, true);
	}

	public void setSleepFadeOut(boolean fadeOut) {
		putBoolean(KEY_SLEEP_FADE_OUT, fadeOut);
	}

	public boolean isSleepAfterEnded() {
		return getBoolean(KEY_SLEEP_AFTER_ENDED, false);
	}

	public void setSleepAfterEnded(boolean afterEnded) {
		putBoolean(KEY_SLEEP_AFTER_ENDED, afterEnded);
	}

	public void setStartHour(int hour) {
		putInt(KEY_START_HOUR, hour);
	}

	public void setStartMinute(int minute) {
		putInt(KEY_START_MINUTE, minute);
	}

	public void setEndHour(int hour) {
		putInt(KEY_END_HOUR, hour);
	}

	public void setEndMinute(int minute) {
		putInt(KEY_END_MINUTE, minute);
	}

	public boolean isPlaybackToggleWarningEnabled() {
		return getBoolean(KEY_PLAYBACK_TOGGLE_WARNING, true);
	}

	/** 0 = off (the service gets -1 then), else the replay gain mode. */
	public int getReplayGainMode() {
		// Stored as a plain int; 0 is the default.
		return getInt(KEY_REPLAY_GAIN_MODE, 0);
	}

	public boolean isVolumeBoostEnabled() {
		return getBoolean(KEY_VOLUME_BOOST, false);
	}

	public int getVolumeBoostLevel() {
		return getInt(KEY_VOLUME_BOOST_LEVEL, 0);
	}

	public boolean isSurroundEnabled() {
		return getBoolean(KEY_SURROUND, false);
	}

	// ---- audio effects (serialized effect properties, null = defaults) ----

	public boolean isDspEnabled() {
		return getBoolean(KEY_DSP_ENABLED, false);
	}

	public void disableDsp() {
		putBoolean(KEY_DSP_ENABLED, false);
	}

	/** "Original", "Dolby", or "" for the third profile. */
	public String getDolbySrsProfile() {
		return getString(KEY_DOLBY_SRS_PROFILE, "Original");
	}

	public void setDolbySrsProfile(String profile) {
		putString(KEY_DOLBY_SRS_PROFILE, profile);
	}

	public String getNativeEqualizerProperties() {
		return getString(KEY_NATIVE_EQUALIZER, null);
	}

	public void setNativeEqualizerProperties(String properties) {
		// Null removes the stored properties, so the getter returns null and the defaults apply.
		putString(KEY_NATIVE_EQUALIZER, properties);
	}

	public String getDspEqualizerProperties() {
		return getString(KEY_DSP_EQUALIZER, null);
	}

	public void setDspEqualizerProperties(String properties) {
		putString(KEY_DSP_EQUALIZER, properties);
	}

	public String getReverbProperties() {
		return getString(KEY_REVERB, null);
	}

	public void setReverbProperties(String properties) {
		putString(KEY_REVERB, properties);
	}

	public String getBassBoostProperties() {
		return getString(KEY_BASS_BOOST, null);
	}

	public void setBassBoostProperties(String properties) {
		putString(KEY_BASS_BOOST, properties);
	}

	public String getDspBassBoostProperties() {
		return getString(KEY_DSP_BASS_BOOST, null);
	}

	public String getVirtualizerProperties() {
		return getString(KEY_VIRTUALIZER, null);
	}

	public void setVirtualizerProperties(String properties) {
		putString(KEY_VIRTUALIZER, properties);
	}

	public String getDspVirtualizerProperties() {
		return getString(KEY_DSP_VIRTUALIZER, null);
	}
}
