/*
 * Shows albums as a grid fed by loader 0's cursor. The grid can be narrowed by artist or genre
 * arguments, by the typed filter text and by the library folder setting. Taps and long-presses go
 * to listener objects built with this fragment. Multi-select runs through an ActionMode whose menu
 * comes from buildActionMenu and whose actions go to handleActionItem, which read the shared
 * albumIds, selectedPositions and current-album fields. Dialogs started with this fragment as
 * their target call back through onItemSelected, onPlaylistChosen, onDeleteConfirmed and
 * onArtAction. onAttach must run before onCreate, because onCreate reads settings and activity;
 * onActivityCreated registers the receivers that onDestroyView unregisters, and the grid appears
 * only once ensureContentShown finds every precondition met.
 */
package com.music.playerpro.mp3players.album;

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
import android.widget.GridView;
import android.widget.ImageView;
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
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackServiceApi;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artdialog.AddToPlaylistDialog;
import com.music.playerpro.mp3players.artdialog.AlbumArtDialog;
import com.music.playerpro.mp3players.artdialog.CreatePlaylistDialog;
import com.music.playerpro.mp3players.artdialog.DeleteConfirmDialog;
import com.music.playerpro.mp3players.artdialog.OnAlbumArtActionListener;
import com.music.playerpro.mp3players.artdialog.OnDeleteConfirmedListener;
import com.music.playerpro.mp3players.artdialog.OnItemSelectedListener;
import com.music.playerpro.mp3players.artdialog.OnPlaylistChosenListener;
import com.music.playerpro.mp3players.artdialog.ProgressGridFragment;
import com.music.playerpro.mp3players.artwork.ActivityArtPicker;
import com.music.playerpro.mp3players.artwork.AlbumArtBatchTask;
import com.music.playerpro.mp3players.artwork.AlbumArtLoadTask;
import com.music.playerpro.mp3players.artwork.ArtCropperActivity;
import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;
import com.music.playerpro.mp3players.artwork.ArtworkUtils;
import com.music.playerpro.mp3players.favorites.FavoritesStore;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.tageditor.EditActivity;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class AlbumListFragment2 extends ProgressGridFragment implements MediaPlaybackCallback, OnItemSelectedListener, OnPlaylistChosenListener, OnDeleteConfirmedListener, OnAlbumArtActionListener {
    /**
     * albumId, numTracks, artistName, albumName, firstYear and lastYear describe the current
     * album. loadRow fills all six from a cursor row, loadSelectedAlbum fills only the id, album
     * and artist, and onSaveInstanceState and onCreate carry them across recreation.
     */
    long albumId;
    String numTracks;

    String artistName;
    String albumName;

    /**
     * These come from the arguments in onCreate. A non-null artistId or genreId narrows the album
     * list, and showAllAlbums is true only when both are null.
     */
    String artistId;
    String artistNameArg;
    String genreId;
    String genreNameArg;
    /**
     * Read in onCreate with a default of true, while newInstance stores false. When false,
     * onActivityCreated attaches the adapter and shows the grid at once instead of showing the
     * progress view.
     */
    private boolean showProgress;

    String firstYear;
    String lastYear;
    /**
     * setTrackInfo compares the four type and id fields with the new values and redraws the grid
     * only when one of them differs. The title is stored but never compared.
     */
    private long nowPlayingId;
    long nowPlayingAlbumId;
    private long nowPlayingArtistId;
    private String nowPlayingTitle;
    /**
     * Static, so every instance shares it. onPause writes it and restoreScrollPosition reads it,
     * and both do so only for the unfiltered all-albums grid.
     */
    static int savedScrollPosition;
    AlbumAdapter adapter;
    GridView gridView2;
    PlaybackServiceApi listener;
    /**
     * Set once ensureContentShown has posted its refresh. It guards against posting a second time.
     */
    boolean contentReady;
    SherlockFragmentActivity activity;
    ActionMode actionMode;
    private int nowPlayingType;
    boolean cursorLoaded;
    private AlbumBitmapTask loadTask;
    private boolean contentShown;

    /**
     * albumIds holds the ids of the selected albums, and the action handlers turn them into track
     * lists. handleActionItem item 72 indexes albumIds and selectedPositions with the same index,
     * so the two arrays must be parallel and of equal length.
     */
    long[] albumIds;
    boolean showAllAlbums;
    Drawable defaultArt;
    ArtworkPreloader artPreloader;
    int artSize;
    boolean showArtwork;
    Cursor cursor;
    int[] selectedPositions;
    /**
     * A null value means no filter. setPlaylistName turns an empty string into null so that both
     * mean the same thing.
     */
    String filter;
    /**
     * Holds the library filter path while that setting is enabled, or null otherwise. It is passed
     * to every track lookup so that results stay inside that folder.
     */
    String folder;
    /**
     * Holds the album default action from settings, not a sort order. buildActionMenu leaves out
     * the action item whose key equals this value.
     */
    String sortMode;
    AppSettings settings;
    IconProvider iconProvider;
    /**
     * Holds the global settings version seen last. onResume compares it with the current version
     * to decide whether to call reloadSettings.
     */
    private int themeVersion;
    int lastScrollState;
    ProgressDialog progressDialog;

    /* Receives album art update broadcasts. */
    private final BroadcastReceiver albumArtReceiver = new AlbumBroadcastReceiver(this);
    /**
     * Receives the art-refresh messages posted by onArtAction and onActivityResult. onDestroy
     * clears its queue so that no message runs against a destroyed fragment.
     */
    final Handler handler4 = new AlbumMessageHandler(this);
    private final AdapterView.OnItemClickListener itemClickListener = new AlbumItemClickListener2(this);
    final ActionMode.Callback actionModeCallback = new AlbumActionModeCallback2(this);
    private final AdapterView.OnItemLongClickListener itemLongClickListener = new AlbumItemLongClickListener(this);
    private final AbsListView.OnScrollListener scrollListener = new AlbumScrollListener2(this);
    /**
     * Loader 0 is started in onActivityCreated and restarted whenever the sort order, the filter
     * text or the folder changes.
     */
    final LoaderManager.LoaderCallbacks loaderCallbacks = new CursorLoaderCallbacks(this);
    /*
     * Receives media scanner, unmount and tag-modified broadcasts.
     */
    private final BroadcastReceiver mediaReceiver = new MediaMountReceiver(this);

    /**
     * Static helper that takes the fragment explicitly. It needs fragment.activity, so onAttach
     * must already have run.
     */
    static void showArtFailureToast(AlbumListFragment2 fragment) {
        Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.albumart_failure), Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the argument keys that onCreate reads back. A null artist or genre id leaves that
     * dimension unfiltered, and showprogress false makes the grid visible immediately.
     */
    public static AlbumListFragment2 newInstance(String artistId, String artName, String genreId, String genreName) {
        AlbumListFragment2 f = new AlbumListFragment2();
        Bundle args = new Bundle();
        args.putString("artist", artistId);
        args.putString("artistname", artName);
        args.putString("genre", genreId);
        args.putString("genrename", genreName);
        args.putBoolean("showprogress", false);
        f.setArguments(args);
        return f;
    }

    /**
     * Creates the unfiltered album grid of the album tab.
     */
    public static AlbumListFragment2 newEmptyInstance() {
        // With an empty bundle, onCreate sees null artist and genre ids, and showprogress falls
        // back to true, so the grid stays hidden behind the progress view until content is ready.
        AlbumListFragment2 f = new AlbumListFragment2();
        f.setArguments(new Bundle());
        return f;
    }

    /**
     * Moves the shared cursor and copies six columns into the current-album fields. It does
     * nothing when the cursor is null and throws if a column is missing. Item 16 and item 40 call
     * it so that the fields match the first selected row.
     */
    private void loadRow(int position) {
        if (cursor != null) {
            cursor.moveToPosition(position);
            albumId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            albumName = cursor.getString(cursor.getColumnIndexOrThrow("album"));
            artistName = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
            numTracks = cursor.getString(cursor.getColumnIndexOrThrow("numsongs"));
            firstYear = cursor.getString(cursor.getColumnIndexOrThrow("minyear"));
            lastYear = cursor.getString(cursor.getColumnIndexOrThrow("maxyear"));
        }
    }

    /**
     * The sort order is saved separately for artist, genre and plain contexts, keyed by which of
     * artistId and genreId are set. Restarting loader 0 makes the new order take effect.
     */
    private void setSortOrder(MenuItem item, String sort) {
        settings.setAlbumSortOrder(artistId != null, genreId != null, sort);
        item.setChecked(true);
        getLoaderManager().restartLoader(0, null, loaderCallbacks);
    }

    /**
     * getQuantityString picks the plural form from count and also formats count into the text.
     */
    static void showArtSavedToast(AlbumListFragment2 fragment, int count) {
        String text = fragment.getResources().getQuantityString(R.plurals.albumart_success, count, count);
        Toast.makeText(fragment.activity, text, Toast.LENGTH_SHORT).show();
    }

    /* Reloads the art of the visible grid cell showing the given album. */
    static void updateAlbumArt(AlbumListFragment2 fragment, long albumId) {
        // Only views currently attached to the grid are searched, so an album that has scrolled
        // off screen is not updated here. The first view whose holder album id matches gets square
        // artwork of artSize from the cache, or defaultArt when the cache returns none. That
        // holder is then marked selected and the loop ends.
        if (fragment.adapter != null) {
            fragment.listener.seekTo(albumId);
            int childCount = fragment.gridView2.getChildCount();
            for (int i = 0; i < childCount; i++) {
                AlbumViewHolder holder = (AlbumViewHolder) fragment.gridView2.getChildAt(i).getTag();
                if (holder != null && holder.albumId == albumId) {
                    ImageView artView = holder.iconView;
                    Drawable art = ArtworkCache.getArtwork(fragment.activity, Long.valueOf(albumId), fragment.artSize, fragment.artSize).drawable;
                    if (art != null) {
                        artView.setImageDrawable(art);
                    } else {
                        artView.setImageDrawable(fragment.defaultArt);
                    }
                    holder.selected = true;
                    return;
                }
            }
        }
    }

    /**
     * Rebuilds the ActionMode menu from scratch on each call. Play, enqueue, play next and browse
     * are left out when sortMode names them. Browse, info, album art and search need exactly one
     * selected album. For example, one album with an unknown album name but a known artist gets
     * search but not info or album art. The item ids used here are the ones handleActionItem
     * dispatches on.
     */
    static void buildActionMenu(AlbumListFragment2 fragment, Menu menu, boolean singleSelection, boolean albumUnknown, boolean artistUnknown) {
        menu.clear();
        if (!"play".equals(fragment.sortMode)) {
            menu.add(0, 5, 0, R.string.play_selection).setIcon(fragment.iconProvider.getPlayIcon())
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        if (!"enqueue".equals(fragment.sortMode)) {
            menu.add(0, 12, 0, R.string.enqueue).setIcon(fragment.iconProvider.getEnqueueIcon())
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        if (!"play_next".equals(fragment.sortMode)) {
            menu.add(0, 77, 0, R.string.play_selection_next).setIcon(fragment.iconProvider.getPlayNextIcon())
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        menu.add(0, 39, 0, R.string.shuffle).setIcon(fragment.iconProvider.getShuffleIcon())
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        if (singleSelection && !"browse_tracks".equals(fragment.sortMode)) {
            menu.add(0, 27, 0, R.string.browse).setIcon(fragment.iconProvider.getBrowseIcon())
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        menu.add(0, 1, 0, R.string.add_to_playlist).setIcon(fragment.iconProvider.getAddToPlaylistIcon())
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 72, 0, R.string.add_to_favorites).setIcon(fragment.iconProvider.getAddToFavoritesIcon())
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        if (singleSelection && !albumUnknown) {
            menu.add(0, 16, 0, R.string.get_album_info).setIcon(fragment.iconProvider.getInfoIcon())
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menu.add(0, 40, 0, R.string.manage_album_art).setIcon(fragment.iconProvider.getManageArtIcon())
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        menu.add(0, 36, 0, R.string.edit_item).setIcon(fragment.iconProvider.getEditIcon())
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        if (singleSelection && (!albumUnknown || !artistUnknown)) {
            menu.add(0, 37, 0, R.string.search_title).setIcon(fragment.iconProvider.getSearchIcon())
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        menu.add(0, 10, 0, R.string.delete_item).setIcon(fragment.iconProvider.getDeleteIcon())
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    /**
     * Returns true for each id it knows. Unknown ids finish the ActionMode and return false. Items
     * 1, 10 and 40 open dialogs and leave the ActionMode open; the dialog callbacks finish it
     * later, so the selected albums are still available when the callback runs.
     */
    static boolean handleActionItem(AlbumListFragment2 fragment, MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case 1: {
                AddToPlaylistDialog dialog = AddToPlaylistDialog.newInstance(fragment.iconProvider);
                dialog.setTargetFragment(fragment, 0);
                dialog.show(fragment.activity.getSupportFragmentManager(), "AddToPlaylistFragment");
                handled = true;
                break;
            }
            case 5: {
                // Selected album ids are turned into tracks restricted by the current genre,
                // artist and folder, then played from index 0.
                long[] ids = MusicUtils.getTracksForAlbums(fragment.activity, fragment.albumIds, fragment.genreId, fragment.artistId, fragment.folder);
                MusicUtils.playAll(fragment.activity, ids, 0);
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            }
            case 10: {
                // The message depends on the context. One album with both a genre and an artist
                // uses the three-value text with artistNameArg and genreNameArg. The artist-only
                // text uses artistName from the current row. Several albums get the plural text,
                // e.g. 3 yields the three-album form. The warning string is appended in every
                // case.
                int count = fragment.selectedPositions.length;
                String message;
                if (count == 1) {
                    if (fragment.genreId != null) {
                        if (fragment.artistId != null) {
                            message = String.format(fragment.getString(R.string.delete_album_artist_genre_desc),
                                    fragment.albumName, fragment.artistNameArg, fragment.genreNameArg);
                        } else {
                            message = String.format(fragment.getString(R.string.delete_album_genre_desc),
                                    fragment.albumName, fragment.genreNameArg);
                        }
                    } else if (fragment.artistId != null) {
                        message = String.format(fragment.getString(R.string.delete_album_artist_desc),
                                fragment.albumName, fragment.artistName);
                    } else {
                        message = String.format(fragment.getString(R.string.delete_album_desc), fragment.albumName);
                    }
                } else {
                    message = fragment.getResources().getQuantityString(R.plurals.Nalbumsdelete_desc, count, Integer.valueOf(count));
                }
                message = message + fragment.getString(R.string.delete_multiple_warning);
                DeleteConfirmDialog dialog = DeleteConfirmDialog.newInstance(fragment.iconProvider, message);
                dialog.setTargetFragment(fragment, 0);
                dialog.show(fragment.activity.getSupportFragmentManager(), "DeleteItemsFragment");
                handled = true;
                break;
            }
            case 12: {
                long[] ids = MusicUtils.getTracksForAlbums(fragment.activity, fragment.albumIds, fragment.genreId, fragment.artistId, fragment.folder);
                MusicUtils.enqueue(fragment.activity, ids);
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            }
            case 16: {
                // Refreshes the current-album fields from the first selected position, so the info
                // screen receives that row's name, artist, track count and year range.
                fragment.loadRow(fragment.selectedPositions[0]);
                Intent intent = new Intent();
                intent.setClass(fragment.activity, ActivityAlbumGetInfo.class);
                intent.putExtra("album", fragment.albumName);
                intent.putExtra("artist", fragment.artistName);
                intent.putExtra("albumid", fragment.albumId);
                intent.putExtra("numtracks", fragment.numTracks);
                intent.putExtra("firstyear", fragment.firstYear);
                intent.putExtra("lastyear", fragment.lastYear);
                fragment.startActivity(intent);
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            }
            case 27:
                // Hands a browse_tracks request to the host with the current album id and the
                // fragment's artist and genre arguments.
                fragment.listener.playTrack("browse_tracks", fragment.albumId, fragment.artistId, fragment.artistNameArg, fragment.genreId, fragment.genreNameArg);
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            case 36: {
                Intent intent = new Intent();
                intent.setClass(fragment.activity, EditActivity.class);
                long[] ids;
                // For one album, the album id and name are sent along with its tracks. For several
                // albums, only the combined track ids are sent. The result returns to
                // onActivityResult with request code 36.
                if (fragment.selectedPositions.length == 1) {
                    intent.putExtra("albumid", fragment.albumId);
                    intent.putExtra("trackalbum", fragment.albumName);
                    ids = MusicUtils.getTracksForAlbum(fragment.activity, fragment.albumId, fragment.genreId, fragment.artistId, fragment.folder);
                } else {
                    ids = MusicUtils.getTracksForAlbums(fragment.activity, fragment.albumIds, fragment.genreId, fragment.artistId, fragment.folder);
                }
                intent.putExtra("trackids", ids);
                fragment.startActivityForResult(intent, 36);
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            }
            case 37: {
                // The query is built only from known parts. Album "A" with artist "B" gives "A B".
                // If the album is unknown, the result is " B" with a leading space. If both are
                // unknown, the query and the chooser title stay empty.
                String query = "";
                Intent intent = new Intent();
                intent.setAction("android.intent.action.MEDIA_SEARCH");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                boolean albumUnknown = MusicUtils.isUnknown(fragment.albumName);
                boolean artistUnknown = MusicUtils.isUnknown(fragment.artistName);
                String title = "";
                if (!albumUnknown) {
                    query = fragment.albumName;
                    intent.putExtra("android.intent.extra.album", fragment.albumName);
                    title = fragment.albumName;
                }
                if (!artistUnknown) {
                    query = query + " " + fragment.artistName;
                    intent.putExtra("android.intent.extra.artist", fragment.artistName);
                    title = title + " " + fragment.artistName;
                }
                intent.putExtra("android.intent.extra.focus", "vnd.android.cursor.item/album");
                String chooserTitle = fragment.getString(R.string.mediasearch, title);
                intent.putExtra("query", query);
                fragment.startActivity(Intent.createChooser(intent, chooserTitle));
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            }
            case 39: {
                long[] ids = MusicUtils.getTracksForAlbums(fragment.activity, fragment.albumIds, fragment.genreId, fragment.artistId, fragment.folder);
                MusicUtils.shuffleAll(fragment.activity, ids);
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            }
            case 40: {
                // loadRow fills the fields that onArtAction reads once the art dialog reports a
                // choice. The dialog is given whatever artwork ArtworkUtils finds for the first
                // selected album id.
                fragment.loadRow(fragment.selectedPositions[0]);
                AlbumArtDialog dialog = AlbumArtDialog.newInstance(fragment.iconProvider,
                        ArtworkUtils.findArtwork(fragment.activity, Long.valueOf(fragment.albumIds[0])));
                dialog.setTargetFragment(fragment, 0);
                dialog.show(fragment.activity.getSupportFragmentManager(), "ManageArtworkFragment");
                handled = true;
                break;
            }
            case 72: {
                // For each selected position, the album title is read from the cursor and saved as
                // a favorite under the parallel albumIds entry. The host is refreshed after each
                // addition, and one plural toast then reports the total.
                FavoritesStore favorites = FavoritesStore.getInstance(fragment.activity);
                for (int i = 0; i < fragment.selectedPositions.length; i++) {
                    fragment.cursor.moveToPosition(fragment.selectedPositions[i]);
                    String album = fragment.cursor.getString(fragment.cursor.getColumnIndexOrThrow("album"));
                    favorites.addFavorite(-1, album, fragment.albumIds[i], album, fragment.albumIds[i], -1L);
                    fragment.listener.onRefresh();
                }
                String text = fragment.getResources().getQuantityString(R.plurals.Nalbumstofavorites,
                        fragment.selectedPositions.length, fragment.selectedPositions.length);
                Toast.makeText(fragment.activity, text, Toast.LENGTH_SHORT).show();
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            }
            case 77: {
                long[] ids = MusicUtils.getTracksForAlbums(fragment.activity, fragment.albumIds, fragment.genreId, fragment.artistId, fragment.folder);
                // The play-next item resolves the same track list as item 12 but calls enqueue
                // with an extra argument of 1 instead of the two-argument form.
                MusicUtils.enqueue(fragment.activity, ids, 1);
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
                break;
        }
        return handled;
    }

    /**
     * Static variant that copies only the id, album and artist columns. numTracks and the year
     * fields keep whatever an earlier load left in them.
     */
    static void loadSelectedAlbum(AlbumListFragment2 fragment, int position) {
        if (fragment.cursor != null) {
            fragment.cursor.moveToPosition(position);
            fragment.albumId = fragment.cursor.getLong(fragment.cursor.getColumnIndexOrThrow("_id"));
            fragment.albumName = fragment.cursor.getString(fragment.cursor.getColumnIndexOrThrow("album"));
            fragment.artistName = fragment.cursor.getString(fragment.cursor.getColumnIndexOrThrow("artist"));
        }
    }

    /**
     * Rereads the default action, the artwork toggle and the library folder. Loader 0 restarts
     * only when init is false and the folder has changed: null to "/x" restarts, "/x" to null
     * restarts, and null to null does not. onCreate passes true because the loader has not been
     * started yet. At that point artPreloader is still null, so the preloader toggle is skipped.
     */
    private void reloadSettings(boolean init) {
        sortMode = settings.getAlbumDefaultAction();
        showArtwork = settings.isShowArtwork();
        String oldFolder = folder;
        folder = settings.isLibraryFilterEnabled() ? settings.getLibraryFilter() : null;
        if (!init && ((oldFolder != null && !oldFolder.equals(folder)) || (oldFolder == null && folder != null))) {
            getLoaderManager().restartLoader(0, null, loaderCallbacks);
        }
        if (artPreloader != null) {
            artPreloader.setEnabled(showArtwork);
        }
    }

    static void showArtClearedToast(AlbumListFragment2 fragment) {
        Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.albumart_cleared), Toast.LENGTH_SHORT).show();
    }

    /**
     * Create a new instance without artist or genre arguments
     * 
     * @return a fragment listing all albums
     */
    public static AlbumListFragment2 newEmpty() {
        AlbumListFragment2 f = new AlbumListFragment2();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    /**
     * Needs a live actionMode and adapter. The title shows the adapter's selected count in plural
     * form, e.g. 2 yields the two-albums form.
     */
    final void updateTitle() {
        int cnt = adapter.getSelectedCount();
        String title = getResources().getQuantityString(R.plurals.Nalbumsselected, cnt, cnt);
        actionMode.setTitle(title);
    }

    /**
     * With a filter, the filter text is formatted into the no-results message and a spelling hint
     * is shown below it. Without a filter, the empty-library message and a hint about transferring
     * music are shown instead.
     */
    final void showEmptyState() {
        String deathMessage;
        if (filter != null) {
            String empty = getString(R.string.empty_results);
            String nomatches = getString(R.string.empty_check_spelling);
            deathMessage = String.format(empty, filter);
            setEmptyText(iconProvider.getEmptyIcon(), deathMessage, iconProvider.getEmptyTitleColor(), nomatches, iconProvider.getEmptyHintColor());
        } else {
            deathMessage = getString(R.string.empty_albums);
            String emptymessage = getString(R.string.empty_transfer_music);
            setEmptyText(iconProvider.getEmptyIcon(), deathMessage, iconProvider.getEmptyTitleColor(), emptymessage, iconProvider.getEmptyHintColor());
        }
    }

    /**
     * Collects the _id of every row, leaving the shared cursor on its last row, and converts those
     * album ids to track ids limited to the folder. It returns null for a missing or empty cursor,
     * and the play-all and shuffle-all handlers then do nothing.
     */
    private long[] getAllAlbumIds() {
        if (cursor != null && cursor.getCount() > 0) {
            long[] list = new long[cursor.getCount()];
            cursor.moveToFirst();
            int colidx = cursor.getColumnIndexOrThrow("_id");
            int i = 0;
            do {
                list[i++] = cursor.getLong(colidx);
            } while (cursor.moveToNext());
            return MusicUtils.getFolderTracksForAlbums(activity, list, folder);
        }
        return null;
    }

    /**
     * Proceeds only once contentShown is set, the default art exists, a cursor has arrived and no
     * refresh has been posted yet. contentReady is set before posting, so later calls from stop or
     * onCursorLoaded return false instead of posting a second RefreshRunnable.
     */
    final boolean ensureContentShown() {
        if (!contentShown || contentReady || defaultArt == null || cursor == null) {
            return false;
        }
        contentReady = true;
        gridView2.post(new RefreshRunnable(this));
        return true;
    }

    /**
     * Applies only in the case onPause saves for, the unfiltered all-albums grid, so a narrowed
     * grid never jumps to the main grid's position.
     */
    static void restoreScrollPosition(AlbumListFragment2 fragment) {
        if (fragment.showAllAlbums && fragment.filter == null && fragment.gridView2 != null) {
            fragment.gridView2.setSelection(savedScrollPosition);
        }
    }

    /**
     * invalidateViews rebinds the visible cells so that they pick up the new now-playing ids. If
     * the grid does not exist yet, only the fields are updated.
     */
    @Override
    public final void setTrackInfo(int type, long id, long albumId, long artistId, String track) {
        if (type != nowPlayingType || id != nowPlayingId || albumId != nowPlayingAlbumId || artistId != nowPlayingArtistId) {
            nowPlayingType = type;
            nowPlayingId = id;
            nowPlayingAlbumId = albumId;
            nowPlayingArtistId = artistId;
            nowPlayingTitle = track;
            if (gridView2 != null) {
                gridView2.invalidateViews();
            }
        }
    }

    /**
     * The playlist id is parsed from the last path segment of the URI, and a non-numeric segment
     * would throw. A null URI skips the add but still ends the ActionMode.
     */
    @Override
    public final void onPlaylistChosen(int prefetchHint, Uri uri) {
        if (uri != null) {
            long[] ids = MusicUtils.getTracksForAlbums(activity, albumIds, genreId, artistId, folder);
            MusicUtils.addToPlaylist(activity, ids, Long.parseLong(uri.getLastPathSegment()));
        }
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Choice 3 adds the selected albums' tracks to the named playlist, and choice 12 enqueues
     * them; both end the ActionMode. Choice 4 opens the create-playlist dialog and leaves the
     * ActionMode open, so onPlaylistChosen can still use the selection. Any other value is
     * ignored.
     */
    @Override
    public final void onItemSelected(int which, String name, long playlistId) {
        switch (which) {
            case 3:
                long[] ids = MusicUtils.getTracksForAlbums(activity, albumIds, genreId, artistId, folder);
                MusicUtils.addToPlaylist(activity, ids, name, playlistId);
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;
            case 4:
                CreatePlaylistDialog dialog = CreatePlaylistDialog.newInstance(iconProvider);
                dialog.setTargetFragment(this, 0);
                activity.getSupportFragmentManager().beginTransaction().add(dialog, "CreatePlaylistFragment").commit();
                break;
            case 12:
                ids = MusicUtils.getTracksForAlbums(activity, albumIds, genreId, artistId, folder);
                MusicUtils.enqueue(activity, ids);
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;
        }
    }

    void sendFilterDone() {
        // Reports the current filter text, which may be null, to the host through onTrackChanged.
        listener.onTrackChanged(this, filter);
    }

    /**
     * Ignored until onActivityCreated has created the adapter. Sections are set from the settings
     * for this context before the cursor is swapped in, and the preloader receives the same
     * cursor. The library album count is stored only for the unfiltered all-albums list.
     */
    public final void onCursorLoaded(Cursor newCursor) {
        if (adapter != null) {
            cursor = newCursor;
            if (settings.isAlbumSectionsEnabled(artistId != null, genreId != null)) {
                adapter.setSectionsEnabled(true);
            } else {
                adapter.setSectionsEnabled(false);
            }
            artPreloader.setCursor(newCursor);
            adapter.swapCursor(newCursor);
            if (showAllAlbums && filter == null && newCursor != null) {
                settings.setAlbumCount(newCursor.getCount());
            }
            if (newCursor != null) {
                newCursor.getCount();
            }
            // The host is told about the filter first. Then ensureContentShown may reveal the
            // grid, now that a cursor exists.
            sendFilterDone();
            ensureContentShown();
            cursorLoaded = true;
        }
    }

    /**
     * Receives the filter text. Empty text counts as null, and the loader restarts only on a real
     * change: null to "a" restarts, "a" to null restarts, and "a" to "a" or null to null does
     * nothing.
     */
    @Override
    public final void setPlaylistName(String name) {
        if (TextUtils.isEmpty(name)) {
            name = null;
        }
        if ((name != null || filter != null) && (name == null || !name.equals(filter))) {
            filter = name;
            showEmptyState();
            getLoaderManager().restartLoader(0, null, loaderCallbacks);
        }
    }

    /**
     * Returns a two-element title pair whose second element is always null. Before a cursor
     * exists, the title is the "working" text. An artist name missing from the arguments is taken
     * from the first row and cached in artistNameArg. With genre "Rock" and an artist, the title
     * is "Rock", the separator string, then the artist's display name. With neither, it falls back
     * to the albums title.
     */
    @Override
    public final String[] getPlaylistNames() {
        if (cursor == null) {
            return new String[] {
                    getString(R.string.working_albums), null
            };
        }
        String autoname = null;
        if (artistId != null) {
            if (artistNameArg == null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                artistNameArg = cursor.getString(cursor.getColumnIndex("artist"));
            }
            autoname = MusicUtils.getArtistDisplayName(activity, artistNameArg);
        }
        if (genreId != null) {
            if (genreNameArg != null) {
                if (autoname != null) {
                    autoname = genreNameArg + getString(R.string.genreartistseparator) + autoname;
                } else {
                    autoname = genreNameArg;
                }
            }
        }
        if (autoname == null) {
            autoname = getString(R.string.albums_title);
        }
        return new String[] {
                autoname, null
        };
    }

    /**
     * Each branch uses the current-album fields loaded before the art dialog opened. Branch 13
     * passes AlbumScanTask a snapshot of the album name and id, so its callback sees the values
     * from the start of the batch. Branch 14 posts a message carrying the album id to handler4.
     * The picker, cropper and image-chooser branches return through onActivityResult under the
     * same request code.
     */
    @Override
    public final void onArtAction(int requestId) {
        Bundle bundle;
        Intent intent;
        switch (requestId) {
            case 13:
                String syncedAlbumName = albumName;
                long syncedAlbumId = albumId;
                new AlbumArtBatchTask(activity, syncedAlbumName, artistName, numTracks, firstYear, lastYear, albumId, showArtwork, new AlbumScanTask(this, syncedAlbumName, syncedAlbumId)).execute();
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;

            case 14:
                Intent scanIntent = new Intent();
                scanIntent.putExtra("albumid", albumId);
                Message msg = handler4.obtainMessage(15527);
                msg.obj = scanIntent;
                handler4.sendMessage(msg);
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;
            case 32:

                bundle = new Bundle();
                bundle.putString("album", albumName);
                bundle.putString("artist", artistName);
                bundle.putLong("albumid", albumId);
                intent = new Intent();
                intent.setClass(activity, AlbumActivityArtPicker.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 32);
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;

            case 33:
                intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, getString(R.string.pick_art_app)), 33);
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;

            case 34:
                bundle = new Bundle();
                bundle.putString("album", albumName);
                bundle.putLong("albumid", albumId);
                bundle.putInt("source", 15421);
                intent = new Intent();
                intent.setClass(activity, ActivityArtPicker.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 34);
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;

            case 35:
                bundle = new Bundle();
                bundle.putString("album", albumName);
                bundle.putLong("albumid", albumId);
                bundle.putInt("source", 25421);
                intent = new Intent();
                intent.setClass(activity, ActivityArtPicker.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 35);
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;

            case 73:
                bundle = new Bundle();
                bundle.putString("album", albumName);
                bundle.putString("artist", artistName);
                bundle.putLong("albumid", albumId);
                intent = new Intent();
                intent.setClass(activity, ArtCropperActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 73);
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;
        }
    }

    @Override
    public final boolean isPlaying() {
        // Always returns false.
        return false;
    }

    @Override
    public final int getQueueSize() {
        // Returns the resource id of the albums filter string.
        return R.string.filter_albums;
    }

    @Override
    public final void onDeleteConfirmed() {
        // Track ids are resolved before any transaction runs. An existing DeleteItemsWorker is
        // removed and the new one added in a single commit, so at most one fragment holds that
        // tag. The new worker is built from ids in both branches.
        DeleteItemsFragment f2;
        long[] ids = MusicUtils.getTracksForAlbums(activity, albumIds, genreId, artistId, folder);
        DeleteItemsFragment f = (DeleteItemsFragment) activity.getSupportFragmentManager().findFragmentByTag("DeleteItemsWorker");
        if (f != null) {
            f2 = DeleteItemsFragment.newInstance(ids);
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.remove(f);
            ft.add(f2, "DeleteItemsWorker");
            ft.commit();
        } else {
            f2 = DeleteItemsFragment.newInstance(ids);
            activity.getSupportFragmentManager().beginTransaction().add(f2, "DeleteItemsWorker").commit();
        }
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public final void stop() {
        // Marks the content as shown, then lets ensureContentShown reveal the grid if the art and
        // cursor are already present.
        contentShown = true;
        ensureContentShown();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Because this filter declares the file data scheme, only broadcasts whose data URI uses
        // that scheme can reach mediaReceiver. The album-art filter below has no scheme, so it
        // matches only intents without data.
        IntentFilter f = new IntentFilter();
        f.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        f.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        f.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        f.addAction("com.music.playerpro.mp3players.tageditor.actionmediatagmodified");
        f.addDataScheme("file");
        activity.registerReceiver(mediaReceiver, f);

        /* Album art update broadcasts */
        IntentFilter iF = new IntentFilter();
        iF.addAction("com.music.playerpro.mp3players.albumartupdate");
        activity.registerReceiver(albumArtReceiver, iF);

        cursorLoaded = false;

        gridView2 = getGridView();
        gridView2.setOnItemClickListener(itemClickListener);
        gridView2.setOnItemLongClickListener(itemLongClickListener);
        gridView2.setVerticalFadingEdgeEnabled(false);
        gridView2.setFadingEdgeLength(0);
        gridView2.setFastScrollEnabled(true);
        // From Jelly Bean on, the normal scrollbar is hidden, leaving only the fast-scroll thumb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gridView2.setVerticalScrollBarEnabled(false);
        }
        // Starts at -1, which is not a real scroll state, so the first scroll event always counts
        // as a change.
        lastScrollState = -1;
        gridView2.setOnScrollListener(scrollListener);
        // The host activity must implement HostProvider, otherwise this cast throws. The icon
        // provider supplies all of this fragment's menu and empty-state drawables.
        iconProvider = ((HostProvider) activity).getWidgetHost();
        ProgressBar pb = (ProgressBar) getView().findViewById(android.R.id.progress);
        pb.setIndeterminateDrawable(iconProvider.getProgressDrawable());
        // The bitmap task is started only once per fragment instance. On Honeycomb and later it
        // runs on the thread-pool executor, so it does not wait behind other AsyncTasks on the
        // default serial executor.
        if (loadTask == null) {
            loadTask = new AlbumBitmapTask(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                loadTask.execute();
            }
        }
        // The adapter starts with empty column mappings. With showProgress false, both content
        // flags are set and the grid appears now. Otherwise the grid stays hidden until
        // ensureContentShown's posted refresh.
        if (!contentShown || !contentReady) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                adapter = new AlbumAdapter(this, new String[0], new int[0]);
            } else {
                adapter = new AlbumAdapter(this, new String[0], new int[0]);
            }
            if (!showProgress) {
                contentShown = true;
                contentReady = true;
                setAdapter(adapter);
                setGridShown(true);
            } else {
                setGridShown(false);
            }
        }
        // initLoader reuses an existing loader 0 across recreation instead of querying again.
        getLoaderManager().initLoader(0, null, loaderCallbacks);

        // restore multi-select mode and its selection
        if (savedInstanceState == null || !savedInstanceState.getBoolean("multimode", false)) {
            return;
        }
        // Multi-select is restored only when the saved state says it was active. The saved
        // positions and ids are reapplied to the adapter before the menu and title are refreshed.
        actionMode = activity.startActionMode(actionModeCallback);
        adapter.toggleSelections(savedInstanceState.getIntArray("pos"), savedInstanceState.getLongArray("ids"));
        actionMode.invalidate();
        updateTitle();
    }

    @Override
    public final void onActivityResult(int requestcode, int resultcode, Intent replyIntent) {
        switch (requestcode) {

            // The image URI returned by the chosen app is saved as art for albumId. A
            // non-cancelable progress dialog stays up until the task's callback runs, and
            // onDestroy dismisses it if the fragment goes first.
            case 33:
                if (resultcode == Activity.RESULT_OK) {
                    progressDialog = ProgressDialog.show(activity, "", getString(R.string.dialog_saving_album_art), true, false);
                    new AlbumArtLoadTask(activity, null, albumName, albumId, replyIntent.getData(), new AlbumUpdateCallback(this, albumId)).execute();
                }
                break;

            case 32:
            case 34:
            case 35:
            case 73:
                // Each picker or cropper result counts only when it returns RESULT_OK and its
                // success extra is true. A message carrying the album id is then posted so the art
                // is refreshed.
                if (resultcode == Activity.RESULT_OK && replyIntent.getBooleanExtra("success", false)) {
                    Intent scanIntent = new Intent();
                    scanIntent.putExtra("albumid", albumId);
                    Message msg = handler4.obtainMessage(15528);
                    msg.obj = scanIntent;
                    handler4.sendMessage(msg);
                }
                break;

            case 36:
                if (resultcode == Activity.RESULT_OK) {
                    // Edited tags are handed to MusicUtils only after a successful return from the
                    // editor started by item 36.
                    MusicUtils.handleTagEditResult(activity, replyIntent, true);
                }
                break;
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity must be both a SherlockFragmentActivity and a PlaybackServiceApi. Settings
        // are fetched here because onCreate reads them before any view exists.
        this.activity = (SherlockFragmentActivity) activity;
        listener = (PlaybackServiceApi) activity;
        settings = AppSettings.getInstance(this.activity, true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every factory sets a bundle, so args is non-null here. Saved state, when present,
        // restores the current album, the selection arrays, the filter and the contentShown flag.
        Bundle args = getArguments();
        artistId = args.getString("artist");
        artistNameArg = args.getString("artistname");
        genreId = args.getString("genre");
        genreNameArg = args.getString("genrename");
        showProgress = args.getBoolean("showprogress", true);
        if (savedInstanceState != null) {
            albumId = savedInstanceState.getLong("selectedalbumid");
            albumName = savedInstanceState.getString("selectedalbum");
            artistName = savedInstanceState.getString("selectedartist");
            numTracks = savedInstanceState.getString("selectednumtracks");
            firstYear = savedInstanceState.getString("selectedfirstyear");
            lastYear = savedInstanceState.getString("selectedlastyear");
            selectedPositions = savedInstanceState.getIntArray("selectedalbumpos");
            albumIds = savedInstanceState.getLongArray("selectedalbumids");
            filter = savedInstanceState.getString("filter");
            contentShown = savedInstanceState.getBoolean("showcontent", false);
        }
        showAllAlbums = artistId == null && genreId == null;

        artSize = ArtworkDefaults.getArtSize(activity);

        // reloadSettings runs with init true, before loader 0 starts, and the settings version is
        // recorded so that onResume can detect later changes.
        reloadSettings(true);
        themeVersion = AppSettings.getSettingsVersion();

        // The preloader thread is sized by artSize and started here; onDestroy stops it. Its
        // enabled state follows showArtwork through reloadSettings.
        artPreloader = new ArtworkPreloader(activity, "album art preloader", artSize, showArtwork);
        artPreloader.start();

        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        iconProvider = ((HostProvider) activity).getWidgetHost();
        // Items 49 and 9 and the sort submenu 56 share group 2 with orders 202 to 204.
        // onOptionsItemSelected handles these ids along with the sort ids 57, 58, 59, 61 and 67.
        menu.add(2, 49, 202, R.string.play_all).setIcon(iconProvider.getPlayAllIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(2, 9, 203, R.string.shuffle_all).setIcon(iconProvider.getShuffleAllIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        SubMenu sub = menu.addSubMenu(2, 56, 204, R.string.sort_title).setIcon(iconProvider.getSortIcon());
        MusicUtils.buildSortMenu(sub, activity, settings, artistId, genreId);
        menu.findItem(56).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        // Pending handler messages are dropped first, so none runs during teardown. Then the
        // bitmap task is cancelled, the save dialog dismissed, the preloader stopped and any open
        // ActionMode finished.
        handler4.removeCallbacksAndMessages(null);
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (artPreloader != null) {
            artPreloader.stop();
        }
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // Unregisters both receivers registered in onActivityCreated, which keeps registration and
        // removal paired for each view lifetime.
        activity.unregisterReceiver(mediaReceiver);
        activity.unregisterReceiver(albumArtReceiver);
        super.onDestroyView();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        long[] ids;
        switch (item.getItemId()) {
            case 59:
                setSortOrder(item, "sorting_year");
                break;

            case 57:
                setSortOrder(item, "sorting_title");
                break;

            case 58:
                setSortOrder(item, "sorting_artist");
                item.setChecked(true);
                break;

            case 61:
                setSortOrder(item, "sorting_numsongs");
                break;

            // Flips the checkbox first, then saves its new state for this artist or genre context
            // and reloads the list.
            case 67:
                item.setChecked(!item.isChecked());
                settings.setAlbumSortChecked(artistId != null, genreId != null, item.isChecked());
                getLoaderManager().restartLoader(0, null, loaderCallbacks);
                break;

            case 9:
                // Play all and shuffle all use every album in the current cursor, limited to the
                // library folder, and do nothing when the list is empty.
                ids = getAllAlbumIds();
                if (ids != null) {
                    MusicUtils.shuffleAll(activity, ids);
                }
                break;

            case 49:
                ids = getAllAlbumIds();
                if (ids != null) {
                    MusicUtils.playAll(activity, ids, 0);
                }
                break;
            case 70:
                // Starts multi-select with nothing selected, so the title shows a count of zero.
                actionMode = activity.startActionMode(actionModeCallback);
                updateTitle();
                break;

            default:
                // Returning false lets other handlers process ids this fragment does not know.
                return false;
        }
        return true;
    }

    @Override
    public final void onPause() {
        // Saves the first visible position only for the unfiltered all-albums grid, to match
        // restoreScrollPosition.
        if (showAllAlbums && filter == null && gridView2 != null) {
            savedScrollPosition = gridView2.getFirstVisiblePosition();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Settings are reloaded only when the global version has changed since the last check, for
        // example when it went from 3 to 4 while the fragment was paused.
        int oldTheme = themeVersion;
        themeVersion = AppSettings.getSettingsVersion();
        if (oldTheme != themeVersion) {
            reloadSettings(false);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outcicle) {
        // The selected keys and the filter and showcontent keys are read back in onCreate. The
        // multimode, ids and pos keys restore the adapter's selection in onActivityCreated.
        outcicle.putLong("selectedalbumid", albumId);
        outcicle.putString("selectedalbum", albumName);
        outcicle.putString("selectedartist", artistName);
        outcicle.putString("selectednumtracks", numTracks);
        outcicle.putString("selectedfirstyear", firstYear);
        outcicle.putString("selectedlastyear", lastYear);
        outcicle.putIntArray("selectedalbumpos", selectedPositions);
        outcicle.putLongArray("selectedalbumids", albumIds);

        if (adapter != null) {
            outcicle.putBoolean("multimode", adapter.isSelectionMode());
            outcicle.putLongArray("ids", adapter.getSelectedIds());
            outcicle.putIntArray("pos", adapter.getSelectedPositions());
        }
        outcicle.putString("filter", filter);
        outcicle.putBoolean("showcontent", contentShown);
        super.onSaveInstanceState(outcicle);
    }
}
