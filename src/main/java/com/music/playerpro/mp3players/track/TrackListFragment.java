/*
 * Shows the tracks of one scope (album, artist, composer, genre, playlist, favorite, the play
 * queue, or the whole library) and lets the user play, reorder, remove and act on them. The
 * factory methods store the scope in arguments, and onCreate turns them into the flags isPlaylist,
 * isFiltered, isUnfiltered, nowPlayingMode and editMode, which every later step branches on.
 * onActivityCreated builds the list, the parallax headers and the adapter, then starts loader 0
 * for the tracks and, via startHeaderTask, loader 1 for the header. Both loaders report through
 * loaderCallbacks, and the track cursor ends up in onCursorLoaded. The selection fields are read
 * by handleActionItem and by the dialog callbacks. Scroll position is saved on pause and on a
 * search, and restored only once both content is shown and a cursor exists.
 */
package com.music.playerpro.mp3players.track;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.lyrics.client.LyricsClient;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView.DropListener;
import com.mobeta.android.dslv.DragSortListView.RemoveListener;
import com.music.playerpro.mp3players.DeleteItemsFragment;
import com.music.playerpro.mp3players.EventTracker;
import com.music.playerpro.mp3players.MediaPlaybackCallback;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.ShareWorker;
import com.music.playerpro.mp3players.artdialog.AddToPlaylistDialog;
import com.music.playerpro.mp3players.artdialog.ClearedCallback;
import com.music.playerpro.mp3players.artdialog.CreatePlaylistDialog;
import com.music.playerpro.mp3players.artdialog.DeleteConfirmDialog;
import com.music.playerpro.mp3players.artdialog.LyricsCallback;
import com.music.playerpro.mp3players.artdialog.OnDeleteConfirmedListener;
import com.music.playerpro.mp3players.artdialog.OnItemSelectedListener;
import com.music.playerpro.mp3players.artdialog.OnPlaylistChosenListener;
import com.music.playerpro.mp3players.artdialog.ProgressListFragment;
import com.music.playerpro.mp3players.artdialog.ShareChoiceCallback;
import com.music.playerpro.mp3players.artdialog.ShareAttachmentDialog;
import com.music.playerpro.mp3players.artdialog.SongDetailsDialog;
import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.favorites.ContentItem;
import com.music.playerpro.mp3players.favorites.FavoritesStore;
import com.music.playerpro.mp3players.parallax.ParallaxDragSortListView;
import com.music.playerpro.mp3players.parallax.ParallaxListView;
import com.music.playerpro.mp3players.playlist.PlaylistStore;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.tageditor.EditActivity;
import com.music.playerpro.mp3players.widget2.HeaderViewIds;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;
import com.music.playerpro.mp3players.widget2.ListStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public final class TrackListFragment extends ProgressListFragment implements
        MediaPlaybackCallback, ClearedCallback, LyricsCallback,
        ShareChoiceCallback, OnItemSelectedListener,
        OnPlaylistChosenListener, OnDeleteConfirmedListener {

    /**
     * Host activity, cast in onAttach. onCreate already reads it, which works because the fragment
     * lifecycle runs onAttach before onCreate.
     */
    SherlockFragmentActivity activity;
    ListView listView;
    /**
     * The same host activity viewed as an EventTracker. It is told about favorites refreshes,
     * playlist edits (recordTiming) and each new cursor (onTrackChanged).
     */
    EventTracker playlistListener;
    ActionMode actionMode;
    TrackCursorAdapter adapter;
    Cursor cursor;

    /**
     * The three header button listeners below are attached to the play-all, shuffle-all and
     * queue-all views of the shortcuts header in onActivityCreated. They exist only for filtered
     * lists.
     */
    private final View.OnClickListener playAllClickListener = new PlayFromStartClickListener(this);
    private final View.OnClickListener shuffleClickListener = new AddToQueueClickListener(this);
    private final View.OnClickListener queueClickListener = new PlaySelectionClickListener(this);

    private final AdapterView.OnItemClickListener itemClickListener = new TrackItemClickListener2(this);
    final ActionMode.Callback actionModeCallback = new TrackActionModeCallback(this);

    private final AdapterView.OnItemLongClickListener itemLongClickListener = new TrackItemLongClickListener(this);
    private final AbsListView.OnScrollListener scrollListener = new TrackScrollListener(this);
    final LoaderManager.LoaderCallbacks loaderCallbacks = new TrackLoaderCallbacks(this);
    private final BroadcastReceiver mediaScanReceiver = new MediaUnmountReceiver(this);
    /**
     * Installed as the DragSortListView drop listener in edit mode. dragListener below is
     * installed as its remove listener.
     */
    private final DropListener dragRemoveListener = new PlaylistReorderListener(this);
    private final RemoveListener dragListener = new TrackRemoveListener(this);
    /**
     * Registered for the album art update broadcast in onActivityCreated and unregistered in
     * onDestroyView.
     */
    private final BroadcastReceiver albumArtReceiver = new AlbumChangeReceiver(this);
    /**
     * Registered only when nowPlayingMode is set, for the queue-changed broadcast.
     */
    private final BroadcastReceiver queueReceiver = new LoaderRestartReceiver(this);

    String albumId;
    String artistId;
    private String artistName;
    String composerName;
    String genreId;
    String genreName;
    /**
     * Values above zero mark a real playlist (isPlaylist). A negative value makes onCreate fetch
     * PlaylistStore, and 0 is the default when no playlist is given.
     */
    long playlistId;
    String playlistName;

    /**
     * First visible adapter position and the pixel top of its view. A value of -1 means no
     * position is known yet, and restoreScrollPosition then falls back to the shared static values
     * or to the top.
     */
    private int coursePos = -1;
    private int finePos = -1;

    /**
     * Number of list header views attached, 0 or 1. It becomes 1 once the parallax header is added
     * for filtered lists.
     */
    int headerCount;
    /**
     * Id in FavoritesStore, or -1 for none. onCreate resets it to -1 when the favorite points to a
     * playlist.
     */
    int favoriteId;
    int favoriteType;

    /**
     * Adapter positions and track ids of the current selection. handleActionItem reads them in
     * parallel by index, and the bundle keeps them across recreation.
     */
    int[] selectedPositions;
    long[] selectedIds;

    String selectedTrackName;
    String selectedPath;
    long selectedAlbumId;
    String selectedAlbumName;
    long selectedArtistId;
    String selectedArtistName;

    /**
     * Queue position of the playing track, updated by setTrackInfo and after queue removals. The
     * queue list scrolls to it.
     */
    int playingPosition;
    private long playingAlbumId;
    private long playingArtistId;
    private TextView countView;
    private View shortcutsHeader;
    private HeaderArtTask headerTask;

    String filterText;
    LyricsClient artworkLoader;
    long playingTrackId;
    private String playingPath;
    boolean nowPlayingMode;
    /**
     * Counts reloads of an empty queue in onCursorLoaded, so the retries stop after a bounded
     * number.
     */
    private int emptyRetryCount;

    boolean isPlaylist;
    boolean isFiltered;
    boolean editMode;

    /**
     * Default tap action read from settings in refreshFilter. playTrackAt compares it with
     * "play_next", "play_last", "shuffle_all" and "play_all".
     */
    String playAction;
    /**
     * Library filter from settings, or null when filtering is off. It is passed to the header art
     * task.
     */
    String listFilter;

    private boolean isUnfiltered;
    boolean cursorLoaded;

    boolean fastScrollEnabled;

    /**
     * showProgress hides the list until stop() runs. contentShown records that the list is
     * visible. pendingRestore ensures the scroll restore is posted at most once.
     */
    private boolean showProgress;
    private boolean contentShown;
    private boolean pendingRestore;

    PlaylistStore playlistManager;
    FavoritesStore favoritesStore;

    private View listHeaderView;
    private View titleHeader;
    private ImageView albumArtView;
    TextView line1View;
    TextView line2View;
    TextView line3View;
    /**
     * Scroll position saved when a search filter starts, put back when the filter is cleared in
     * setPlaylistName.
     */
    private int pausedCoursePos;
    private int pausedFinePos;
    /**
     * Set before a removal so the reload it triggers does not jump the list. restoreScrollPosition
     * consumes it.
     */
    boolean skipNextRestore;
    IconProvider iconProvider;
    AppSettings settings;

    /**
     * Settings version seen last. onResume compares it with the current one to decide whether to
     * re-read the filter settings.
     */
    private int themeVersion;

    ListStyle listStyle;
    private int defaultListDimen;
    /**
     * Static, so they outlive this instance. They remember where the unfiltered, unsearched
     * library list was scrolled, for the next such list.
     */
    private static int restoreCoursePos;
    private static int restoreFinePos;
    /**
     * Keeps the favorite id from the arguments even after onCreate resets favoriteId for playlist
     * favorites. onCursorLoaded stores the favorite's track count under it.
     */
    private int initialFavoriteId;

    /**
     * Column sets for the different cursors. The header binders read these names, for example
     * number_of_albums for artists and minyear/maxyear for albums.
     */
    static final String[] artistColumns = new String[] {"_id", "artist",
            "number_of_albums", "number_of_tracks"};

    /**
     * Packs the scope into the arguments bundle for onCreate. An id argument may be null when that
     * scope does not apply, and playlist is 0 for none.
     */
    public static TrackListFragment newInstance(final String album,
                                                final String artist, final String artistname, final String composername,
                                                final long playlist, final String playlistName, final String genre,
                                                final String genrename, final boolean showProgress) {

        TrackListFragment tracklistfragment = new TrackListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("album", album);
        bundle.putString("artist", artist);
        bundle.putString("artistname", artistname);
        bundle.putString("composername", composername);
        bundle.putLong("playlist", playlist);
        bundle.putString("playlistname", playlistName);
        bundle.putString("genre", genre);
        bundle.putString("genrename", genrename);
        bundle.putBoolean("showprogress", showProgress);

        tracklistfragment.setArguments(bundle);
        return tracklistfragment;
    }

    static final String[] trackColumns = new String[] { "_id",
            "title", "_data", "album", "album_id", "artist", "artist_id",
            "duration" };

    /**
     * Playlist member rows carry their own _id. The track id is in audio_id, which getAudioIdAt
     * reads for playlists.
     */
    static final String[] playlistTrackColumns = new String[] {
            "_id", "title", "_data", "album", "album_id", "artist",
            "artist_id", "duration", "play_order",
            "audio_id", "is_music" };

    static final String[] albumColumns = new String[] { "_id", "artist",
            "album", "numsongs", "minyear", "maxyear" };

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final Bundle args = getArguments();
        // Defaults to false, and is forced to true below for real playlists and the queue. It
        // selects the drag-sort layout and the remove action.
        editMode = args.getBoolean("editmode", false);
        albumId = args.getString("album");
        artistId = args.getString("artist");
        this.artistName = args.getString("artistname");
        this.composerName = args.getString("composername");
        playlistId = args.getLong("playlist", 0);
        playlistName = args.getString("playlistname");
        // Both fields start from the same argument. Only favoriteId may change below.
        this.initialFavoriteId = this.favoriteId = args.getInt("favoriteid", -1);
        genreId = args.getString("genre");
        this.genreName = args.getString("genrename");
        showProgress = args.getBoolean("showprogress", true);

        // Restores what onSaveInstanceState wrote under the same keys, so a rotated fragment keeps
        // its scroll, selection metadata and search text.
        if (bundle != null) {
            pausedCoursePos = bundle.getInt("lastlistposcoursebf");
            pausedFinePos = bundle.getInt("lastlistposfinebf");
            coursePos = bundle.getInt("lastlistposcoursecur");
            finePos = bundle.getInt("lastlistposfinecur");
            selectedTrackName = bundle.getString("selectedtrackname");
            selectedPath = bundle.getString("selectedtrackpath");
            selectedAlbumId = bundle.getLong("selectedalbumid");
            selectedAlbumName = bundle.getString("selectedalbumname");
            selectedArtistId = bundle.getLong("selectedartistid");
            selectedArtistName = bundle.getString("selectedartistname");
            selectedPositions = bundle.getIntArray("selectedsongpos");
            selectedIds = bundle.getLongArray("selectedsongids");
            filterText = bundle.getString("filter");
            contentShown = bundle.getBoolean("showcontent", false);
        }

        // The queue is requested by the playlist name "nowplaying" rather than by an id.
        nowPlayingMode = "nowplaying".equals(playlistName);
        favoritesStore = FavoritesStore.getInstance(activity);

        if (favoriteId != -1) {
            final ContentItem item = favoritesStore.getItem(favoriteId);
            final int type = item.getType();
            // a favorite that points to a playlist is shown as that playlist
            if (type == -7) {
                playlistId = item.getContentId();
                playlistName = item.getName();
                favoriteId = -1;
            } else {
                this.favoriteType = type;
            }
        }

        // The force flag only reads the settings and skips the loader restart, since no loader
        // exists yet at this point.
        refreshFilter(true);
        themeVersion = AppSettings.getSettingsVersion();
        // Example: an album argument of "5" gives isPlaylist false, isUnfiltered false and
        // isFiltered true. The queue gives isUnfiltered false and isFiltered false. A
        // composer-only list passes both tests, because isUnfiltered ignores composerName.
        isPlaylist = playlistId > 0;
        isUnfiltered = (albumId == null) && (artistId == null) && (genreId == null) && (favoriteId == -1) && (playlistName == null);
        isFiltered = (albumId != null) || (artistId != null) || (composerName != null) || (genreId != null) || (favoriteId != -1) || ((playlistName != null) && !nowPlayingMode);

        if (playlistId < 0) {
            playlistManager =  PlaylistStore.getInstance(activity);
        }
        if (isPlaylist || nowPlayingMode)
            editMode = true;

        // Connected in onResume and disconnected in onDestroy. It is passed to the lyrics calls.
        artworkLoader = new LyricsClient(activity);
        // Pixel offset used when scrolling the queue to the playing item.
        defaultListDimen = getResources().getDimensionPixelSize(R.dimen.default_list_dimen);
        headerCount = 0;
        fastScrollEnabled = true;
        setHasOptionsMenu(true);

    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // The host activity must implement HostProvider, or this cast throws ClassCastException.
        iconProvider = ((HostProvider) activity).getWidgetHost();
        // Lists with a header already have play and shuffle buttons in it, and the queue needs
        // none, so only the remaining lists get these overflow entries.
        if ((listHeaderView == null) && !nowPlayingMode) {
            menu.add(2, 49, 202, R.string.play_all)
                    .setIcon(iconProvider.getPlayAllIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            menu.add(2, 9, 203, R.string.shuffle_all)
                    .setIcon(iconProvider.getShuffleAllIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }

        // The sort submenu appears for lists without a playlist name and for real playlists, but
        // not for the queue. It is built from the current scope so the checked entry matches the
        // saved sort.
        if ((playlistName == null) || isPlaylist) {
            final ContentItem favoriteItem = (favoriteId != -1) ? favoritesStore.getItem(favoriteId) : null;
            final SubMenu sub = menu.addSubMenu(2, 56, 204,
                    R.string.sort_title).setIcon(iconProvider.getSortIcon());
            MusicUtils.buildSortMenu(sub, activity, settings, albumId, artistId, genreId, null,
                    playlistName, favoriteItem);
            menu.findItem(56).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

            // Removing duplicates rewrites playlist membership, so it is offered only for real
            // playlists.
            if (isPlaylist) {
                menu.add(2, 68, 205,
                        R.string.remove_duplicates)
                        .setIcon(iconProvider.getRemoveDuplicatesIcon())
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                   final Bundle bundle) {
        // The edit layout must contain a DragSortListView, because onActivityCreated casts the
        // list to that type when editMode is set.
        return (editMode ? inflater.inflate(R.layout.fragment_progress_list_header_edit,
                container, false) : inflater.inflate(R.layout.fragment_progress_list_header,
                container, false));
    }

    @Override
    public final void onDestroy() {
        // Cancels any running header art task so it does not touch views of a destroyed fragment,
        // and ends any open action mode.
        if (headerTask != null) {
            headerTask.cancel(true);
        }
        artworkLoader.disconnect();
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // The receivers mirror the registrations in onActivityCreated. queueReceiver is
        // unregistered under the same nowPlayingMode condition it was registered under, since
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        activity.unregisterReceiver(mediaScanReceiver);
        activity.unregisterReceiver(albumArtReceiver);
        if (nowPlayingMode) {
            activity.unregisterReceiver(queueReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        ContentItem playlist = null;
        switch (item.getItemId()) {
            // Ids 49 and 9 come from onCreateOptionsMenu and act on every row of the loaded
            // cursor.
            case 49:
                MusicUtils.playAll(activity, MusicUtils.getSongListForCursor(cursor), 0);
                return true;
            case 9:
                MusicUtils.shuffleAll(activity, MusicUtils.getSongListForCursor(cursor));
                return true;
            // The sort ids come from the submenu built by MusicUtils.buildSortMenu. Each stores a
            // sort key for the scope through sortBy.
            case 57:
                sortBy(item, "sorting_title");
                return true;
            case 63:
                sortBy(item, "sorting_album");
                return true;
            case 58:
                sortBy(item, "sorting_artist");
                return true;
            case 62:
                sortBy(item, "sorting_filename");
                return true;
            case 65:
                sortBy(item, "sorting_tracknum");
                return true;
            case 59:
                sortBy(item, "sorting_year");
                return true;
            case 64:
                sortBy(item, "sorting_duration");
                return true;
            case 66:
                sortBy(item, "sorting_dateadded");
                return true;
            // Toggles descending order for the current scope, then rewrites a real playlist's
            // order and reloads the list.
            case 67:
                item.setChecked(!item.isChecked());
                if (favoriteId != -1) {
                    playlist = favoritesStore.getItem(favoriteId);
                }
                MusicUtils.setSortReversed(settings, artistId, albumId, genreId, null, playlistName,
                        playlist, item.isChecked());
                updateSortOrder();

                getLoaderManager().restartLoader(0, null, loaderCallbacks);
                return true;
            // Keeps the first occurrence of each id in playlist order. Example: ids [4,7,4,9,7]
            // give [4,7,9]. The playlist is cleared and refilled with those three ids, and the
            // toast reports 2 removed. If nothing repeats, the playlist is left as it is.
            case 68: {
                final String sortOrder = MusicUtils.getSortOrder(settings, artistId,
                        albumId, genreId, null, playlistName, null);
                final long[] ids = MusicUtils.getPlaylistTrackIds(activity, playlistId, sortOrder);
                final List<Long> uniqueIds = new ArrayList<Long>();
                final HashSet<Long> s = new HashSet<Long>();
                for (int i = 0; i < ids.length; ++i) {
                    final Long id = ids[i];
                    if (s.add(id)) {
                        uniqueIds.add(id);
                    }
                }
                final int uniqueCount = uniqueIds.size();
                if (uniqueCount < ids.length) {
                    final long[] ids2 = new long[uniqueCount];
                    for (int i = 0; i < ids2.length; ++i) {
                        ids2[i] = uniqueIds.get(i);
                    }

                    if (favoriteId != -1) {
                        playlist = favoritesStore.getItem(favoriteId);
                    }

                    // When a favorite is open, its name and content id identify the playlist.
                    // Otherwise the fragment's own playlist fields do.
                    final String pName = (playlist != null) ? playlist.getName() : playlistName;
                    final long pId = (playlist != null) ? playlist.getContentId() : playlistId;
                    MusicUtils.clearPlaylist(activity, pName, pId);
                    MusicUtils.addToPlaylist(activity, ids2, pName, pId, true);
                    final int removed = ids.length - ids2.length;
                    final String mesg = activity.getResources()
                            .getQuantityString(
                                    R.plurals.NNNtracksremovedplaylist, removed,
                                    Integer.valueOf(removed));
                    Toast.makeText(activity, mesg, Toast.LENGTH_SHORT).show();
                } else {
                    final String mesg = activity.getResources()
                            .getString(R.string.remove_duplicates_none);
                    Toast.makeText(activity, mesg, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            case 70:
                // Opens multi-select mode. The title starts with the adapter's current selection
                // count.
                actionMode = activity.startActionMode(actionModeCallback);
                updateSelectionTitle();
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public final void onPause() {
        // Passing false updates only the current position. The paused copy belongs to the search
        // flow in setPlaylistName.
        saveScrollPosition(false);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reconnects the client disconnected in onDestroy. Connecting is skipped when it is
        // already connected.
        if (!artworkLoader.isConnected()) {
            artworkLoader.connect();
        }
        // A changed settings version may mean a changed library filter. refreshFilter(false) then
        // reloads the list and header only if the filter value actually differs.
        final int existingThemeVersion = themeVersion;
        themeVersion = AppSettings.getSettingsVersion();
        if (existingThemeVersion != themeVersion) {
            refreshFilter(false);
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        bundle.putInt("lastlistposcoursebf", pausedCoursePos);
        bundle.putInt("lastlistposfinebf", pausedFinePos);
        bundle.putInt("lastlistposcoursecur", coursePos);
        bundle.putInt("lastlistposfinecur", finePos);
        bundle.putString("selectedtrackname", selectedTrackName);
        bundle.putString("selectedtrackpath", selectedPath);
        bundle.putLong("selectedalbumid", selectedAlbumId);
        bundle.putString("selectedalbumname", selectedAlbumName);
        bundle.putLong("selectedartistid", selectedArtistId);
        bundle.putString("selectedartistname", selectedArtistName);
        bundle.putIntArray("selectedsongpos", selectedPositions);
        bundle.putLongArray("selectedsongids", selectedIds);
        // The multimode, ids and pos keys are read back at the end of onActivityCreated to reopen
        // the action mode with the same selection.
        if (adapter != null) {
            bundle.putBoolean("multimode", adapter.isSelectionMode());
            bundle.putLongArray("ids", adapter.getSelectedIds());
            bundle.putIntArray("pos", adapter.getSelectedPositions());
        }
        bundle.putString("filter", filterText);
        bundle.putBoolean("showcontent", contentShown);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        // Because the filter has a file data scheme, each of these actions matches only intents
        // that carry file data. Scanner events, unmounts and tag edits all lead to a reload
        // through mediaScanReceiver.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.MEDIA_SCANNER_STARTED");
        intentFilter.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
        intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        intentFilter.addAction("com.music.playerpro.mp3players.tageditor.actionmediatagmodified");
        intentFilter.addDataScheme("file");
        activity.registerReceiver(mediaScanReceiver, intentFilter);

        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.music.playerpro.mp3players.albumartupdate");
        activity.registerReceiver(albumArtReceiver, filter);

        // The list style and the drag handle id come from the host's widget provider, so the host
        // must implement HostProvider.
        iconProvider = ((HostProvider) activity).getWidgetHost();
        listStyle = iconProvider.getListStyle();
        listView = getListView();
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setFadingEdgeLength(0);
        listView.setFastScrollEnabled(true);
        // On API 16 and later the scroll bar starts hidden. onCursorLoaded turns it back on when
        // the list is short.
        if (Build.VERSION.SDK_INT >= 16) {
            listView.setVerticalScrollBarEnabled(false);
        }
        listView.setOnScrollListener(scrollListener);

        // One drag handle serves both reordering (drop) and fling-to-remove. Dragging starts on
        // touch down.
        if (editMode) {
            final DragSortListView mListView = (DragSortListView) listView;
            final DragSortController controller = new DragSortController(mListView);
            controller.setDragHandleId(listStyle.dragHandle);
            controller.setDragInitMode(DragSortController.ON_DOWN);
            controller.setSortEnabled(true);
            controller.setFlingHandleId(listStyle.dragHandle);
            controller.setRemoveMode(DragSortController.FLING_REMOVE);
            controller.setRemoveEnabled(true);
            mListView.setFloatViewManager(controller);
            mListView.setOnTouchListener(controller);
            mListView.setDragEnabled(true);
            mListView.setDropListener(dragRemoveListener);
            mListView.setRemoveListener(dragListener);
        }

        final View parent = getView();
        ((ProgressBar) parent.findViewById(android.R.id.progress))
                .setIndeterminateDrawable(iconProvider.getProgressDrawable());
        final HeaderViewIds ids = iconProvider.getHeaderViewIds();

        // Only filtered lists get headers. The title header is inserted at index 1 and the
        // shortcuts header at index 2 of the container, each with a top margin. The list_header
        // view and all these sizes go to the parallax list, which moves them as the list scrolls.
        if (isFiltered) {
            final Resources res = getResources();
            final FrameLayout container = (FrameLayout) parent.findViewById(R.id.list_container);

            titleHeader = iconProvider.getTitleHeaderView();
            albumArtView = (ImageView) titleHeader.findViewById(ids.headerArt);
            line1View = (TextView) titleHeader.findViewById(ids.headerTitle);
            line2View = (TextView) titleHeader.findViewById(ids.headerSubtitle);
            line3View = (TextView) titleHeader.findViewById(ids.headerSubsubtitle);
            countView = (TextView) titleHeader.findViewById(ids.headerNum);

            final int textHeaderHeight = res.getDimensionPixelSize(R.dimen.list_header_titles_height);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    textHeaderHeight, Gravity.TOP);
            final int textHeaderPadding = res.getDimensionPixelSize(R.dimen.list_header_titles_top);
            lp.topMargin = textHeaderPadding;
            container.addView(titleHeader, 1, lp);

            shortcutsHeader = iconProvider.getShortcutsHeaderView();
            final TextView play_all = (TextView) shortcutsHeader.findViewById(ids.headerPlayAll);
            play_all.setOnClickListener(playAllClickListener);
            play_all.setText(res.getString(R.string.header_playall));

            final View shuffleAll = shortcutsHeader.findViewById(ids.headerShuffleAll);
            shuffleAll.setOnClickListener(shuffleClickListener);
            ((TextView) shortcutsHeader.findViewById(ids.headerShuffleAllText))
                    .setText(res.getString(R.string.header_shuffleall));

            final TextView queueAll = (TextView) shortcutsHeader.findViewById(ids.headerQueueAll);
            queueAll.setText(res.getString(R.string.header_queueall));
            queueAll.setOnClickListener(queueClickListener);

            final int shortcutsHeight = res.getDimensionPixelSize(R.dimen.list_header_shortcuts_height);
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    shortcutsHeight, Gravity.TOP);
            final int shortcutsHeaderPadding = res
                    .getDimensionPixelSize(R.dimen.list_header_shortcuts_top);
            lp.topMargin = shortcutsHeaderPadding;
            container.addView(shortcutsHeader, 2, lp);

            final LayoutInflater inflater = activity.getLayoutInflater();
            listHeaderView = inflater.inflate(R.layout.list_header, null);
            final int listHeaderHeight = res.getDimensionPixelSize(R.dimen.list_header_height);

            if (listView instanceof ParallaxListView) {
                ((ParallaxListView) listView).attachHeaders(listHeaderView,
                        listHeaderHeight,
                        titleHeader, textHeaderPadding,
                        textHeaderHeight, shortcutsHeader, shortcutsHeaderPadding,
                        shortcutsHeight, -shortcutsHeaderPadding);
            } else if (listView instanceof ParallaxDragSortListView) {
                ((ParallaxDragSortListView) listView).attachHeaders(listHeaderView,
                        listHeaderHeight,
                        titleHeader, textHeaderPadding,
                        textHeaderHeight, shortcutsHeader, shortcutsHeaderPadding,
                        shortcutsHeight, -shortcutsHeaderPadding);
            } else {
                // Filtered layouts must use one of the two parallax list types. Any other list
                // type stops here with an exception.
                throw new IllegalArgumentException("View badly formatted)");
            }
            headerCount = 1;
            // Also restarts loader 1, whose cursor bindHeader turns into header text.
            startHeaderTask();
        }

        // pendingRestore is never restored from the bundle, so a fresh instance always builds the
        // adapter here. The adapter is skipped only when this same instance already shows content
        // with a restore pending.
        if (!contentShown || !pendingRestore) {
            // API 11 and later use the constructor that takes the extra byte argument.
            if (Build.VERSION.SDK_INT >= 11) {
                adapter = new TrackCursorAdapter(this, editMode ? R.layout.list_item_icon_edit
                        : R.layout.list_item_icon, new String[0], new int[0], (byte) 0);
            } else {
                adapter = new TrackCursorAdapter(this, editMode ? R.layout.list_item_icon_edit
                        : R.layout.list_item_icon, new String[0], new int[0]);
            }
            // Without a progress indicator the list is shown and attached right away. Otherwise it
            // stays hidden until stop() marks content shown and restoreIfReady attaches it.
            if (!showProgress) {
                contentShown = true;
                pendingRestore = true;
                setAdapter(adapter);
                setListShown(true);
            } else {
                setListShown(false);
            }
        }
        getLoaderManager().initLoader(0, null, loaderCallbacks);
        if (nowPlayingMode) {
            final IntentFilter filter2 = new IntentFilter();
            filter2.addAction("com.music.playerpro.mp3players.queuechanged");
            activity.registerReceiver(queueReceiver, filter2);
        }
        // Recreates the multi-select mode saved by onSaveInstanceState, restores the adapter
        // selection, then rebuilds the menu and title for that selection.
        if ((bundle != null) && bundle.getBoolean("multimode", false)) {
            actionMode = activity.startActionMode(actionModeCallback);
            adapter.addSelections(bundle.getIntArray("pos"), bundle.getLongArray("ids"));
            actionMode.invalidate();

            updateSelectionTitle();
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode,
                                       final Intent intent) {
        switch (requestCode) {
            // Request code 36 is the tag editor started from handleActionItem. The edit is applied
            // only on RESULT_OK.
            case 36:
                if (resultCode == Activity.RESULT_OK) {
                    MusicUtils.handleTagEditResult(activity, intent, true);
                }
                break;
            default:
        }
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.activity = (SherlockFragmentActivity) activity;
        // The host must implement EventTracker as well as HostProvider.
        playlistListener = (EventTracker) activity;
        // Settings are needed in onCreate (refreshFilter), so they are fetched here, before it
        // runs.
        settings = AppSettings.getInstance(this.activity, true);
    }

    @TargetApi(11)
    final void startHeaderTask() {
        // The header cursor reloads together with the art. A running art task is cancelled first,
        // so at most one task at a time updates the header views.
        getLoaderManager().restartLoader(1, null, loaderCallbacks);
        if (headerTask != null) {
            headerTask.cancel(true);
            headerTask = null;
        }
        // The scope is tested in the order album, artist, genre, favorite, playlist, composer, and
        // the first match builds the art task. The id strings are parsed with Long.valueOf, which
        // throws NumberFormatException on a non-numeric id.
        if (albumId != null) {
            headerTask = new HeaderArtTask(activity, iconProvider, listView, listHeaderView,
                    shortcutsHeader, albumArtView, Long.valueOf(albumId), listFilter);
        } else if (artistId != null) {
            headerTask = new HeaderArtTask(activity, iconProvider, listView, listHeaderView,
                    shortcutsHeader, albumArtView, 0, Long.valueOf(artistId), artistName,
                    listFilter);
        } else if (genreId != null) {
            headerTask = new HeaderArtTask(activity, iconProvider, listView, listHeaderView,
                    shortcutsHeader, albumArtView, 2, Long.valueOf(genreId), genreName, listFilter);
        } else if (favoriteId != -1) {
            headerTask = new HeaderArtTask(activity, iconProvider, listView, listHeaderView,
                    shortcutsHeader, albumArtView, favoritesStore.getItem(favoriteId), listFilter);
        } else if (playlistName != null) {
            headerTask = new HeaderArtTask(activity, iconProvider, listView, listHeaderView,
                    shortcutsHeader, albumArtView, 3, Long.valueOf(playlistId), playlistName,
                    listFilter);
        } else if (composerName != null) {
            headerTask = new HeaderArtTask(activity, iconProvider, listView, listHeaderView,
                    shortcutsHeader, albumArtView, 4, null, composerName, listFilter);
        }
        if (headerTask != null) {
            // On API 11 and later the task runs on the shared thread pool, not on the serial
            // default executor, so it does not wait behind other AsyncTasks.
            if (Build.VERSION.SDK_INT >= 11) {
                headerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                headerTask.execute();
            }
        }
    }

    private void sortBy(final MenuItem item, final String order) {
        ContentItem playlist = null;
        if (favoriteId != -1) {
            playlist = favoritesStore.getItem(favoriteId);
        }
        // The sort key is stored per scope in settings. The loader reads it on the restart below,
        // and updateSortOrder rewrites real playlists to match.
        MusicUtils.setSortOrder(settings, artistId, albumId, genreId, null, playlistName,
                playlist, order);
        item.setChecked(true);
        updateSortOrder();

        getLoaderManager().restartLoader(0, null, loaderCallbacks);
    }

    /**
     * Plays the row at position according to playAction. An empty cursor does nothing.
     */
    final void playTrackAt(final int position) {
        if (cursor.getCount() == 0) {
            return;
        }
        // In the queue, tapping a row only moves the service to that queue position.
        if (nowPlayingMode) {
            final PlaybackService service = MusicUtils.service;
            if (service != null) {
                try {
                    service.setQueuePosition(position);
                    return;
                } catch (final RemoteException e) {
                    // fall back to starting playback from the list below
                }
            }
        }
        // "play_next" and "play_last" enqueue just the tapped track, passing 1 and 2 respectively
        // to enqueue. "shuffle_all" shuffles the whole list. "play_all" or any other value plays
        // the list starting at the tapped row.
        if (!"play_all".equals(playAction)) {
            if ("play_next".equals(playAction)) {
                final long[] trackIds = new long[] { getAudioIdAt(position) };
                MusicUtils.enqueue(activity, trackIds, 1);
                return;
            }
            if ("play_last".equals(playAction)) {
                final long[] trackIds = new long[] { getAudioIdAt(position) };
                MusicUtils.enqueue(activity, trackIds, 2);
                return;
            }
            if ("shuffle_all".equals(playAction)) {
                MusicUtils.shuffleAll(activity, cursor);
                return;
            }
        }
        MusicUtils.playAll(activity, cursor, position);
    }

    /**
     * Fills the header text views from the header cursor of loader 1. The scope is tested in the
     * order album, artist, genre, playlist name, favorite, composer. Each branch first moves to
     * the first row and leaves the header unchanged when the cursor is null or empty.
     */
    final void bindHeader(final Cursor cursor) {
        if (albumId != null) {
            bindAlbumHeader(cursor);
        } else if (artistId != null) {
            bindArtistHeader(cursor);
        } else if (genreId != null) {
            bindGenreHeader(cursor);
        } else if (playlistName != null) {
            if ((cursor != null) && cursor.moveToFirst()) {
                final String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                line1View.setText(name);
                line1View.setSelected(true);
                final String type = cursor.getString(cursor.getColumnIndexOrThrow("PLIST_TYPE"));
                line2View.setText(type);
                final int artistNum = cursor.getInt(cursor.getColumnIndexOrThrow("NUMBER_ARTISTS"));
                final String artists = getResources().getQuantityString(R.plurals.Nartists,
                        artistNum, Integer.valueOf(artistNum));
                line3View.setText(artists);
            }
        } else if (favoriteId != -1) {
            // Favorite types map to the same binders as the direct scopes: -8 composer, -3 genre,
            // -2 artist, -1 album. -5 is bound inline from FILE_NAME and _data. Other types leave
            // the header text unchanged.
            switch (favoriteType) {
                case -8:
                    bindComposerHeader(cursor);
                    break;
                case -5:
                    // favorite folder
                    if ((cursor != null) && cursor.moveToFirst()) {
                        final String fileName = cursor.getString(cursor.getColumnIndexOrThrow("FILE_NAME"));
                        line1View.setText(fileName);
                        line1View.setSelected(true);
                        final String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        line2View.setText(path);
                        line2View.setSelected(true);
                        final int artistNum = cursor.getInt(cursor.getColumnIndexOrThrow("NUMBER_ARTISTS"));
                        final String artists = getResources().getQuantityString(R.plurals.Nartists,
                                artistNum, Integer.valueOf(artistNum));
                        line3View.setText(artists);
                    }
                    break;
                case -3:
                    bindGenreHeader(cursor);
                    break;
                case -2:
                    bindArtistHeader(cursor);
                    break;
                case -1:
                    bindAlbumHeader(cursor);
                    break;
                default:
                    break;
            }
        } else if (composerName != null) {
            bindComposerHeader(cursor);
        }
    }

    /**
     * Rebuilds the action mode menu from scratch on each call. The ids match the cases in
     * handleActionItem. Lyrics, details, search, share and ringtone act on a single track, so they
     * appear only when singleSelection is true.
     */
    final void buildActionMenu(final Menu menu, final boolean singleSelection, final boolean hideLyrics) {
        menu.clear();
        menu.add(0, 5, 0, R.string.play_selection).setIcon(iconProvider.getPlayIcon())
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 12, 0, R.string.enqueue).setIcon(iconProvider.getEnqueueIcon())
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 77, 0, R.string.play_selection_next).setIcon(iconProvider.getPlayNextIcon())
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 39, 0, R.string.shuffle).setIcon(iconProvider.getShuffleIcon())
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 1, 0, R.string.add_to_playlist).setIcon(iconProvider.getAddToPlaylistIcon())
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 72, 0, R.string.add_to_favorites).setIcon(iconProvider.getAddToFavoritesIcon())
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // Remove from playlist exists only in edit mode, that is for real playlists and the queue.
        if (editMode) {
            menu.add(0, 71, 0, R.string.remove_from_playlist).setIcon(iconProvider.getDeleteIcon())
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        if (singleSelection) {
            if (!hideLyrics) {
                menu.add(0, 24, 0, R.string.get_lyrics).setIcon(iconProvider.getLyricsIcon())
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
            menu.add(0, 55, 0, R.string.view_details).setIcon(iconProvider.getDetailsIcon())
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        menu.add(0, 36, 0, R.string.edit_item).setIcon(iconProvider.getEditIcon())
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        if (singleSelection) {
            menu.add(0, 37, 0, R.string.search_title).setIcon(iconProvider.getSearchIcon())
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menu.add(0, 28, 0, R.string.share_music).setIcon(iconProvider.getShareIcon())
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menu.add(0, 2, 0, R.string.ringtone_menu_short).setIcon(iconProvider.getRingtoneIcon())
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        menu.add(0, 10, 0, R.string.delete_item).setIcon(iconProvider.getDeleteIcon())
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    final boolean handleActionItem(final MenuItem item) {
        // Stays false only for unknown ids, which still end the action mode. Actions that run
        // directly finish the mode here. Actions that open a dialog leave it open, and the
        // dialog's callback on this fragment finishes it later.
        boolean handled = false;
        switch (item.getItemId()) {
            case 1: {
                final AddToPlaylistDialog dialog = AddToPlaylistDialog.newInstance(iconProvider);
                // The target fragment routes the dialog's choice back to onPlaylistChosen or
                // onItemSelected.
                dialog.setTargetFragment(this, 0);
                dialog.show(activity.getSupportFragmentManager(), "AddToPlaylistFragment");
                handled = true;
                break;
            }
            case 2:
                // Uses only the first selected id, which is why the menu offers this for a single
                // selection only.
                MusicUtils.setRingtone(activity, selectedIds[0]);
                if (actionMode != null) {
                    actionMode.finish();
                }
                handled = true;
                break;
            case 5:
                MusicUtils.playAll(activity, selectedIds, 0);
                if (actionMode != null) {
                    actionMode.finish();
                }
                handled = true;
                break;
            case 10: {
                // Example: one selected track formats delete_song_desc with selectedTrackName.
                // Three tracks format delete_song_multiple_desc with "3" and append the
                // multiple-delete warning.
                final int count = selectedIds.length;
                final String message = (count == 1)
                        ? String.format(getString(R.string.delete_song_desc), selectedTrackName)
                        : String.format(getString(R.string.delete_song_multiple_desc), String.valueOf(count))
                        + getString(R.string.delete_multiple_warning);
                final DeleteConfirmDialog dialog = DeleteConfirmDialog.newInstance(iconProvider, message);
                // The confirmation comes back through onDeleteConfirmed, which starts the
                // deletion.
                dialog.setTargetFragment(this, 0);
                dialog.show(activity.getSupportFragmentManager(), "DeleteItemsFragment");
                handled = true;
                break;
            }
            case 12:
                MusicUtils.enqueue(activity, selectedIds);
                // In the queue the newly enqueued tracks are part of this list, so the list
                // reloads.
                if (nowPlayingMode) {
                    getLoaderManager().restartLoader(0, null, loaderCallbacks);
                }
                if (actionMode != null) {
                    actionMode.finish();
                }
                handled = true;
                break;
            case 24:
                MusicUtils.getLyrics(activity, iconProvider, this, settings, artworkLoader, selectedPath,
                        selectedTrackName, selectedArtistName, selectedArtistId, selectedAlbumName,
                        selectedAlbumId);
                if (actionMode != null) {
                    actionMode.finish();
                }
                handled = true;
                break;
            case 28: {
                final ShareAttachmentDialog dialog = ShareAttachmentDialog.newInstance(iconProvider, selectedIds[0],
                        selectedPath, selectedAlbumId, selectedAlbumName, selectedArtistId, selectedArtistName);
                dialog.setTargetFragment(this, 0);
                dialog.show(activity.getSupportFragmentManager(), "ShareFragment");
                handled = true;
                break;
            }
            case 36: {
                final Intent intent = new Intent();
                intent.setClass(activity, EditActivity.class);
                // A single track also passes its path. Several tracks pass only the id array. The
                // result returns to onActivityResult with code 36.
                if (selectedIds.length == 1) {
                    intent.putExtra("trackid", selectedIds[0]);
                    intent.putExtra("trackpath", selectedPath);
                } else {
                    intent.putExtra("trackids", selectedIds);
                }
                startActivityForResult(intent, 36);
                if (actionMode != null) {
                    actionMode.finish();
                }
                handled = true;
                break;
            }
            case 37:
                MusicUtils.searchTrack(activity, selectedTrackName, selectedAlbumName, selectedArtistName);
                if (actionMode != null) {
                    actionMode.finish();
                }
                handled = true;
                break;
            case 39:
                MusicUtils.shuffleAll(activity, selectedIds);
                if (actionMode != null) {
                    actionMode.finish();
                }
                handled = true;
                break;
            case 55:
                SongDetailsDialog.newInstance(iconProvider, selectedIds[0])
                        .show(activity.getSupportFragmentManager(), "ViewSongDetailsFragment");
                if (actionMode != null) {
                    actionMode.finish();
                }
                handled = true;
                break;
            case 71:
                removeSelectedTracks(selectedPositions);
                if (actionMode != null) {
                    actionMode.finish();
                }
                handled = true;
                break;
            case 72: {
                final FavoritesStore store = FavoritesStore.getInstance(activity);
                // selectedPositions and selectedIds are read in parallel, so they must have the
                // same length and order. Each row's title, path, album id and artist id are read
                // from the cursor at that position, and the host is asked to refresh after each
                // favorite is added.
                for (int i = 0; i < selectedPositions.length; i++) {
                    cursor.moveToPosition(selectedPositions[i]);
                    final String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    final String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    final long albumIdValue = cursor.getLong(cursor.getColumnIndexOrThrow("album_id"));
                    final long artistIdValue = cursor.getLong(cursor.getColumnIndexOrThrow("artist_id"));
                    final EventTracker listener = playlistListener;
                    store.addFavorite(-4, title, selectedIds[i], path, albumIdValue, artistIdValue);
                    listener.onRefresh();
                }
                final String message = getResources().getQuantityString(R.plurals.Nsongstofavorites,
                        selectedPositions.length, Integer.valueOf(selectedPositions.length));
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                if (actionMode != null) {
                    actionMode.finish();
                }
                handled = true;
                break;
            }
            case 77:
                MusicUtils.enqueue(activity, selectedIds, 1);
                if (nowPlayingMode) {
                    getLoaderManager().restartLoader(0, null, loaderCallbacks);
                }
                if (actionMode != null) {
                    actionMode.finish();
                }
                handled = true;
                break;
            default:
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;
        }
        return handled;
    }

    /**
     * Copies the metadata of one row into the selected fields used by lyrics, share, search and
     * delete. The cursor is moved as a side effect. When there is no cursor, the previous values
     * stay.
     */
    final void selectTrackAt(final int position) {
        if (cursor != null) {
            cursor.moveToPosition(position);
            selectedAlbumName = cursor.getString(cursor.getColumnIndexOrThrow("album"));
            selectedAlbumId = cursor.getLong(cursor.getColumnIndexOrThrow("album_id"));
            selectedArtistName = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
            selectedArtistId = cursor.getLong(cursor.getColumnIndexOrThrow("artist_id"));
            selectedTrackName = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            selectedPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        }
    }

    /**
     * Needs actionMode to be non-null. Callers start the mode before calling this.
     */
    final void updateSelectionTitle() {
        final int selectedCount = adapter.getSelectedCount();
        final String selectedSongs = getResources().getQuantityString(
                R.plurals.Nsongsselected, selectedCount, Integer.valueOf(selectedCount));
        actionMode.setTitle(selectedSongs);
    }

    final void removeSelectedTracks(final int[] positions) {
        // The removal triggers a reload whose scroll restore would move the list, so that one
        // restore is skipped.
        skipNextRestore = true;
        // The queue cursor must be a PlaylistCursor, which removes rows in place without a reload.
        if (nowPlayingMode) {
            final int size = positions.length;
            final int[] cPositions
                    = (Build.VERSION.SDK_INT >= 9) ? Arrays.copyOf(positions, size)
                    : new int[size];
            if (Build.VERSION.SDK_INT < 9)
                System.arraycopy(positions, 0, cPositions, 0, (size > positions.length) ? positions.length : size);
            // later positions shift down once an earlier item is removed
            for (int i = 0; i < cPositions.length; i++) {
                ((PlaylistCursor) cursor).removeItem(cPositions[i]);
                // Example: positions [2,5,3]. Removing 2 turns the rest into [4,2]. Removing 4
                // then removes the original row 5, and removing 2 removes the original row 3.
                for (int j = i + 1; j < cPositions.length; j++) {
                    if (cPositions[j] > cPositions[i]) {
                        --cPositions[j];
                    }
                }
            }
            // Removing earlier rows can move the playing track's index, so it is read again from
            // the queue.
            playingPosition = MusicUtils.getQueuePosition();
            adapter.notifyDataSetChanged();
            playlistListener.recordTiming(playlistName, playlistId);
        } else {
            // Playlist member rows are deleted by their own _id. Positions must not be empty,
            // since the clause needs at least one placeholder.
            final int colIndex = cursor.getColumnIndexOrThrow("_id");
            final Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
            final String[] idsToRemove = new String[positions.length];
            // Example: three positions give "_id IN (?,?,?)" with the three member ids as
            // arguments. The trailing comma is trimmed before the closing parenthesis.
            final StringBuilder where = new StringBuilder();
            where.append("_id IN (");
            for (int i = 0; i < positions.length; ++i) {
                where.append("?,");
                cursor.moveToPosition(positions[i]);
                final long id = cursor.getLong(colIndex);
                idsToRemove[i] = String.valueOf(id);
            }
            where.deleteCharAt(where.length() - 1);
            where.append(")");
            activity.getContentResolver().delete(uri, where.toString(), idsToRemove);
            getLoaderManager().restartLoader(0, null, loaderCallbacks);
            // After the delete, the list reloads, the playlist is refreshed, its cached artwork is
            // dropped, the host is told, and the header art and header cursor are rebuilt.
            MusicUtils.refreshPlaylist(activity, playlistName, playlistId);
            ArtworkCache.remove(playlistName, playlistId);
            playlistListener.recordTiming(playlistName, playlistId);
            startHeaderTask();
        }
    }

    /**
     * Only the favorite id is set. Every other argument is read in onCreate as null, 0 or its
     * default, and showprogress defaults to true.
     */
    public static TrackListFragment newFavoriteInstance(final int favoriteId) {
        final TrackListFragment tracklistfragment = new TrackListFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("favoriteid", favoriteId);
        tracklistfragment.setArguments(bundle);
        return tracklistfragment;
    }

    private void bindAlbumHeader(final Cursor cursor) {
        if ((cursor != null) && cursor.moveToFirst()) {
            final String albumName
                    = cursor.getString(cursor.getColumnIndexOrThrow("album"));
            String albumDisplayName = MusicUtils.getAlbumDisplayName(activity, albumName);

            line1View.setText(albumDisplayName);
            line1View.setSelected(true);
            final String artist
                    = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
            final String artistDisplayName = MusicUtils.getArtistDisplayName(activity, artist);
            line2View.setText(artistDisplayName);
            final String year
                    = cursor.getString(cursor.getColumnIndexOrThrow("minyear"));
            final String maxyear
                    = cursor.getString(cursor.getColumnIndexOrThrow("maxyear"));
            // Example: minyear 1998 and maxyear 2001 format releasedate with "1998/2001". Equal
            // years, or a null maxyear, use the single year. A null minyear shows releasedate_un.
            if (year != null) {
                String yearLabel = getString(R.string.releasedate);
                if ((maxyear != null) && !year.equals(maxyear)) {
                    yearLabel = String.format(yearLabel, year + "/" + maxyear);
                } else {
                    yearLabel = String.format(yearLabel, year);
                }
                line3View.setText(yearLabel);
            } else {
                final String yearLabel = getString(R.string.releasedate_un);
                line3View.setText(yearLabel);
            }
        }
    }

    /**
     * Filtered lists keep their default empty view. Other lists show a no-results message naming
     * the search text, or a no-tracks message when no search is active.
     */
    final void showEmptyMessage() {
        if (isFiltered) {
            return;
        }
        if (filterText != null) {
            String emptyHeaderText = String.format(getString(R.string.empty_results), filterText);
            final String emptyFooterText = getString(R.string.empty_check_spelling);
            setEmptyText(iconProvider.getEmptyIcon(), emptyHeaderText, iconProvider.getEmptyTitleColor(), emptyFooterText, iconProvider.getEmptyHintColor());
        } else {
            final String emptyHeaderText = getString(R.string.empty_tracks);
            final String emptyFooterText = getString(R.string.empty_transfer_music);
            setEmptyText(iconProvider.getEmptyIcon(), emptyHeaderText, iconProvider.getEmptyTitleColor(), emptyFooterText, iconProvider.getEmptyHintColor());
        }
    }

    /**
     * A real playlist is stored in member order, so a new sort is applied by reading its ids in
     * that order, clearing it and adding them back. Other lists are sorted by the loader alone.
     */
    private void updateSortOrder() {
        if (isPlaylist) {
            final String sortOrder = MusicUtils.getSortOrder(settings, artistId,
                    albumId, genreId, null, playlistName, null);
            final long[] ids = MusicUtils.getPlaylistTrackIds(activity, playlistId, sortOrder);
            MusicUtils.clearPlaylist(activity, playlistName, playlistId);
            MusicUtils.addToPlaylist(activity, ids, playlistName, playlistId, true);
        }
    }

    /**
     * Example: a previous filter of null and a new "x", or a previous "x" and a new null, both
     * count as changed and reload the list (and the header for filtered lists) unless force is
     * set. Two nulls do not reload.
     */
    private void refreshFilter(final boolean force) {
        playAction = settings.getTrackDefaultAction();
        final String prevListFilter = listFilter;
        if (settings.isLibraryFilterEnabled()) {
            listFilter = settings.getLibraryFilter();
        } else {
            listFilter = null;
        }
        if (!force && (((prevListFilter != null) && !prevListFilter.equals(listFilter))
                || ((prevListFilter == null) && (listFilter != null)))) {
            if (isFiltered) {
                startHeaderTask();
            }
            getLoaderManager().restartLoader(0, null, loaderCallbacks);
        }
    }

    /**
     * Playlist rows carry the track id in audio_id. Other cursors are read from their first
     * column, which is _id in trackColumns.
     */
    final long getAudioIdAt(final int position) {
        cursor.moveToPosition(position);
        if (isPlaylist) {
            final int colIndex = cursor.getColumnIndexOrThrow("audio_id");
            return cursor.getLong(colIndex);
        }
        return cursor.getLong(0);
    }

    /**
     * Unlike getAudioIdAt, this checks whether an audio_id column exists, whatever the value of
     * isPlaylist, and falls back to _id.
     */
    final long getTrackIdAt(final int position) {
        int colIndex;
        try {
            colIndex = cursor.getColumnIndexOrThrow("audio_id");
        } catch (final IllegalArgumentException e) {
            colIndex = cursor.getColumnIndexOrThrow("_id");
        }
        cursor.moveToPosition(position);
        return cursor.getLong(colIndex);
    }

    private void bindArtistHeader(final Cursor cursor) {
        if ((cursor != null) && cursor.moveToFirst()) {
            final String artist
                    = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
            String artistDisplayName = MusicUtils.getArtistDisplayName(activity, artist);
            line1View.setText(artistDisplayName);
            line1View.setSelected(true);
            final int albumNum = cursor.getInt(cursor.getColumnIndexOrThrow("number_of_albums"));
            final String albums = getResources().getQuantityString(R.plurals.Nalbums,
                    albumNum, Integer.valueOf(albumNum));
            line2View.setText(albums);
            final int trackNum = cursor.getInt(cursor.getColumnIndexOrThrow("number_of_tracks"));
            final String tracks = getResources().getQuantityString(R.plurals.Nsongs,
                    trackNum, Integer.valueOf(trackNum));
            line3View.setText(tracks);
        }
    }

    /**
     * The queue is skipped because it always scrolls to the playing track. The unfiltered library
     * list without a search also writes the static position for later instances. With pause set,
     * the position is also copied into the paused fields that setPlaylistName restores.
     */
    private void saveScrollPosition(final boolean pause) {
        if (!nowPlayingMode) {
            boolean restore = false;
            if (isUnfiltered && (filterText == null) && (listView != null)) {
                restore = true;
                restoreCoursePos = listView.getFirstVisiblePosition();
                final View firstChild = listView.getChildAt(0);
                // getChildAt(0) is null when no rows are laid out, and the old fine offset is kept
                // in that case.
                if (firstChild != null) {
                    restoreFinePos = firstChild.getTop();
                }
            }
            if (restore) {
                coursePos = restoreCoursePos;
                finePos = restoreFinePos;
            } else if (listView != null) {
                coursePos = listView.getFirstVisiblePosition();
                final View firstChild = listView.getChildAt(0);
                if (firstChild != null) {
                    finePos = firstChild.getTop();
                }
            }
            if (pause) {
                pausedCoursePos = coursePos;
                pausedFinePos = finePos;
            }
        }
    }

    /**
     * Runs only once content is shown and a cursor is loaded. It sets pendingRestore so the
     * refresh runnable is posted at most once. Returns whether it posted the runnable.
     */
    private boolean restoreIfReady() {
        if (contentShown && !pendingRestore && (cursor != null)) {
            pendingRestore = true;
            listView.post(new RefreshTrackListRunnable(this));
            return true;
        }
        return false;
    }

    /**
     * The queue scrolls to the playing item with the default offset. Other lists use the saved
     * position. An unknown position (-1) falls back to the static library position for the
     * unsearched library list, and to the top otherwise.
     */
    final void restoreScrollPosition() {
        if (skipNextRestore) {
            skipNextRestore = false;
        } else if (nowPlayingMode) {
            listView.setSelectionFromTop(playingPosition, defaultListDimen);
        } else {
            if ((coursePos == -1) || (finePos == -1)) {
                if (isUnfiltered && (filterText == null)) {
                    coursePos = restoreCoursePos;
                    finePos = restoreFinePos;
                } else {
                    coursePos = 0;
                    finePos = 0;
                }
            }
            listView.setSelectionFromTop(coursePos, finePos);
        }
    }

    /**
     * Reads the genre header cursor's name, NUMBER_ARTISTS and NUMBER_ALBUMS columns. The counts
     * are shown through plural resources.
     */
    final void bindGenreHeader(final Cursor cursor) {
        if ((cursor != null) && cursor.moveToFirst()) {
            final String genre
                    = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            line1View.setText(genre);
            line1View.setSelected(true);
            final int trackNum = cursor
                    .getInt(cursor.getColumnIndexOrThrow("NUMBER_ARTISTS"));
            final String artists = getResources().getQuantityString(R.plurals.Nartists,
                    trackNum, Integer.valueOf(trackNum));
            line2View.setText(artists);
            final int albumNum = cursor.getInt(cursor.getColumnIndexOrThrow("NUMBER_ALBUMS"));
            final String albums = getResources().getQuantityString(R.plurals.Nalbums,
                    albumNum, Integer.valueOf(albumNum));
            line3View.setText(albums);
        }
    }

    /**
     * The composer name goes through the artist display-name helper. The album and track counts
     * come from the NUMBER_ALBUMS and NUMBER_TRACKS columns.
     */
    private void bindComposerHeader(final Cursor cursor) {
        if ((cursor != null) && cursor.moveToFirst()) {
            final String composer = cursor.getString(cursor.getColumnIndexOrThrow("composer"));
            final String composerDisplayName = MusicUtils.getArtistDisplayName(activity, composer);
            line1View.setText(composerDisplayName);
            line1View.setSelected(true);
            final int albumNum
                    = cursor.getInt(cursor.getColumnIndexOrThrow("NUMBER_ALBUMS"));
            final String albums = getResources().getQuantityString(R.plurals.Nalbums,
                    albumNum, Integer.valueOf(albumNum));
            line2View.setText(albums);
            final int trackNum
                    = cursor.getInt(cursor.getColumnIndexOrThrow("NUMBER_TRACKS"));
            final String tracks = getResources().getQuantityString(R.plurals.Nsongs,
                    trackNum, Integer.valueOf(trackNum));
            line3View.setText(tracks);
        }
    }

    @Override
    public final void setTrackInfo(final int position, final long trackId, final long albumId,
                                   final long artistId, final String path) {
        // Repaints only when the position or one of the ids changes. A changed path alone is
        // stored only together with such a change.
        if ((position != playingPosition) || (trackId != playingTrackId)
                || (albumId != playingAlbumId) || (artistId != playingArtistId)) {
            playingPosition = position;
            playingTrackId = trackId;
            playingAlbumId = albumId;
            this.playingArtistId = artistId;
            playingPath = path;
            if (listView != null) {
                listView.invalidateViews();
                // The queue follows the playing track by scrolling it into view.
                if (nowPlayingMode) {
                    listView.setSelectionFromTop(position, defaultListDimen);
                }
            }
        }
    }

    @Override
    public final void onPlaylistChosen(final int which, final Uri uri) {
        if (uri != null) {
            // The playlist id is the last path segment of the returned Uri, so a Uri ending in 12
            // adds the selection to playlist 12. A null Uri only ends the action mode.
            final long id = Integer.valueOf(uri.getLastPathSegment()).intValue();
            MusicUtils.addToPlaylist(activity, selectedIds, id);
        }
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public final void onItemSelected(final int which, final String listName, final long listId) {
        // 3 adds the selection to the named list. 4 opens the create-playlist dialog and keeps the
        // action mode open. 12 enqueues, reloading the queue when it is shown.
        switch (which) {
            case 3:
                MusicUtils.addToPlaylist(activity, selectedIds, listName, listId);
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;
            case 4: {
                final CreatePlaylistDialog newFragment = CreatePlaylistDialog.newInstance(iconProvider);
                newFragment.setTargetFragment(this, 0);
                activity.getSupportFragmentManager().beginTransaction()
                        .add(newFragment, "CreatePlaylistFragment").commit();
                break;
            }
            case 12:
                MusicUtils.enqueue(activity, selectedIds);
                if (nowPlayingMode) {
                    getLoaderManager().restartLoader(0, null, loaderCallbacks);
                }
                if (actionMode != null) {
                    actionMode.finish();
                }
        }
    }

    /**
     * Called with each new track cursor. A cursor that arrives before the adapter exists is
     * ignored.
     */
    public final void onCursorLoaded(final Cursor newCursor) {
        if (adapter == null) {
            return;
        }
        this.cursor = newCursor;
        // Section fast scroll is offered only for the whole library, and only when the setting
        // allows it.
        if ((artistId == null) && (albumId == null) && (genreId == null)
                && (playlistName == null) && (favoriteId == -1)
                && settings.isFastScrollEnabled()) {
            adapter.setFastScrollEnabled(true);
        } else {
            adapter.setFastScrollEnabled(false);
        }
        adapter.swapCursor(newCursor);
        final int count = (newCursor != null) ? newCursor.getCount() : 0;
        // the queue may still be filling up, so retry a few times
        if ((count == 0) && nowPlayingMode) {
            // An empty queue reloads every 100 ms. emptyRetryCount goes from 0 to 10, so at most
            // 11 reloads are posted, and any non-empty result resets the count.
            if (emptyRetryCount <= 10) {
                emptyRetryCount += 1;
                listView.postDelayed(new RestartLoaderRunnable(this), 100);
            }
        } else {
            emptyRetryCount = 0;
        }
        // countView exists only for filtered lists, so the library track count is stored only for
        // unscoped, unsearched lists.
        if ((countView == null) && (filterText == null) && (newCursor != null) && !nowPlayingMode) {
            settings.setTrackCount(count);
        }
        if ((initialFavoriteId != -1) && (filterText == null) && (newCursor != null)) {
            settings.setFavoriteCount(initialFavoriteId, count);
        }
        // Example: an unsearched list of 20 rows turns off fast scroll and shows the normal scroll
        // bar. Lists of 30 or more rows, or any searched list, keep the current setting.
        if ((filterText == null) && (count < 30)) {
            fastScrollEnabled = false;
            listView.setFastScrollEnabled(fastScrollEnabled);
            if (Build.VERSION.SDK_INT >= 16) {
                listView.setVerticalScrollBarEnabled(true);
            }
        }
        playlistListener.onTrackChanged(this, filterText);

        // An empty real playlist gets one more delayed check through RestorePlaylistRunnable, 100
        // ms later.
        if ((filterText == null) && (count == 0) && isPlaylist) {
            listView.postDelayed(new RestorePlaylistRunnable(this), 100);
        }
        if ((filterText == null) && (countView != null)) {
            if (count > 0) {
                countView.setText(String.valueOf(count));
            } else {
                countView.setText("--");
            }
        }
        // When restoreIfReady posts the refresh runnable, the restore happens there. If a restore
        // was already posted earlier, this reload restores the scroll directly.
        if (!restoreIfReady()) {
            if (pendingRestore) {
                restoreScrollPosition();
            }
        }
        cursorLoaded = true;
    }

    @Override
    public final void setPlaylistName(final String name) {
        // An empty or null name clears the search. Example: null to "ab" saves the position as
        // paused and goes to the top. "ab" to "abc" goes to the top. "abc" to null returns to the
        // paused position. An unchanged value does nothing.
        String newFilter = null;
        if (!TextUtils.isEmpty(name)) {
            newFilter = name;
        }
        if (!((newFilter == null) && (filterText == null))) {
            if ((newFilter == null) || !newFilter.equals(filterText)) {
                if ((filterText != null) && (newFilter == null)) {
                    coursePos = pausedCoursePos;
                    finePos = pausedFinePos;
                } else {
                    if ((filterText == null) && (newFilter != null)) {
                        saveScrollPosition(true);
                    }
                    coursePos = 0;
                    finePos = 0;
                }
                filterText = newFilter;
                // Updates the empty message before the reload so an empty result shows the search
                // wording.
                showEmptyMessage();
                getLoaderManager().restartLoader(0, null, loaderCallbacks);
            }
        }
    }

    @Override
    public final String[] getPlaylistNames() {
        // Builds the two-part title for the host. The second part is always null, and a null first
        // part is replaced by the tracks title.
        String name;
        if (cursor == null) {
            return new String[] { getString(R.string.working_songs), null };
        }
        if (genreId != null) {
            name = genreName;
            // A genre list narrowed to an artist and an album shows "genre<separator>artist". The
            // artist name is read from the first track when no name was passed.
            if ((artistId != null) && (albumId != null)) {
                if ((artistName == null) && (((cursor != null) ? cursor.getCount() : 0) > 0)) {
                    cursor.moveToFirst();
                    final int col = cursor.getColumnIndexOrThrow("artist");
                    artistName = cursor.getString(col);
                }
                final String artistDisplayName = MusicUtils.getArtistDisplayName(activity, artistName);
                name = name + getString(R.string.genreartistseparator) + artistDisplayName;
            }
        } else if (albumId != null) {
            // An album list narrowed to an artist shows the artist. Otherwise it shows the first
            // track's album. With no rows, the name stays null and the tracks title is used.
            name = null;
            if (((cursor != null) ? cursor.getCount() : 0) > 0) {
                cursor.moveToFirst();
                if (artistId != null) {
                    if (artistName == null) {
                        final int col = cursor.getColumnIndexOrThrow("artist");
                        artistName = cursor.getString(col);
                    }
                    name = MusicUtils.getArtistDisplayName(activity, artistName);
                }
                if (name == null) {
                    final int col = cursor.getColumnIndexOrThrow("album");
                    name = MusicUtils.getAlbumDisplayName(activity,
                            cursor.getString(col));
                }
            }
        } else if (nowPlayingMode) {
            // The party-shuffle title is used when getPlaybackMode returns 2. Any other mode uses
            // the now-playing title.
            if (MusicUtils.getPlaybackMode() == 2) {
                name = getString(R.string.partyshuffle_title);
            } else {
                name = getString(R.string.nowplaying_title);
            }
        } else if (playlistName != null) {
            name = playlistName;
        } else if (favoriteId != -1) {
            final ContentItem entity = favoritesStore.getItem(favoriteId);
            // Composer, artist and album favorites go through their display-name helpers. Other
            // favorite types show the stored name as it is.
            switch (favoriteType) {
                case -8:
                    name = MusicUtils.getComposerDisplayName(activity, entity.getName());
                    break;
                case -2:
                    name = MusicUtils.getArtistDisplayName(activity, entity.getName());
                    break;
                case -1:
                    name = MusicUtils.getAlbumDisplayName(activity, entity.getName());
                    break;
                default:
                    name = entity.getName();
                    break;
            }
        } else if (artistId != null) {
            if ((artistName == null) && (((cursor != null) ? cursor.getCount() : 0) > 0)) {
                cursor.moveToFirst();
                final int col = cursor.getColumnIndexOrThrow("artist");
                artistName = cursor.getString(col);
            }
            name = MusicUtils.getArtistDisplayName(activity, artistName);
        } else if (composerName != null) {
            name = MusicUtils.getComposerDisplayName(activity, composerName);
        } else {
            name = null;
        }
        if (name != null) {
            return new String[] { name, null };
        }
        return new String[] { getString(R.string.tracks_title), null };
    }

    @Override
    public final boolean isPlaying() {
        return false;
    }

    @Override
    public final int getQueueSize() {
        // Returns the filter_songs string resource id, a fixed value that does not depend on the
        // list.
        return R.string.filter_songs;
    }

    @Override
    public final void onChoiceSelected(final int which) {
        ShareWorker sharer = null;
        // The dialog's choice is mapped through SortModeMap.ordinals at index which - 1. Cases 1
        // to 4 build a worker that shares the artist, album, song file or plain text of the
        // selected track.
        switch (SortModeMap.ordinals[which - 1]) {
            case 1:
                sharer = ShareWorker.forArtist(selectedTrackName, selectedArtistId,
                        selectedArtistName);
                break;
            case 2:
                sharer = ShareWorker.forAlbum(selectedTrackName, selectedAlbumId,
                        selectedAlbumName, selectedArtistName);
                break;
            case 3:
                sharer = ShareWorker.forSong(selectedIds[0], selectedTrackName,
                        selectedArtistName);
                break;
            case 4:
                sharer = ShareWorker.forText(selectedTrackName, selectedArtistName);
        }
        final ShareWorker prev = (ShareWorker) activity.getSupportFragmentManager()
                .findFragmentByTag("ShareWorker");
        // Any earlier worker under the same tag is removed in the same transaction that adds the
        // new one, so only one is attached at a time.
        if (prev != null) {
            final FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.remove(prev);
            ft.add(sharer, "ShareWorker");
            ft.commit();
        } else {
            activity.getSupportFragmentManager().beginTransaction()
                    .add(sharer, "ShareWorker").commit();
        }
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public final void onDeleteConfirmed() {
        // The deletion of selectedIds runs in a DeleteItemsFragment. Any earlier one under the
        // same tag is removed in the same transaction.
        final DeleteItemsFragment prev = (DeleteItemsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("DeleteItemsWorker");
        if (prev != null) {
            final DeleteItemsFragment deleteItemsFragment
                    = DeleteItemsFragment.newInstance(selectedIds);
            final FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.remove(prev);
            ft.add(deleteItemsFragment, "DeleteItemsWorker");
            ft.commit();
        } else {
            final DeleteItemsFragment deleteItemsFragment
                    = DeleteItemsFragment.newInstance(selectedIds);
            activity.getSupportFragmentManager().beginTransaction()
                    .add(deleteItemsFragment, "DeleteItemsWorker")
                    .commit();
        }
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Marks the content as shown and, if a cursor is already loaded, posts the list refresh and
     * scroll restore.
     */
    @Override
    public final void stop() {
        contentShown = true;
        restoreIfReady();
    }

    /**
     * Downloads lyrics for the track whose metadata selectTrackAt stored.
     */
    @Override
    public final void onAccepted() {
        MusicUtils.downloadLyrics(activity, settings, artworkLoader, selectedTrackName,
                selectedArtistName, selectedAlbumName);
    }

    /**
     * Rebuilds the header art and header cursor and reloads the track list.
     */
    @Override
    public final void onCleared() {
        startHeaderTask();
        getLoaderManager().restartLoader(0, null, loaderCallbacks);
    }

}
