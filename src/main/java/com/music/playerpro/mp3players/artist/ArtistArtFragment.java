/*
 * Shows a list of artists, either the whole library or the artists of one genre, and handles
 * playback, playlist, favorites, delete, tag editing and artist-art actions on them, one artist at
 * a time or through a multi-select action mode. A loader with id 0 delivers a cursor to setCursor.
 * setCursor passes the cursor to the art preloader first and then to the adapter. It then tries to
 * reveal the list, which needs showContent, the default art loaded by ArtistDefaultArtTask, and a
 * cursor. Action handlers read selectedIds, selectedPositions and the selected artist, and use
 * MusicUtils to turn them into track ids, limited to the genre and to libraryFilter when those are
 * set. Lifecycle order matters: onAttach sets activity, host and appSettings before onCreate reads
 * preferences. mediaReceiver is registered in onActivityCreated and unregistered in onDestroyView.
 * artUpdateReceiver is registered in onResume and unregistered in onPause.
 */
package com.music.playerpro.mp3players.artist;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.music.playerpro.mp3players.DeleteItemsFragment;
import com.music.playerpro.mp3players.MediaPlaybackCallback;
import com.music.playerpro.mp3players.FragmentHost;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.TrackUpdateCallback;
import com.music.playerpro.mp3players.artdialog.AddToPlaylistDialog;
import com.music.playerpro.mp3players.artdialog.CreatePlaylistDialog;
import com.music.playerpro.mp3players.artdialog.DeleteConfirmDialog;
import com.music.playerpro.mp3players.artdialog.ArtistArtDialog;
import com.music.playerpro.mp3players.artdialog.OnDeleteConfirmedListener;
import com.music.playerpro.mp3players.artdialog.OnItemSelectedListener;
import com.music.playerpro.mp3players.artdialog.OnPlaylistChosenListener;
import com.music.playerpro.mp3players.artdialog.ProgressListFragment;
import com.music.playerpro.mp3players.artdialog.SelectionListener;
import com.music.playerpro.mp3players.artwork.ActivityArtPicker;
import com.music.playerpro.mp3players.artwork.ArtCropperActivity;
import com.music.playerpro.mp3players.artwork.ArtSaveTask;
import com.music.playerpro.mp3players.artwork.AlbumArtLoader;
import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.MultiArtSaveTask;
import com.music.playerpro.mp3players.artwork.model.ArtworkSize;
import com.music.playerpro.mp3players.favorites.FavoritesStore;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.tageditor.EditActivity;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;

/*
 * Lists the artists of the whole library or of a single genre.
 */
public final class ArtistArtFragment extends ProgressListFragment implements MediaPlaybackCallback, SelectionListener,
        OnItemSelectedListener, OnPlaylistChosenListener, OnDeleteConfirmedListener {

    /**
     * Set in onAttach and used as the Context for every toast, intent, dialog and MusicUtils call,
     * so none of those can run before attachment.
     */
    SherlockFragmentActivity activity;

    // "host" is the Activity containing this page
    TrackUpdateCallback host;

    // Prefs
    int artSize;
    /**
     * Read in reloadSettings and forwarded to artPreloader.setUpdateEnabled, so turning the
     * preference off stops preloader updates without recreating it.
     */
    boolean useArtistArt;
    /**
     * Snapshot of AppSettings.getSettingsVersion(). onResume compares it with the current version
     * and calls reloadSettings(false) only when they differ.
     */
    private int prefsVersion;

    /**
     * Holds AppSettings.getArtistDefaultAction(). buildActionMenu compares it with "play",
     * "enqueue", "play_next" and "browse_tracks" to leave out the matching entry; for example,
     * "enqueue" hides item 12.
     */
    String sortSetting;
    /**
     * Null when library filtering is disabled. It is passed to every track lookup, and when
     * reloadSettings sees it change, loader 0 is restarted.
     */
    String libraryFilter;

    /**
     * Cleared in onActivityCreated and set after setCursor has handed a cursor to an existing
     * adapter.
     */
    boolean hasLoaded;

    // Adapter, Cursor
    Cursor cursor;
    /**
     * Created in onActivityCreated; while it is null, setCursor ignores incoming cursors and
     * updateArtistArt does nothing.
     */
    ArtistAdapter adapter;

    // The current search keyword
    String filterText;

    /**
     * The playing item's ids are compared in setTrackInfo, so the list is invalidated only when
     * one of them actually changes.
     */
    private long playingId;
    private long playingAlbumId;
    // the playing artist
    long playingArtistId;

    /**
     * playingTitle is stored with the ids but is not part of the change test, so a new title alone
     * is not recorded.
     */
    private int playingType;
    private String playingTitle;

    // Action mode
    ActionMode actionMode;

    // Default art image
    Drawable defaultArt;

    /**
     * Created and started in onCreate and stopped in onDestroy. It receives each new cursor before
     * the adapter does.
     */
    ArtworkPrefetcher artPreloader;
    // Selected artists for the action mode
    int[] selectedPositions;
    /**
     * Parallel to selectedPositions: action 72 reads both arrays with the same index, so they must
     * have equal length and matching order.
     */
    long[] selectedIds;

    /**
     * Set by selectArtistAt and restored from instance state; the single-artist actions, the art
     * intents and the delete message all use it.
     */
    String selectedArtist;
    /**
     * Id of selectedArtist, read from the cursor's "_id" column and sent as the "artistid" extra
     * to the info, edit and art activities.
     */
    long selectedArtistId;

    // These are used to hold the current scroll position
    // between search modes
    private int savedCoursePos;
    /**
     * savedCoursePos and savedFinePos hold the list position from before a search began;
     * setPlaylistName copies them back into the current position when the search text is cleared.
     */
    private int savedFinePos;

    // These are used to save and restore the scroll position
    // in the non-search list
    private static int savedListPos;
    /**
     * Static, so the top-level browse position is shared by every instance and survives fragment
     * recreation; restoreScrollPosition falls back to it when no position is known.
     */
    private static int savedListTop;

    // These are used to store the actual scroll position, to
    // enable saving and recreating
    private int curCoursePos;
    /**
     * A value of -1 in either curCoursePos or curFinePos marks the position as unknown; the
     * constructor starts both there.
     */
    private int curFinePos;
    /**
     * Assigned from getListView() in onActivityCreated; the scroll helpers check it for null
     * because they can run before that.
     */
    ListView listView;

    // True if this is the top level (non-drilled down)
    private boolean isTopLevel;

    /**
     * Once true, tryRestoreScroll does not post another ArtistReloader. onActivityCreated also
     * sets it directly when no progress display is requested.
     */
    boolean contentShown;

    /**
     * Kept as a String and parsed with Long.parseLong for each genre lookup. When it is null, the
     * fragment lists all artists and counts as the top level.
     */
    String genreId;
    String genreName;

    AppSettings appSettings;

    /**
     * Set to -1 in onActivityCreated before the scroll listener is attached.
     */
    int scrollState;

    /**
     * Controls whether the action mode offers item 41 for managing artist art; reloadSettings
     * refreshes it.
     */
    boolean canManageArt;

    /**
     * Fetched from the HostProvider activity in onActivityCreated and again in
     * onCreateOptionsMenu; every menu icon and the empty-state colors come from it.
     */
    IconProvider themeIcons;

    // Progress dialog used when saving an image
    ProgressDialog saveProgress;

    /**
     * Set by stop() or, when no progress display is requested, in onActivityCreated. It is saved
     * in the instance state so a recreated fragment can reveal its list without waiting for stop()
     * again.
     */
    private boolean showContent;

    /**
     * Read from the "showprogress" argument and defaults to true. newInstance sets it to false and
     * newEmptyInstance leaves it unset, so only an all-artists fragment starts with the list
     * hidden.
     */
    private boolean showProgressFlag;

    /**
     * Started at most once per instance in onActivityCreated and cancelled in onDestroy.
     */
    private ArtistDefaultArtTask preloadTask;

    /**
     * Registered for the artist-art update action in onResume and unregistered in onPause; both
     * calls must stay paired.
     */
    private final BroadcastReceiver artUpdateReceiver = new ArtistChangeReceiver(this);

    /**
     * Receives messages 15527 and 15528, whose obj is an Intent carrying the artist name and id;
     * onDestroy drops any that are still pending.
     */
    final Handler handler = new ArtistMessageHandler(this);

    /**
     * Each listener and callback below is a separate object holding a reference to this fragment,
     * so they read and write its package-private fields directly.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new ArtistItemClickListener(this);

    final ActionMode.Callback multiSelectCallback = new ArtistActionModeCallback(this);

    private final AdapterView.OnItemLongClickListener itemLongClickListener = new ArtistItemLongClickListener(this);

    private final AbsListView.OnScrollListener scrollListener = new ArtistListScrollListener(this);

    /**
     * Every initLoader and restartLoader call in this class uses id 0 with these callbacks, so a
     * restart replaces the one artist query.
     */
    final LoaderManager.LoaderCallbacks loaderCallbacks = new ArtistListLoaderCallbacks(this);

    /**
     * Receives media scanner, unmount and tag-change broadcasts; registered in onActivityCreated
     * and unregistered in onDestroyView.
     */
    private final BroadcastReceiver mediaReceiver = new MediaStateReceiver(this);

    /**
     * Static helpers such as this one take the fragment as an argument; they need it attached,
     * because they use its activity and resources.
     */
    static void showArtFailureToast(ArtistArtFragment fragment) {
        Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.artistart_failure),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates a fragment listing the artists of a genre.
     * 
     * @return The new Fragment
     */
    public static ArtistArtFragment newInstance(String genre, String name) {
        // The argument keys written here, "genre", "genrename" and "showprogress", are the ones
        // onCreate reads back. Setting "showprogress" to false makes onActivityCreated show the
        // adapter at once.
        ArtistArtFragment frag;
        frag = new ArtistArtFragment();
        Bundle args = new Bundle();
        args.putString("genre", genre);
        args.putString("genrename", name);
        args.putBoolean("showprogress", false);
        frag.setArguments(args);
        return frag;
    }

    /**
     * The sort order is stored separately for genre lists and for the full list (the first
     * argument is genreId != null). The loader is then restarted so the query runs again in the
     * new order.
     */
    private void applySort(MenuItem item, String sortOrder) {
        appSettings.setArtistSortOrder(genreId != null, sortOrder);
        item.setChecked(true);
        getLoaderManager().restartLoader(0, null, loaderCallbacks);
    }

    /**
     * The count is passed twice: once to choose the plural form and once as the format argument,
     * e.g. 3 gives the "other" form with 3 filled in.
     */
    static void showArtSuccessToast(ArtistArtFragment fragment, int count) {
        String text = fragment.getResources().getQuantityString(R.plurals.artistart_success, count, count);
        Toast.makeText(fragment.activity, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the action mode menu.
     * 
     * @param singleSelection true if exactly one artist is selected
     * @param unknownArtist true if the selected artist is the unknown one
     */
    static void buildActionMenu(ArtistArtFragment fragment, Menu menu, boolean singleSelection,
            boolean unknownArtist) {
        // The menu is rebuilt from scratch on each call, so clearing it first keeps entries from
        // being added twice when the action mode is invalidated.
        menu.clear();
        // The default tap action doesn't need its own entry
        if (!"play".equals(fragment.sortSetting)) {
            menu.add(0, 5, 0, R.string.play_selection).setIcon(fragment.themeIcons.getPlayIcon())
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        if (!"enqueue".equals(fragment.sortSetting)) {
            menu.add(0, 12, 0, R.string.enqueue).setIcon(fragment.themeIcons.getEnqueueIcon())
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        if (!"play_next".equals(fragment.sortSetting)) {
            menu.add(0, 77, 0, R.string.play_selection_next).setIcon(fragment.themeIcons.getPlayNextIcon())
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        menu.add(0, 39, 0, R.string.shuffle).setIcon(fragment.themeIcons.getShuffleIcon())
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // Browse is offered only when exactly one artist is selected and browsing is not already
        // the default action.
        if (singleSelection && !"browse_tracks".equals(fragment.sortSetting)) {
            menu.add(0, 27, 0, R.string.browse).setIcon(fragment.themeIcons.getBrowseIcon())
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        menu.add(0, 1, 0, R.string.add_to_playlist).setIcon(fragment.themeIcons.getAddToPlaylistIcon())
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 72, 0, R.string.add_to_favorites).setIcon(fragment.themeIcons.getAddToFavoritesIcon())
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // Artist info, and art management when canManageArt is set, need a single artist whose
        // name is known.
        if (singleSelection && !unknownArtist) {
            menu.add(0, 20, 0, R.string.get_artist_info).setIcon(fragment.themeIcons.getInfoIcon())
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            if (fragment.canManageArt) {
                menu.add(0, 41, 0, R.string.manage_artist_art).setIcon(fragment.themeIcons.getManageArtIcon())
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
        }
        // Edit and delete are always offered, whatever the selection size.
        menu.add(0, 36, 0, R.string.edit_item).setIcon(fragment.themeIcons.getEditIcon())
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        if (singleSelection && !unknownArtist) {
            menu.add(0, 37, 0, R.string.search_title).setIcon(fragment.themeIcons.getSearchIcon())
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        menu.add(0, 10, 0, R.string.delete_item).setIcon(fragment.themeIcons.getDeleteIcon())
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    /**
     * Redraws the art of the given artist if its row is on screen.
     */
    static void updateArtistArt(ArtistArtFragment fragment, String artist, long artistId) {
        // A null adapter means the views are not set up yet. The host is notified only after this
        // check, and rows are searched only after it.
        if (fragment.adapter == null) {
            return;
        }
        ((FragmentHost) fragment.activity).onTrackSelected(artistId);
        // Only rows that currently have views are searched; an artist scrolled off screen is left
        // alone.
        int childCount = fragment.listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each row's tag is the ArtistViewHolder that records which artist the row shows; rows
            // without a holder are skipped.
            ArtistViewHolder holder = (ArtistViewHolder) fragment.listView.getChildAt(i).getTag();
            if (holder != null && holder.artistId == artistId) {
                ImageView artView = holder.iconView;
                // Looks up art at artSize by artSize pixels. If none is found, the row shows
                // defaultArt instead, and the loop stops at the first matching row.
                Drawable art = ArtworkCache.getArtwork(fragment.activity, Long.valueOf(artistId), artist,
                        fragment.artSize, fragment.artSize).drawable;
                if (art != null) {
                    artView.setImageDrawable(art);
                    return;
                }
                artView.setImageDrawable(fragment.defaultArt);
                return;
            }
        }
    }

    /**
     * Handles a click on an item of the action mode menu.
     * 
     * @return True if the item was handled
     */
    static boolean onActionItemClicked(ArtistArtFragment fragment, MenuItem item) {
        // Every branch finishes the action mode except items 1, 10 and 41. Those open a dialog
        // that targets this fragment, and the matching listener method (onPlaylistChosen,
        // onItemSelected, onDeleteConfirmed or onSelect) finishes it. An unknown id also finishes
        // the mode but returns false.
        boolean handled;
        switch (item.getItemId()) {
            case 1: {
                AddToPlaylistDialog playlistDialog = AddToPlaylistDialog.newInstance(fragment.themeIcons);
                playlistDialog.setTargetFragment(fragment, 0);
                playlistDialog.show(fragment.activity.getSupportFragmentManager(), "AddToPlaylistFragment");
                handled = true;
                break;
            }
            case 5: {
                long[] list;
                // With a genre, only the selected artists' tracks in that genre are collected;
                // libraryFilter applies in both branches. Play, shuffle, play-next, playlist and
                // delete all repeat this choice.
                if (fragment.genreId != null) {
                    list = MusicUtils.getTracksForArtistsInGenre(fragment.activity, fragment.selectedIds,
                            Long.parseLong(fragment.genreId), fragment.libraryFilter);
                } else {
                    list = MusicUtils.getTracksForArtists(fragment.activity, fragment.selectedIds,
                            fragment.libraryFilter);
                }
                // Starts playback from index 0 of the collected track list.
                MusicUtils.playAll(fragment.activity, list, 0);
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            }
            case 10: {
                // One artist is named in the message, in its genre form when a genre is set;
                // several artists use the plural string with their count. The multiple-item
                // warning is appended in every case.
                int count = fragment.selectedIds.length;
                String message;
                if (count == 1) {
                    if (fragment.genreId != null) {
                        message = String.format(fragment.getString(R.string.delete_artist_genre_desc),
                                fragment.selectedArtist, fragment.genreName);
                    } else {
                        message = String.format(fragment.getString(R.string.delete_artist_desc),
                                fragment.selectedArtist);
                    }
                } else {
                    message = fragment.getResources().getQuantityString(R.plurals.Nartistsdelete_desc, count,
                            count);
                }
                message = message + fragment.getString(R.string.delete_multiple_warning);
                // The target fragment is this one, which implements OnDeleteConfirmedListener, so
                // onDeleteConfirmed performs the actual delete.
                DeleteConfirmDialog deleteDialog = DeleteConfirmDialog.newInstance(fragment.themeIcons, message);
                deleteDialog.setTargetFragment(fragment, 0);
                deleteDialog.show(fragment.activity.getSupportFragmentManager(), "DeleteItemsFragment");
                handled = true;
                break;
            }
            case 12:
                fragment.enqueueSelection();
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            case 20: {
                Bundle infoParam = new Bundle();
                infoParam.putString("artist", fragment.selectedArtist);
                infoParam.putLong("artistid", fragment.selectedArtistId);
                Intent infoIntent = new Intent();
                infoIntent.setClass(fragment.activity, ArtistGetInfoActivity.class);
                infoIntent.putExtras(infoParam);
                fragment.startActivity(infoIntent);
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            }
            case 27:
                // Passes the genre id and name along, so browsing tracks from a genre list stays
                // within that genre.
                fragment.host.updateTrackInfo("browse_tracks", fragment.selectedArtistId, fragment.selectedArtist,
                        fragment.genreId, fragment.genreName, true);
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            case 36: {
                Intent editIntent = new Intent();
                editIntent.setClass(fragment.activity, EditActivity.class);
                long[] list;
                // For one artist, the editor also gets the artist id and name; for several, it
                // gets only the combined track ids. The result comes back through onActivityResult
                // under request code 36.
                if (fragment.selectedIds.length == 1) {
                    editIntent.putExtra("artistid", fragment.selectedArtistId);
                    editIntent.putExtra("trackartist", fragment.selectedArtist);
                    if (fragment.genreId != null) {
                        list = MusicUtils.getTracksForArtistAndGenre(fragment.activity, fragment.selectedArtistId,
                                Long.parseLong(fragment.genreId), fragment.libraryFilter);
                    } else {
                        list = MusicUtils.getTracksForArtist(fragment.activity, fragment.selectedArtistId,
                                fragment.libraryFilter);
                    }
                } else {
                    if (fragment.genreId != null) {
                        list = MusicUtils.getTracksForArtistsInGenre(fragment.activity, fragment.selectedIds,
                                Long.parseLong(fragment.genreId), fragment.libraryFilter);
                    } else {
                        list = MusicUtils.getTracksForArtists(fragment.activity, fragment.selectedIds,
                                fragment.libraryFilter);
                    }
                }
                editIntent.putExtra("trackids", list);
                fragment.startActivityForResult(editIntent, 36);
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            }
            case 37: {
                // Sends a MEDIA_SEARCH intent with artist focus through a chooser, so any app that
                // handles it can be picked. The artist name goes in both the artist extra and
                // "query".
                Intent searchIntent = new Intent();
                searchIntent.setAction("android.intent.action.MEDIA_SEARCH");
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                searchIntent.putExtra("android.intent.extra.artist", fragment.selectedArtist);
                searchIntent.putExtra("android.intent.extra.focus", "vnd.android.cursor.item/artist");
                String title = fragment.getString(R.string.mediasearch, fragment.selectedArtist);
                searchIntent.putExtra("query", fragment.selectedArtist);
                fragment.startActivity(Intent.createChooser(searchIntent, title));
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            }
            case 39: {
                long[] list;
                if (fragment.genreId != null) {
                    list = MusicUtils.getTracksForArtistsInGenre(fragment.activity, fragment.selectedIds,
                            Long.parseLong(fragment.genreId), fragment.libraryFilter);
                } else {
                    list = MusicUtils.getTracksForArtists(fragment.activity, fragment.selectedIds,
                            fragment.libraryFilter);
                }
                MusicUtils.shuffleAll(fragment.activity, list);
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            }
            case 41: {
                // The boolean tells the dialog whether a large image already exists for the
                // artist.
                ArtistArtDialog pictureDialog = ArtistArtDialog.newInstance(fragment.themeIcons,
                        AlbumArtLoader.getArtistImage(fragment.selectedArtistId, fragment.selectedArtist, ArtworkSize.LARGE) != null);
                pictureDialog.setTargetFragment(fragment, 0);
                pictureDialog.show(fragment.activity.getSupportFragmentManager(), "ManagePictureFragment");
                handled = true;
                break;
            }
            case 72: {
                FavoritesStore favorites = FavoritesStore.getInstance(fragment.activity);
                for (int i = 0; i < fragment.selectedPositions.length; i++) {
                    // Reads the artist name from cursor column 1 for each selected position. This
                    // moves the shared cursor, and the host is refreshed once per artist inside
                    // the loop.
                    fragment.cursor.moveToPosition(fragment.selectedPositions[i]);
                    String artistName = fragment.cursor.getString(1);
                    favorites.addFavorite(-2, artistName, fragment.selectedIds[i], artistName, -1L,
                            fragment.selectedIds[i]);
                    fragment.host.onRefresh();
                }
                // The toast count is the number of selected positions, e.g. 4 selected artists
                // produce the four-artist plural text.
                String text = fragment.getResources().getQuantityString(R.plurals.Nartiststofavorites,
                        fragment.selectedPositions.length, fragment.selectedPositions.length);
                Toast.makeText(fragment.activity, text, Toast.LENGTH_SHORT).show();
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            }
            case 77: {
                long[] list;
                if (fragment.genreId != null) {
                    list = MusicUtils.getTracksForArtistsInGenre(fragment.activity, fragment.selectedIds,
                            Long.parseLong(fragment.genreId), fragment.libraryFilter);
                } else {
                    list = MusicUtils.getTracksForArtists(fragment.activity, fragment.selectedIds,
                            fragment.libraryFilter);
                }
                // Calls enqueue with the extra argument 1, whereas enqueueSelection uses the
                // two-argument form.
                MusicUtils.enqueue(fragment.activity, list, 1);
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            }
            default:
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Makes the artist at the given list position the selected one.
     */
    static void selectArtistAt(ArtistArtFragment fragment, int position) {
        // With no cursor, the previous selection is kept. Columns are found by name, so the query
        // must include "_id" and "artist".
        if (fragment.cursor != null) {
            fragment.cursor.moveToPosition(position);
            fragment.selectedArtistId = fragment.cursor.getLong(fragment.cursor.getColumnIndexOrThrow("_id"));
            fragment.selectedArtist = fragment.cursor.getString(fragment.cursor.getColumnIndexOrThrow("artist"));
        }
    }

    /**
     * Reads the preferences.
     * 
     * @param viewOnly true on the first load, when the list doesn't need to be
     *            reloaded for a changed library filter
     */
    private void reloadSettings(boolean viewOnly) {
        // When viewOnly is false, any change to the filter restarts loader 0: null to a value, a
        // value to null (equals(null) is false), or one value to another. For example, "x" to null
        // triggers a reload, but null to null does not.
        sortSetting = appSettings.getArtistDefaultAction();
        useArtistArt = appSettings.isArtistArtEnabled();
        String oldLibraryFilter = libraryFilter;
        if (appSettings.isLibraryFilterEnabled()) {
            libraryFilter = appSettings.getLibraryFilter();
        } else {
            libraryFilter = null;
        }
        if (!viewOnly
                && (oldLibraryFilter != null && !oldLibraryFilter.equals(libraryFilter) || oldLibraryFilter == null
                        && libraryFilter != null)) {
            getLoaderManager().restartLoader(0, null, loaderCallbacks);
        }
        // During the first call from onCreate, artPreloader is still null, so only later reloads
        // forward the art setting to it.
        canManageArt = appSettings.isManageArtEnabled();
        if (artPreloader != null) {
            artPreloader.setUpdateEnabled(useArtistArt);
        }
    }

    static void showArtClearedToast(ArtistArtFragment fragment) {
        Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.artistart_cleared),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves the positions currently shown on screen.
     * 
     * @param saveCurrent - if false, only saves browse mode. Otherwise,
     *            both current and browse context.
     */
    private void saveScrollPosition(boolean saveCurrent) {
        // At the unfiltered top level, the position is written to the static browse fields and
        // copied into the current position. Otherwise only the current position is taken. If the
        // list has no child views, the previous fine offset is kept.
        boolean browseSaved = false;

        // Save the browse mode scroll position if we're browsing the top level
        if (isTopLevel && filterText == null && listView != null) {
            browseSaved = true;
            savedListPos = listView.getFirstVisiblePosition();
            View itemView = listView.getChildAt(0);
            if (itemView != null)
                savedListTop = itemView.getTop();
        }

        if (browseSaved) {
            curCoursePos = savedListPos;
            curFinePos = savedListTop;
        } else {
            // Otherwise just use current scroll position
            if (listView != null) {
                curCoursePos = listView.getFirstVisiblePosition();
                View itemView = listView.getChildAt(0);
                if (itemView != null)
                    curFinePos = itemView.getTop();
            }
        }

        // Passing true also records the current position as the one to return to when a search
        // ends; onPause passes false, so the saved pre-search position is kept.
        if (saveCurrent) {
            savedCoursePos = curCoursePos;
            savedFinePos = curFinePos;
        }
    }

    /**
     * Starts without a known scroll position.
     */
    public ArtistArtFragment() {
        // Both coordinates start at -1 so that the first restoreScrollPosition picks a default
        // position rather than scrolling to a stale one.
        curCoursePos = -1;
        curFinePos = -1;
    }

    /**
     * Creates a fragment listing all artists.
     * 
     * @return The new Fragment
     */
    public static ArtistArtFragment newEmptyInstance() {
        // No genre means top level. The missing "showprogress" key makes onCreate default
        // showProgressFlag to true, so the list starts hidden.
        ArtistArtFragment frag;
        frag = new ArtistArtFragment();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    /**
     * Adds the selected artists' tracks, limited to the genre and libraryFilter when set, using
     * the two-argument enqueue.
     */
    final void enqueueSelection() {
        long[] songlist;
        if (genreId != null) {
            songlist = MusicUtils.getTracksForArtistsInGenre(activity, selectedIds, Long.parseLong(genreId),
                    libraryFilter);
        } else {
            songlist = MusicUtils.getTracksForArtists(activity, selectedIds, libraryFilter);
        }
        MusicUtils.enqueue(activity, songlist);
    }

    /**
     * Needs both adapter and actionMode to be non-null, so it is called only right after an action
     * mode has been started.
     */
    final void updateSelectionTitle() {
        int selected = adapter.getSelectedCount();
        String title = getResources().getQuantityString(R.plurals.Nartistsselected, selected, selected);
        actionMode.setTitle(title);
    }

    /**
     * Scrolls to the known position. If none is known (either because we have
     * no info
     * or because we just did an orientation change) we go to the default
     * position.
     */
    final void restoreScrollPosition() {
        // Initialize current scroll position if none has been set because we
        // just started
        if (curCoursePos == -1 || curFinePos == -1) {
            // Browse mode or search mode?
            if (isTopLevel && filterText == null) {
                // If either coordinate is unknown, both are reset: an unfiltered top-level list
                // goes to the static browse position, and a search or genre list goes to (0, 0).
                curCoursePos = savedListPos;
                curFinePos = savedListTop;
            } else {
                // For a new Search mode, go to the beginning
                curCoursePos = 0;
                curFinePos = 0;
            }
        }

        // Try to scroll to the current position
        listView.setSelectionFromTop(curCoursePos, curFinePos);
    }

    /**
     * With a search active, the search text is formatted into the empty message and the hint
     * suggests checking spelling; otherwise the generic no-artists text and hint are shown.
     */
    final void showEmptyState() {
        String emptyText;
        String clickText;
        if (filterText != null) {
            emptyText = String.format(getString(R.string.empty_results), filterText);
            clickText = getString(R.string.empty_check_spelling);
            setEmptyText(themeIcons.getEmptyIcon(), emptyText, themeIcons.getEmptyTitleColor(), clickText,
                    themeIcons.getEmptyHintColor());
        } else {
            emptyText = getString(R.string.empty_artists);
            clickText = getString(R.string.empty_transfer_music);
            setEmptyText(themeIcons.getEmptyIcon(), emptyText, themeIcons.getEmptyTitleColor(), clickText,
                    themeIcons.getEmptyHintColor());
        }
    }

    /**
     * Despite its name, this collects column 0 of every row in the cursor, not just the selected
     * rows, and returns those artists' tracks. It returns null for a missing or empty cursor,
     * which both callers check for, and it leaves the cursor moved.
     */
    private long[] getSelectedTrackIds() {
        if (cursor == null || cursor.getCount() <= 0) {
            return null;
        }
        int len = cursor.getCount();
        long[] list = new long[len];
        cursor.moveToFirst();
        int plcount = 0;
        while (true) {
            list[plcount++] = cursor.getLong(0);
            if (!cursor.moveToNext()) {
                break;
            }
        }
        if (genreId != null) {
            return MusicUtils.getTracksForArtistsInGenre(activity, list, Long.parseLong(genreId),
                    libraryFilter);

        } else {
            return MusicUtils.getTracksForArtists(activity, list, libraryFilter);
        }
    }

    /**
     * Shows the list once the default art and the cursor are ready.
     * 
     * @return True if the list is being shown now
     */
    final boolean tryRestoreScroll() {
        // All four conditions must hold. For example, stop() sets showContent, but if the default
        // art is still loading this returns false, and a later call reveals the list once the art
        // and the cursor are both ready.
        if (showContent && !contentShown && defaultArt != null && cursor != null) {
            contentShown = true;
            listView.post(new ArtistReloader(this));
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onSelect(int message) {
        // Each message starts a different way of setting the selected artist's art and then ends
        // the action mode. The picker, cropper and camera results return through onActivityResult
        // under the same code used as the request code.
        switch (message) {
            case 17:
                // Runs MultiArtSaveTask for the selected artist, with an ArtistLoadTask built for
                // the same artist as its third argument.
                new MultiArtSaveTask(activity, selectedArtistId, selectedArtist,
                        new ArtistLoadTask(this, selectedArtist, selectedArtistId)).execute();
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;

            case 19:
                Intent intent = new Intent();
                intent.putExtra("artist", selectedArtist);
                intent.putExtra("artistid", selectedArtistId);
                // Message 15527 carries an Intent with the artist name and id to the fragment's
                // handler, rather than acting directly here.
                Message msg = handler.obtainMessage(15527);
                msg.obj = intent;
                handler.sendMessage(msg);
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;

            case 29:
                Bundle b = new Bundle();
                b.putString("artist", selectedArtist);
                b.putLong("artistid", selectedArtistId);
                Intent localIntent = new Intent();
                localIntent.setClass(activity, ActivityArtistArtPicker.class);
                localIntent.putExtras(b);
                startActivityForResult(localIntent, 29);

                if (actionMode != null) {
                    actionMode.finish();
                }
                break;

            case 30:
                // Open the media picker to allow the user to pick a photo
                Intent pickerIntent = new Intent();
                // ACTION_GET_CONTENT with an image type lets the user choose any app that can
                // return an image. Request code 30 leads to ArtSaveTask in onActivityResult.
                pickerIntent.setType("image/*");
                pickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(pickerIntent,
                        getString(R.string.pick_art_app)), 30);

                if (actionMode != null) {
                    actionMode.finish();
                }
                break;
            case 31:
                Bundle camParam = new Bundle();
                camParam.putString("artist", selectedArtist);
                camParam.putLong("artistid", selectedArtistId);
                // The same picker activity is opened for codes 31 and 45, told apart only by the
                // "source" value, 15421 here and 35421 below.
                camParam.putInt("source", 15421);
                Intent intentCam = new Intent();
                intentCam.setClass(activity, ActivityArtPicker.class);
                intentCam.putExtras(camParam);
                startActivityForResult(intentCam, 31);
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;

            case 45:
                Bundle confParam = new Bundle();
                confParam.putString("artist", selectedArtist);
                confParam.putLong("artistid", selectedArtistId);
                confParam.putInt("source", 35421);
                Intent confIntent = new Intent();
                confIntent.setClass(activity, ActivityArtPicker.class);
                confIntent.putExtras(confParam);
                startActivityForResult(confIntent, 45);
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;
            case 75:
                Bundle cropParam = new Bundle();
                cropParam.putString("artist", selectedArtist);
                cropParam.putLong("artistid", selectedArtistId);
                Intent cropIntent = new Intent();
                cropIntent.setClass(activity, ArtCropperActivity.class);
                cropIntent.putExtras(cropParam);
                startActivityForResult(cropIntent, 75);
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setTrackInfo(int trackType, long trackId, long albumId, long artistId,
            String trackName) {
        // The list is redrawn only when the type or one of the three ids changes, so repeated
        // updates for the same track cost nothing.
        if (trackType != playingType || trackId != playingId || albumId != playingAlbumId ||
                artistId != playingArtistId) {
            playingType = trackType;
            playingId = trackId;
            playingAlbumId = albumId;
            playingArtistId = artistId;
            playingTitle = trackName;
            // Redraw the list view to show the updated playing artist
            if (listView != null) {
                listView.invalidateViews();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isPlaying() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getQueueSize() {
        return R.string.filter_artists;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPlaylistChosen(int message, Uri uri) {
        // A null uri means no playlist was chosen. Otherwise the last path segment is parsed as
        // the playlist id. The action mode is finished either way.
        if (uri != null) {
            long[] list;
            if (genreId != null) {
                list = MusicUtils.getTracksForArtistsInGenre(activity, selectedIds, Long.valueOf(genreId),
                        libraryFilter);
            } else {
                list = MusicUtils.getTracksForArtists(activity, selectedIds, libraryFilter);
            }
            MusicUtils.addToPlaylist(activity, list, Long.parseLong(uri.getLastPathSegment()));
        }
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setPlaylistName(String playlistName) {
        // Acts as the search-text setter: empty text counts as null, and nothing happens when the
        // new text equals the current one or when both are null.
        if (TextUtils.isEmpty(playlistName)) {
            playlistName = null;
        }
        if ((playlistName != null || this.filterText != null) && (playlistName == null || !playlistName.equals(this.filterText))) {
            // Save or restore current scroll position
            if (filterText != null && playlistName == null) {
                curCoursePos = savedCoursePos;
                curFinePos = savedFinePos;
            } else if (filterText == null && playlistName != null) {
                saveScrollPosition(true);
                curCoursePos = 0;
                curFinePos = 0;
            } else {
                curCoursePos = 0;
                curFinePos = 0;
            }
            filterText = playlistName;
            showEmptyState();
            // The empty text is updated before the reload, so an empty result already shows the
            // message that fits the new search.
            getLoaderManager().restartLoader(0, null, loaderCallbacks);
        }
    }

    /**
     * Cursors that arrive before the adapter exists are dropped, and hasLoaded stays unchanged.
     */
    public final void setCursor(Cursor newCursor) {
        if (adapter != null) {
            cursor = newCursor;

            // Show the fast-scroller sections only if enabled
            if (appSettings.isArtistFastScrollEnabled(genreId != null)) {
                adapter.setSectionsEnabled(true);
            } else {
                adapter.setSectionsEnabled(false);
            }

            // Swap the cursors in the preloader first, to avoid issues
            // when cleaning up the cache
            artPreloader.loadCursor(newCursor);
            adapter.swapCursor(newCursor);
            // Cache number of artists shown in top level if we have data
            if (isTopLevel && filterText == null && newCursor != null) {
                // The artist count is cached only for the unfiltered top-level list, so genre and
                // search results don't overwrite it.
                appSettings.setArtistCount(newCursor.getCount());
            }

            if (newCursor != null) {
                newCursor.getCount();
            }
            // The host is told that this list has new data, together with the current search text.
            host.onTrackChanged(this, filterText);

            // Try to restore the select item
            if (!tryRestoreScroll() && contentShown) {
                restoreScrollPosition();
            }

            hasLoaded = true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String[] getPlaylistNames() {
        // While no cursor has arrived, the header shows a loading text; afterwards it shows the
        // genre name or, for the full list, the artists title. The second element is always null.
        String header;
        if (cursor == null) {
            header = getString(R.string.working_artists);
        } else {
            String genre = genreName;
            if (genre == null) {
                genre = getString(R.string.artists_title);
            }
            header = genre;
        }
        return new String[] {
                header, null
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onItemSelected(int message, String name, long arg2) {
        // Message 3 adds the selection to an existing playlist given by name and id; 12 enqueues
        // it. Message 4 opens the create-playlist dialog and leaves the action mode running, so
        // the selection is still there when the new playlist is chosen.
        switch (message) {
            case 3:
                long[] list;
                if (genreId != null) {
                    list = MusicUtils.getTracksForArtistsInGenre(activity, selectedIds, Long.parseLong(genreId),
                            libraryFilter);
                } else {
                    list = MusicUtils.getTracksForArtists(activity, selectedIds, libraryFilter);
                }
                long renamePlaylistId = arg2;
                MusicUtils.addToPlaylist(activity, list, name, renamePlaylistId);
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;

            case 12:
                enqueueSelection();
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;

            case 4:
                CreatePlaylistDialog createDialog = CreatePlaylistDialog.newInstance(themeIcons);
                createDialog.setTargetFragment(this, 0);
                activity.getSupportFragmentManager().beginTransaction().add(createDialog, "CreatePlaylistFragment").commit();
                break;

            default:
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onDeleteConfirmed() {
        // The track list is built before any fragment work, using the same genre and filter rules
        // as the other actions.
        long[] list;
        if (genreId != null) {
            list = MusicUtils.getTracksForArtistsInGenre(activity, selectedIds, Long.parseLong(genreId),
                    libraryFilter);
        } else {
            list = MusicUtils.getTracksForArtists(activity, selectedIds, libraryFilter);
        }

        DeleteItemsFragment oldFragment = (DeleteItemsFragment) activity.getSupportFragmentManager().findFragmentByTag(
                "DeleteItemsWorker");

        // An earlier worker with the "DeleteItemsWorker" tag is removed in the same transaction
        // that adds the new one, so only one worker holds that tag.
        if (oldFragment != null) {
            DeleteItemsFragment deleteFragment = DeleteItemsFragment.newInstance(list);
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.remove(oldFragment);
            ft.add(deleteFragment, "DeleteItemsWorker");
            ft.commit();
        } else {
            DeleteItemsFragment deleteFragment = DeleteItemsFragment.newInstance(list);
            activity.getSupportFragmentManager()
                    .beginTransaction().add(deleteFragment, "DeleteItemsWorker")
                    .commit();
        }
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void stop() {
        // Called by the host to allow the list to be shown; the list appears here only if the
        // default art and the cursor are also ready.
        showContent = true;
        tryRestoreScroll();
    }

    /**
     * {@inheritDoc}
     */
    @TargetApi(11)
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Register a receiver for the various SD card-related intents
        final IntentFilter iFilter = new IntentFilter();
        // Because a "file" data scheme is added, only broadcasts whose data is a file: URI match
        // this filter, the tag-change action included.
        iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        iFilter.addAction("com.music.playerpro.mp3players.tageditor.actionmediatagmodified");

        iFilter.addDataScheme("file");
        activity.registerReceiver(mediaReceiver, iFilter);
        hasLoaded = false;

        listView = getListView();
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setFadingEdgeLength(0);
        listView.setFastScrollEnabled(true);
        // On API 16 and up, the vertical scrollbar is turned off while fast scrolling stays
        // enabled.
        if (Build.VERSION.SDK_INT >= 16) {
            listView.setVerticalScrollBarEnabled(false);
        }

        scrollState = -1;
        // Set up the scroll listener so we can save scroll position
        listView.setOnScrollListener(scrollListener);

        // Get our theme icons
        themeIcons = ((HostProvider) activity).getWidgetHost();
        // Progressbar
        ProgressBar progress = (ProgressBar) getView().findViewById(android.R.id.progress);
        // The progress view comes from the base fragment's layout, so it relies on
        // android.R.id.progress being present there.
        progress.setIndeterminateDrawable(themeIcons.getProgressDrawable());

        // Kick off the one-time preloading of the default artist art
        if (preloadTask == null) {
            // Runs on the thread pool on API 11 and up, so it does not wait behind other
            // AsyncTasks on the default serial executor.
            preloadTask = new ArtistDefaultArtTask(this, (byte) 0);
            if (Build.VERSION.SDK_INT >= 11) {
                preloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                preloadTask.execute();
            }
        }

        // Create the adapter unless the content is already shown
        if (!showContent || !contentShown) {
            if (Build.VERSION.SDK_INT >= 11) {
                adapter = new ArtistAdapter(this, new String[] {},
                        new int[] {}, (byte) 0);
            } else {
                adapter = new ArtistAdapter(this, new String[] {},
                        new int[] {});
            }
            if (!showProgressFlag) {
                showContent = true;
                contentShown = true;
                setAdapter(adapter);
                setListShown(true);
            } else {
                setListShown(false);
            }
        }

        // Prepare the loader
        getLoaderManager().initLoader(0, null, loaderCallbacks);

        // If the action mode was active when the state was saved, it is restarted and the saved
        // positions and ids are selected again before the title is updated.
        if (savedInstanceState != null &&
                savedInstanceState.getBoolean("multimode", false)) {
            // Starting the action mode
            actionMode = activity.startActionMode(multiSelectCallback);
            // Restore the previous selection
            adapter.toggleSelections(savedInstanceState.getIntArray("pos"),
                    savedInstanceState.getLongArray("ids"));
            // Update action mode
            actionMode.invalidate();
            updateSelectionTitle();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 29:
            case 31:
            case 45:
            case 75:
                // For the picker, camera and cropper request codes, a successful result with the
                // "success" extra sends message 15528 with the artist's name and id.
                if (resultCode == Activity.RESULT_OK && data.getBooleanExtra("success", false)) {
                    Intent showAppendIntent = new Intent();
                    showAppendIntent.putExtra("artist", selectedArtist);
                    showAppendIntent.putExtra("artistid", selectedArtistId);
                    Message msg = handler.obtainMessage(15528);
                    msg.obj = showAppendIntent;
                    handler.sendMessage(msg);
                }
                break;

            case 30:
                if (resultCode == Activity.RESULT_OK) {
                    // The dialog can't be cancelled, and onDestroy dismisses it if the fragment
                    // goes away while it is still showing.
                    saveProgress = ProgressDialog.show(activity, "",
                            getString(R.string.dialog_saving_pic), true, false);
                    // Kick off a background thread to do the actual save
                    new ArtSaveTask(activity, selectedArtistId, selectedArtist, data.getData(),
                            new ArtistSavedCallback(this, selectedArtistId, selectedArtist)).execute();
                }
                break;

            case 36:
                if (resultCode == Activity.RESULT_OK) {
                    // Apply the changes made in the tag editor
                    MusicUtils.handleTagEditResult(activity, data, true);
                }
                break;

            default:
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onAttach(Activity activity0) {
        // The activity must be a SherlockFragmentActivity and implement TrackUpdateCallback;
        // elsewhere it is also cast to FragmentHost and HostProvider, and a mismatch throws
        // ClassCastException.
        super.onAttach(activity0);
        activity = (SherlockFragmentActivity) activity0;
        host = (TrackUpdateCallback) activity0;
        appSettings = AppSettings.getInstance(activity, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both factory methods set arguments, which this relies on. A missing "showprogress" key
        // means true.
        Bundle args = getArguments();
        genreId = args.getString("genre");
        genreName = args.getString("genrename");
        showProgressFlag = args.getBoolean("showprogress", true);
        if (savedInstanceState != null) {
            // Restores the state written by onSaveInstanceState under the same keys; the
            // multi-select state itself is restored later, in onActivityCreated.
            savedCoursePos = savedInstanceState.getInt("lastlistposcoursebf");
            savedFinePos = savedInstanceState.getInt("lastlistposfinebf");
            curCoursePos = savedInstanceState.getInt("lastlistposcoursecur");
            curFinePos = savedInstanceState.getInt("lastlistposfinecur");
            selectedArtistId = savedInstanceState.getLong("selectedartistid");
            selectedArtist = savedInstanceState.getString("selectedartist");
            selectedPositions = savedInstanceState.getIntArray("selectedartistpos");
            selectedIds = savedInstanceState.getLongArray("selectedartistids");
            filterText = savedInstanceState.getString("filter");
            showContent = savedInstanceState.getBoolean("showcontent", false);
        }
        // Without a genre this is the top level
        isTopLevel = genreId == null;
        // Get the art size
        artSize = getResources().getDimensionPixelSize(R.dimen.default_list_dimen);

        // Load prefs
        reloadSettings(true);
        // Taken after the first settings read, so onResume reloads only for changes made after
        // this point.
        prefsVersion = AppSettings.getSettingsVersion();

        // Create the preloader
        artPreloader = new ArtworkPrefetcher(activity, "artist art preloader",
                artSize, useArtistArt);
        // Started here and stopped in onDestroy, so the preloader lives for the whole fragment
        // instance, not just for its view.
        artPreloader.start();
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The play-all, shuffle-all and sort entries use group 2 with orders 202 to 204.
        // onOptionsItemSelected handles ids 9, 49, 57, 60, 61, 67 and 70.
        themeIcons = ((HostProvider) activity).getWidgetHost();
        menu.add(2, 49, 202, R.string.play_all)
                .setIcon(themeIcons.getPlayAllIcon())
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(2, 9, 203, R.string.shuffle_all)
                .setIcon(themeIcons.getShuffleAllIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        SubMenu sub = menu.addSubMenu(2, 56, 204,
                R.string.sort_title).setIcon(themeIcons.getSortIcon());
        MusicUtils.buildSortMenu(sub, activity, appSettings, genreId);
        menu.findItem(56).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onDestroy() {

        // Clean up handler
        handler.removeCallbacksAndMessages(null);
        if (preloadTask != null) {
            preloadTask.cancel(true);
        }
        if (saveProgress != null) {
            saveProgress.dismiss();
            saveProgress = null;
        }

        // Stop preloader
        if (artPreloader != null) {
            artPreloader.stop();
        }
        // If there is still an action mode, dismiss it
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onDestroy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onDestroyView() {
        // Unregister the media receiver
        activity.unregisterReceiver(mediaReceiver);

        super.onDestroyView();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Play all and shuffle all use every artist in the current cursor. They do nothing
            // when the list is empty, but still report the item as handled.
            case 49:
                long[] trackList = getSelectedTrackIds();
                if (trackList != null) {
                    MusicUtils.playAll(activity, trackList, 0);
                }
                return true;

            case 9:
                trackList = getSelectedTrackIds();
                if (trackList != null) {
                    MusicUtils.shuffleAll(activity, trackList);
                }
                return true;
            case 57:
                applySort(item, "sorting_title");
                return true;

            case 60:
                applySort(item, "sorting_numalbums");
                return true;
            case 61:
                applySort(item, "sorting_numsongs");
                return true;
            case 67: {
                // Fast scroll is toggled per scope, and the loader is restarted so that setCursor
                // reads the new setting and turns the adapter's sections on or off.
                item.setChecked(!item.isChecked());
                appSettings.setArtistFastScrollEnabled(genreId != null, item.isChecked());
                getLoaderManager().restartLoader(0, null, loaderCallbacks);

                return true;
            }

            case 70: {
                // Enters multi-select without an initial selection, so the title shows the
                // adapter's current count.
                actionMode = activity.startActionMode(multiSelectCallback);
                updateSelectionTitle();
                return true;
            }

            default:
                break;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPause() {
        activity.unregisterReceiver(artUpdateReceiver);
        // Saves only the current position, not the pre-search one, so an active search can still
        // return to where it began.
        saveScrollPosition(false);
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter f = new IntentFilter();
        f.addAction("com.music.playerpro.mp3players.artistartupdate");
        activity.registerReceiver(artUpdateReceiver, f);

        // Reload settings if necessary
        int old = prefsVersion;
        // Settings changed while the fragment was paused are picked up here, and a changed library
        // filter restarts the loader.
        prefsVersion = AppSettings.getSettingsVersion();
        if (old != prefsVersion) {
            reloadSettings(false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onSaveInstanceState(Bundle outcicle) {
        // Save the various listview positions
        outcicle.putInt("lastlistposcoursebf", savedCoursePos);
        // The keys must match those read in onCreate and in onActivityCreated. The adapter's
        // selection is written only when the adapter exists.
        outcicle.putInt("lastlistposfinebf", savedFinePos);
        outcicle.putInt("lastlistposcoursecur", curCoursePos);
        outcicle.putInt("lastlistposfinecur", curFinePos);
        outcicle.putLong("selectedartistid", selectedArtistId);
        outcicle.putString("selectedartist", selectedArtist);
        outcicle.putIntArray("selectedartistpos", selectedPositions);
        outcicle.putLongArray("selectedartistids", selectedIds);
        if (adapter != null) {
            outcicle.putBoolean("multimode", adapter.isSelectionEnabled());
            outcicle.putLongArray("ids", adapter.getSelectedIds());
            outcicle.putIntArray("pos", adapter.getSelectedPositions());
        }
        outcicle.putString("filter", filterText);
        outcicle.putBoolean("showcontent", showContent);
        super.onSaveInstanceState(outcicle);
    }

}
