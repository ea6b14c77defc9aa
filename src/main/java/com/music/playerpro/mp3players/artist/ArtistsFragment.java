/*
 * Shows the library's artists in a grid, either all of them or only those in one genre. It lets
 * the user play, queue, shuffle, edit, delete, favourite or add to a playlist the tracks of one or
 * more selected artists, and manage one artist's picture. Loader id 0 delivers a cursor to
 * onArtistsLoaded, which hands it to the art prefetcher and the adapter; loadArtwork then posts an
 * art reload once content is shown. Most actions turn selectedIds or artistId into track ids
 * through MusicUtils, adding the genre when one is set and passing sourceFilter in every case.
 * Dialogs and picker activities report back through the listener interfaces and onActivityResult,
 * and some of these forward work to handler.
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
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.DeleteItemsFragment;
import com.music.playerpro.mp3players.FragmentHost;
import com.music.playerpro.mp3players.TrackUpdateCallback;
import com.music.playerpro.mp3players.MediaPlaybackCallback;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artdialog.AddToPlaylistDialog;
import com.music.playerpro.mp3players.artdialog.CreatePlaylistDialog;
import com.music.playerpro.mp3players.artdialog.DeleteConfirmDialog;
import com.music.playerpro.mp3players.artdialog.ArtistArtDialog;
import com.music.playerpro.mp3players.artdialog.OnDeleteConfirmedListener;
import com.music.playerpro.mp3players.artdialog.OnItemSelectedListener;
import com.music.playerpro.mp3players.artdialog.OnPlaylistChosenListener;
import com.music.playerpro.mp3players.artdialog.ProgressGridFragment;
import com.music.playerpro.mp3players.artdialog.SelectionListener;
import com.music.playerpro.mp3players.artwork.ActivityArtPicker;
import com.music.playerpro.mp3players.artwork.ArtCropperActivity;
import com.music.playerpro.mp3players.artwork.ArtSaveTask;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;
import com.music.playerpro.mp3players.artwork.AlbumArtLoader;
import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.MultiArtSaveTask;
import com.music.playerpro.mp3players.artwork.model.ArtworkSize;
import com.music.playerpro.mp3players.favorites.FavoritesStore;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.tageditor.EditActivity;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class ArtistsFragment extends ProgressGridFragment implements
        MediaPlaybackCallback, SelectionListener, OnItemSelectedListener,
        OnPlaylistChosenListener, OnDeleteConfirmedListener {

    /**
     * Assigned in onAttach before onCreate reads it; supplies the default action, the library
     * filter, the sort order, fast scroll and the art flags.
     */
    AppSettings settings;

    /**
     * Taken from the host in both onCreateOptionsMenu and onActivityCreated; buildActionMenu, the
     * dialogs and the empty state all read icons from it.
     */
    IconProvider themeIcons;
    /**
     * Genre id as a string from the arguments; null means every artist. Each track lookup parses
     * it with Long.parseLong or Long.valueOf, so a set value must be numeric.
     */
    String genre;
    String genreName;
    /**
     * Holds settings.isArtUpdateEnabled() and is handed to the prefetcher when it is created and
     * again whenever loadSettings runs.
     */
    boolean showAll;

    SherlockFragmentActivity activity;
    GridView gridView3;
    /**
     * Current text filter, or null when there is none; setPlaylistName turns an empty string into
     * null before storing it.
     */
    String searchFilter;
    /**
     * Library filter, or null when filtering is off. Every track lookup in this class receives it.
     */
    String sourceFilter;

    /**
     * artistId and artistName name the single artist that the single-item actions and pickers act
     * on. selectArtistAt fills them from a cursor row, and they survive recreation through the
     * saved state.
     */
    long artistId;
    String artistName;
    int artSize;
    boolean allowArtistArt;
    Drawable defaultArt;

    /**
     * selectedIds and selectedPositions are read in parallel by favourites item 72: index i of one
     * must match index i of the other, and the two arrays must have the same length.
     */
    long[] selectedIds;
    int[] selectedPositions;
    ArtistCursorAdapter adapter;
    /**
     * Name of the default artist action; buildActionMenu leaves out the menu entry that would
     * repeat it.
     */
    String playMode;
    int lastPosition;
    /**
     * loaded turns true after a cursor is delivered. loadStarted stops loadArtwork from posting
     * the art reload more than once.
     */
    boolean loaded, loadStarted;
    /**
     * playType, playId, playSubId and playExtraId identify the item now playing; setTrackInfo
     * compares all four to decide whether the grid must be redrawn.
     */
    private long playId;
    private int playType;
    private long playSubId;
    long playExtraId;
    private String playLabel;
    private boolean contentShown;
    /**
     * True only when no genre is set. Only then are the scroll position and the artist count
     * stored or restored.
     */
    boolean restoreScroll;
    /**
     * Read from the arguments with a default of true; newFilteredInstance passes false, so genre
     * grids are shown at once instead of behind a progress bar.
     */
    private boolean showProgress;
    private ArtistBitmapTask loadTask;
    /**
     * Snapshot of AppSettings.getSettingsVersion(). onResume compares it with the current value so
     * settings are reloaded only after they change.
     */
    private int settingsRevision;
    ArtworkPrefetcher artPreloader;
    /**
     * Static, so every instance shares it and the position outlives recreation of the fragment.
     * onPause writes it and restoreScrollPosition reads it, both only for the unfiltered,
     * unsearched list.
     */
    static int savedScrollPosition;
    /**
     * Last cursor the loader delivered, and null until the first delivery. getPlaylistNames shows
     * the "working" title while it is null.
     */
    Cursor cursor;
    ProgressDialog progressDialog;
    ActionMode actionMode;
    TrackUpdateCallback listener;

    /**
     * Builds a grid limited to one genre. Because showprogress is false, onActivityCreated
     * attaches the adapter and shows the grid at once.
     */
    public static ArtistsFragment newFilteredInstance(String genre,
            String genreName) {
        ArtistsFragment f = new ArtistsFragment();
        Bundle b = new Bundle();
        b.putString("genre", genre);
        b.putString("genrename", genreName);
        b.putBoolean("showprogress", false);
        f.setArguments(b);
        return f;
    }

    /**
     * The arguments are empty, so genre stays null and showprogress falls back to true, which
     * hides the grid until content is ready.
     */
    public static ArtistsFragment newInstance() {
        ArtistsFragment f = new ArtistsFragment();
        Bundle b = new Bundle();

        f.setArguments(b);
        return f;
    }

    static void showArtFailureToast(ArtistsFragment fragment) {
        Toast.makeText(fragment.activity,
                fragment.getResources().getString(R.string.artistart_failure),
                Toast.LENGTH_SHORT).show();
    }

    static void showArtSuccessToast(ArtistsFragment fragment, int count) {
        // count both chooses the plural form and fills the number into the text; for example, 3
        // selects the "other" form with 3 filled in.
        String message = fragment.getResources().getQuantityString(
                R.plurals.artistart_success, count, count);
        Toast.makeText(fragment.activity, message, Toast.LENGTH_SHORT).show();
    }

    static void showArtClearedToast(ArtistsFragment fragment) {
        Toast.makeText(fragment.activity,
                fragment.getResources().getString(R.string.artistart_cleared),
                Toast.LENGTH_SHORT).show();
    }

    // Fills the contextual action bar; entries matching the default play action are left out.
    static void buildActionMenu(ArtistsFragment fragment, Menu menu,
            boolean singleItem, boolean hideInfo) {
        // Clearing first lets the menu be rebuilt whenever the selection changes without
        // duplicating entries. The ids added below are the ones handleActionItem switches on. The
        // argument 1 to setShowAsAction is the "if room" mode, so entries go to the action bar
        // while space lasts. Example: playMode "enqueue", one item and hideInfo false gives play,
        // play next, shuffle, browse, add to playlist, favourites, info, edit, search and delete,
        // with manage art added when allowArtistArt is set.
        menu.clear();
        IconProvider icons = fragment.themeIcons;
        if (!"play".equals(fragment.playMode)) {
            menu.add(0, 5, 0, R.string.play_selection)
                    .setIcon(icons.getPlayIcon()).setShowAsAction(1);
        }
        if (!"enqueue".equals(fragment.playMode)) {
            menu.add(0, 12, 0, R.string.enqueue)
                    .setIcon(icons.getEnqueueIcon()).setShowAsAction(1);
        }
        if (!"play_next".equals(fragment.playMode)) {
            menu.add(0, 77, 0, R.string.play_selection_next)
                    .setIcon(icons.getPlayNextIcon()).setShowAsAction(1);
        }
        menu.add(0, 39, 0, R.string.shuffle)
                .setIcon(icons.getShuffleIcon()).setShowAsAction(1);
        if (singleItem && !"browse_tracks".equals(fragment.playMode)) {
            menu.add(0, 27, 0, R.string.browse)
                    .setIcon(icons.getBrowseIcon()).setShowAsAction(1);
        }
        menu.add(0, 1, 0, R.string.add_to_playlist)
                .setIcon(icons.getAddToPlaylistIcon()).setShowAsAction(1);
        menu.add(0, 72, 0, R.string.add_to_favorites)
                .setIcon(icons.getAddToFavoritesIcon()).setShowAsAction(1);
        // Info and picture management need exactly one artist and hideInfo false; picture
        // management also needs allowArtistArt.
        if (singleItem && !hideInfo) {
            menu.add(0, 20, 0, R.string.get_artist_info)
                    .setIcon(icons.getInfoIcon()).setShowAsAction(1);
            if (fragment.allowArtistArt) {
                menu.add(0, 41, 0, R.string.manage_artist_art)
                        .setIcon(icons.getManageArtIcon()).setShowAsAction(1);
            }
        }
        menu.add(0, 36, 0, R.string.edit_item)
                .setIcon(icons.getEditIcon()).setShowAsAction(1);
        if (singleItem && !hideInfo) {
            menu.add(0, 37, 0, R.string.search_title)
                    .setIcon(icons.getSearchIcon()).setShowAsAction(1);
        }
        menu.add(0, 10, 0, R.string.delete_item)
                .setIcon(icons.getDeleteIcon()).setShowAsAction(1);
    }

    // Reloads the art of the visible grid cell that shows the given artist.
    static void refreshArtistArt(ArtistsFragment fragment, String artist, long id) {
        if (fragment.adapter != null) {
            ((FragmentHost) fragment.activity).onTrackSelected(id);
            // Only attached child views are scanned, so an off-screen artist is skipped and gets
            // its art when its row is bound again. The loop stops at the first holder with a
            // matching id.
            int childCount = fragment.gridView3.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ArtistViewHolder holder = (ArtistViewHolder) fragment.gridView3
                        .getChildAt(i).getTag();
                if (holder != null && holder.artistId == id) {
                    ImageView icon = holder.iconView;
                    Drawable art = ArtworkCache.getArtwork(fragment.activity,
                            Long.valueOf(id), artist, fragment.artSize,
                            fragment.artSize).drawable;
                    // When the cache returns no drawable, the cell falls back to the shared
                    // default art instead of keeping its old picture.
                    if (art != null) {
                        icon.setImageDrawable(art);
                    } else {
                        icon.setImageDrawable(fragment.defaultArt);
                    }
                    holder.selected = true;
                    return;
                }
            }
        }
    }

    /**
     * Runs a contextual action by its menu id and returns true for every id listed. The
     * dialog-opening cases 1, 10 and 41 leave action mode open, and the dialog callbacks below
     * finish it after reading the selection; every other case finishes it immediately. An unknown
     * id finishes action mode and returns false.
     */
    static boolean handleActionItem(ArtistsFragment fragment, MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case 1: {
                AddToPlaylistDialog dialog = AddToPlaylistDialog
                        .newInstance(fragment.themeIcons);
                dialog.setTargetFragment(fragment, 0);
                dialog.show(fragment.activity.getSupportFragmentManager(),
                        "AddToPlaylistFragment");
                handled = true;
                break;
            }
            case 5: {
                long[] ids;
                // With a genre the tracks are limited to that genre; without one, every track of
                // the selected artists is taken. Playback starts at index 0.
                if (fragment.genre != null) {
                    ids = MusicUtils.getTracksForArtistsInGenre(fragment.activity,
                            fragment.selectedIds, Long.parseLong(fragment.genre),
                            fragment.sourceFilter);
                } else {
                    ids = MusicUtils.getTracksForArtists(fragment.activity,
                            fragment.selectedIds, fragment.sourceFilter);
                }
                MusicUtils.playAll(fragment.activity, ids, 0);
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            }
            case 10: {
                int count = fragment.selectedIds.length;
                String message;
                // A single selection names the artist, plus the genre when one is set. Several
                // selections use the plural message, for example 4 giving the "other" form with 4
                // filled in. Both forms end with the shared warning text.
                if (count == 1) {
                    if (fragment.genre != null) {
                        message = String.format(
                                fragment.getString(R.string.delete_artist_genre_desc),
                                fragment.artistName, fragment.genreName);
                    } else {
                        message = String.format(
                                fragment.getString(R.string.delete_artist_desc),
                                fragment.artistName);
                    }
                } else {
                    message = fragment.getResources().getQuantityString(
                            R.plurals.Nartistsdelete_desc, count,
                            Integer.valueOf(count));
                }
                message = message + fragment.getString(R.string.delete_multiple_warning);
                DeleteConfirmDialog dialog = DeleteConfirmDialog.newInstance(
                        fragment.themeIcons, message);
                dialog.setTargetFragment(fragment, 0);
                dialog.show(fragment.activity.getSupportFragmentManager(),
                        "DeleteItemsFragment");
                handled = true;
                break;
            }
            case 12:
                fragment.enqueueTracks();
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            case 20: {
                Bundle infoBundle = new Bundle();
                infoBundle.putString("artist", fragment.artistName);
                infoBundle.putLong("artistid", fragment.artistId);
                Intent infoIntent = new Intent();
                infoIntent.setClass(fragment.activity, ArtistGetInfoActivity.class);
                infoIntent.putExtras(infoBundle);
                fragment.startActivity(infoIntent);
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            }
            case 27:
                // Opens the artist's track list through the host, passing the genre so the list
                // keeps the same filter.
                fragment.listener.updateTrackInfo("browse_tracks", fragment.artistId,
                        fragment.artistName, fragment.genre, fragment.genreName, true);
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            case 36: {
                Intent edit = new Intent();
                edit.setClass(fragment.activity, EditActivity.class);
                long[] ids;
                // With one artist, the editor also receives the artist id and name; with several,
                // it receives only the combined track ids. The result returns as request code 36
                // and is handled in onActivityResult.
                if (fragment.selectedIds.length == 1) {
                    edit.putExtra("artistid", fragment.artistId);
                    edit.putExtra("trackartist", fragment.artistName);
                    if (fragment.genre != null) {
                        ids = MusicUtils.getTracksForArtistAndGenre(fragment.activity,
                                fragment.artistId, Long.valueOf(fragment.genre).longValue(),
                                fragment.sourceFilter);
                    } else {
                        ids = MusicUtils.getTracksForArtist(fragment.activity,
                                fragment.artistId, fragment.sourceFilter);
                    }
                } else {
                    if (fragment.genre != null) {
                        ids = MusicUtils.getTracksForArtistsInGenre(fragment.activity,
                                fragment.selectedIds, Long.parseLong(fragment.genre),
                                fragment.sourceFilter);
                    } else {
                        ids = MusicUtils.getTracksForArtists(fragment.activity,
                                fragment.selectedIds, fragment.sourceFilter);
                    }
                }
                edit.putExtra("trackids", ids);
                fragment.startActivityForResult(edit, 36);
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            }
            case 37: {
                Intent search = new Intent();
                // Sends a media-search intent aimed at the artist, wrapped in a chooser titled
                // with the artist's name. The new-task flag lets any capable app take it.
                search.setAction("android.intent.action.MEDIA_SEARCH");
                search.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String titleArtist = fragment.artistName;
                String query = fragment.artistName;
                search.putExtra("android.intent.extra.artist", fragment.artistName);
                search.putExtra("android.intent.extra.focus",
                        "vnd.android.cursor.item/artist");
                String title = fragment.getString(R.string.mediasearch, titleArtist);
                search.putExtra("query", query);
                fragment.startActivity(Intent.createChooser(search, title));
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            }
            case 39: {
                long[] ids;
                if (fragment.genre != null) {
                    ids = MusicUtils.getTracksForArtistsInGenre(fragment.activity,
                            fragment.selectedIds, Long.parseLong(fragment.genre),
                            fragment.sourceFilter);
                } else {
                    ids = MusicUtils.getTracksForArtists(fragment.activity,
                            fragment.selectedIds, fragment.sourceFilter);
                }
                MusicUtils.shuffleAll(fragment.activity, ids);
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            }
            case 41: {
                // The dialog is told whether a large image can currently be found for this artist.
                ArtistArtDialog dialog = ArtistArtDialog.newInstance(
                        fragment.themeIcons,
                        AlbumArtLoader.getArtistImage(fragment.artistId, fragment.artistName, ArtworkSize.LARGE) != null);
                dialog.setTargetFragment(fragment, 0);
                dialog.show(fragment.activity.getSupportFragmentManager(),
                        "ManagePictureFragment");
                handled = true;
                break;
            }
            case 72: {
                FavoritesStore favorites = FavoritesStore.getInstance(fragment.activity);
                // For each selected position the cursor is moved to that row and column 1 is read
                // as the name. The favourite is stored with the matching selectedIds entry, and
                // the host refreshes after each addition. The toast counts the positions added.
                for (int i = 0; i < fragment.selectedPositions.length; i++) {
                    fragment.cursor.moveToPosition(fragment.selectedPositions[i]);
                    String name = fragment.cursor.getString(1);
                    TrackUpdateCallback host = fragment.listener;
                    favorites.addFavorite(-2, name, fragment.selectedIds[i], name,
                            -1L, fragment.selectedIds[i]);
                    host.onRefresh();
                }
                String message = fragment.getResources().getQuantityString(
                        R.plurals.Nartiststofavorites,
                        fragment.selectedPositions.length,
                        fragment.selectedPositions.length);
                Toast.makeText(fragment.activity, message, Toast.LENGTH_SHORT).show();
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                handled = true;
                break;
            }
            case 77: {
                long[] ids;
                if (fragment.genre != null) {
                    ids = MusicUtils.getTracksForArtistsInGenre(fragment.activity,
                            fragment.selectedIds, Long.parseLong(fragment.genre),
                            fragment.sourceFilter);
                } else {
                    ids = MusicUtils.getTracksForArtists(fragment.activity,
                            fragment.selectedIds, fragment.sourceFilter);
                }
                // Uses the same lookup as play; it differs from item 12 only by the extra argument
                // 1 given to MusicUtils.enqueue.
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
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Reads the id and name by column name from the given row. When cursor is null nothing
     * changes, so the previous artist stays selected.
     */
    static void selectArtistAt(ArtistsFragment fragment, int position) {
        if (fragment.cursor != null) {
            fragment.cursor.moveToPosition(position);
            fragment.artistId = fragment.cursor.getLong(
                    fragment.cursor.getColumnIndexOrThrow("_id"));
            fragment.artistName = fragment.cursor.getString(
                    fragment.cursor.getColumnIndexOrThrow("artist"));
        }
    }

    /**
     * Only the unfiltered list with no search restores the shared position; genre and search grids
     * keep their own scroll.
     */
    static void restoreScrollPosition(ArtistsFragment fragment) {
        if (fragment.restoreScroll && fragment.searchFilter == null
                && fragment.gridView3 != null) {
            fragment.gridView3.setSelection(savedScrollPosition);
        }
    }

    /**
     * Used by action item 12 and by dialog choice 12; queues the tracks of every selected artist,
     * limited to the genre when one is set.
     */
    final void enqueueTracks() {
        long ids[];
        if (genre != null) {
            ids = MusicUtils.getTracksForArtistsInGenre(activity,
                    selectedIds, Long.parseLong(genre), sourceFilter);
        } else {
            ids = MusicUtils.getTracksForArtists(activity, selectedIds, sourceFilter);
        }
        MusicUtils.enqueue(activity, ids);
    }

    /**
     * Registered in onResume for the artist-art update action and unregistered in onPause, so it
     * only receives updates while the fragment is resumed.
     */
    private final BroadcastReceiver mediaReceiver = new ArtistBroadcastReceiver(this);

    final void updateSelectionTitle() {
        // Requires both adapter and actionMode to be non-null; callers run it only right after
        // starting action mode.
        int selectedCount = adapter.getSelectedCount();
        String mCabTitle = getResources().getQuantityString(
                R.plurals.Nartistsselected, selectedCount, selectedCount);
        actionMode.setTitle(mCabTitle);
    }

    final void showEmptyState() {
        // A search shows the term and a spelling hint; otherwise the generic "no artists" text is
        // shown with a hint about adding music.
        if (searchFilter != null) {
            String message = String.format(
                    getString(R.string.empty_results), searchFilter);
            String empty2 = getString(R.string.empty_check_spelling);
            setEmptyText(themeIcons.getEmptyIcon(),
                    message, themeIcons.getEmptyTitleColor(),
                    empty2, themeIcons.getEmptyHintColor());
        } else {
            String marketQuote = getString(R.string.empty_artists);
            String marketQuote2 = getString(R.string.empty_transfer_music);
            setEmptyText(themeIcons.getEmptyIcon(),
                    marketQuote, themeIcons.getEmptyTitleColor(),
                    marketQuote2, themeIcons.getEmptyHintColor());
        }
    }

    /**
     * Treats column 0 of each row as an artist id, collects them in cursor order and expands them
     * into tracks. Example: three rows give three artist ids, which become all of their tracks.
     * Returns null for a null or empty cursor, and the callers skip playback in that case. The
     * loop leaves the cursor on its last row.
     */
    private long[] getTrackIds() {
        if (cursor != null && cursor.getCount() > 0) {
            long[] list = new long[cursor.getCount()];
            cursor.moveToFirst();
            int i = 0;
            do {
                long trackId = cursor.getLong(0);
                list[i++] = trackId;
            } while (cursor.moveToNext());
            if (genre != null) {
                list = MusicUtils.getTracksForArtistsInGenre(activity, list,
                        Long.parseLong(genre), sourceFilter);
            } else {
                list = MusicUtils.getTracksForArtists(activity, list, sourceFilter);
            }
            return list;
        } else {
            return null;
        }
    }

    final void loadArtwork() {
        // All four conditions must hold. loadStarted is set before the post, so later calls from
        // stop() and onArtistsLoaded do not post a second reload.
        if (contentShown && !loadStarted && defaultArt != null && cursor != null) {
            loadStarted = true;
            gridView3.post(new ArtistReloadRunnable(this));
        }
    }

    /**
     * init is true only on the call from onCreate; that call skips the loader restart because the
     * loader has not been started yet.
     */
    final private void loadSettings(boolean init) {
        playMode = settings.getArtistDefaultAction();
        showAll = settings.isArtUpdateEnabled();

        final String oldFilter = sourceFilter;
        if (settings.isLibraryFilterEnabled()) {
            sourceFilter = settings.getLibraryFilter();
        } else {
            sourceFilter = null;
        }
        // Restarts only when the library filter really changed. Examples: null to "x" restarts;
        // "x" to null restarts through the equals test; "x" to "x" and null to null do nothing.
        if (!init && ((oldFilter != null && !oldFilter.equals(sourceFilter)) || (oldFilter == null && sourceFilter != null))) {
            getLoaderManager().restartLoader(0, null, loaderCallbacks);
        }

        allowArtistArt = settings.isArtistArtEnabled();

        // The prefetcher is still null during the first call from onCreate, because it is created
        // after loadSettings.
        if (artPreloader != null) {
            artPreloader.setUpdateEnabled(showAll);
        }
    }

    /**
     * Request codes equal the selection code, so onActivityResult can route the result back by the
     * same number. Code 17 saves art in the background; code 19 hands the intent to handler.
     */
    @Override
    public final void onSelect(int sel) {
        switch (sel) {
            case 17: {
                // Saves art for the current artist in the background; ArtistUpdateTask receives
                // the same artist name and id.
                new MultiArtSaveTask(activity,
                        artistId, artistName,
                        new ArtistUpdateTask(ArtistsFragment.this,
                                artistName, artistId)).execute();
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;
            }
            case 19: {
                Intent edit = new Intent();
                edit.putExtra("artist", artistName);
                edit.putExtra("artistid", artistId);
                // The edit intent carries the current artist and travels to handler as the message
                // object.
                Message editmsg = handler
                        .obtainMessage(15527);
                editmsg.obj = edit;
                handler.sendMessage(editmsg);
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;
            }
            case 29:
            case 31:
            case 45: {
                Intent artintent;
                Bundle albumartbundle = new Bundle();
                albumartbundle.putString("artist", artistName);
                albumartbundle.putLong("artistid", artistId);
                // The three codes share one bundle. 29 opens the artist picker; 31 and 45 both
                // open ActivityArtPicker and differ only in the "source" value. Each result comes
                // back under the same code.
                if (sel == 29) {
                    artintent = new Intent();
                    artintent.setClass(activity,
                            ActivityArtistArtPicker.class);
                } else {
                    artintent = new Intent();
                    if (sel == 31) {
                        albumartbundle.putInt("source", 15421);
                        artintent.setClass(activity,
                                ActivityArtPicker.class);
                    } else {
                        albumartbundle.putInt("source", 35421);
                        artintent.setClass(activity,
                                ActivityArtPicker.class);
                    }
                }
                artintent.putExtras(albumartbundle);
                startActivityForResult(artintent, sel);
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;
            }
            case 30: {
                // Asks any app that can supply an image; onActivityResult case 30 saves the
                // returned URI.
                Intent gallery = new Intent();
                gallery.setType("image/*");
                gallery.setAction(Intent.ACTION_GET_CONTENT);

                startActivityForResult(Intent.createChooser(gallery,
                        getString(R.string.pick_art_app)),
                        30);
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;
            }
            case 75: {
                Bundle acb = new Bundle();
                acb.putString("artist", artistName);
                acb.putLong("artistid", artistId);
                Intent albumartintent = new Intent();
                albumartintent.setClass(activity, ArtCropperActivity.class);
                albumartintent.putExtras(acb);
                startActivityForResult(albumartintent, 75);
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void setTrackInfo(int type, long id, long subid, long extid, String label) {
        // The grid is redrawn only when the type or one of the ids changes. A change of label
        // alone is stored with the next real change, not on its own.
        if (type != playType || id != playId || subid != playSubId || extid != playExtraId) {
            playType = type;
            playId = id;
            playSubId = subid;
            playExtraId = extid;
            playLabel = label;
            if (gridView3 != null) {
                gridView3.invalidateViews();
            }
        }
    }

    @Override
    public final void onPlaylistChosen(int id, Uri uri) {
        // The playlist id is the last path segment of the URI and must parse as a long. A null URI
        // adds nothing, but action mode is still finished.
        if (uri != null) {
            long ids[];
            if (genre != null) {
                ids = MusicUtils.getTracksForArtistsInGenre(activity, selectedIds,
                        Long.valueOf(genre), sourceFilter);
            } else {
                ids = MusicUtils.getTracksForArtists(activity, selectedIds, sourceFilter);
            }
            MusicUtils.addToPlaylist(activity, ids,
                    Long.parseLong(uri.getLastPathSegment()));
        }
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public final void onItemSelected(int id, String name, long playlistId) {
        // Choice 3 adds the tracks to the playlist given by name and id. Choice 4 opens the
        // create-playlist dialog aimed at this fragment and leaves action mode open. Choice 12
        // queues the tracks.
        switch (id) {
            case 3: {
                long[] ids3;
                if (genre != null) {
                    ids3 = MusicUtils.getTracksForArtistsInGenre(activity, selectedIds,
                            Long.parseLong(genre), sourceFilter);
                } else {
                    ids3 = MusicUtils.getTracksForArtists(activity, selectedIds, sourceFilter);
                }
                MusicUtils.addToPlaylist(activity, ids3, name, playlistId);
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;
            }
            case 4: {
                CreatePlaylistDialog dialog = CreatePlaylistDialog.newInstance(themeIcons);
                // The dialog is added through a plain transaction with this fragment as its
                // target, so any result it reports reaches this fragment's listener methods.
                dialog.setTargetFragment(ArtistsFragment.this,
                        0);
                activity
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .add(dialog, "CreatePlaylistFragment")
                        .commit();
                break;
            }
            case 12: {
                enqueueTracks();
                if (actionMode != null) {
                    actionMode.finish();
                }
                break;
            }
            default:
                break;
        }
    }

    public final void onArtistsLoaded(Cursor newCursor) {
        // Deliveries that arrive before the adapter exists are ignored and cursor is left
        // unchanged.
        if (adapter != null) {
            cursor = newCursor;
            // The fast-scroll index setting is kept apart for genre and all-artist grids.
            if (settings.isArtistFastScrollEnabled(genre != null)) {
                adapter.setIndexerEnabled(true);
            } else {
                adapter.setIndexerEnabled(false);
            }
            // The prefetcher gets the cursor before the adapter swaps it in.
            artPreloader.loadCursor(newCursor);
            adapter.swapCursor(newCursor);
            // The artist count is stored only for the full, unsearched list, so it does not
            // reflect a genre or a search.
            if (restoreScroll && searchFilter == null && newCursor != null) {
                settings.setArtistCount(newCursor.getCount());
            }
            TrackUpdateCallback host = listener;
            if (newCursor != null) {
                newCursor.getCount();
            }
            host.onTrackChanged(this, searchFilter);
            loadArtwork();
            loaded = true;
        }
    }

    @Override
    public final void setPlaylistName(String filter) {
        if (TextUtils.isEmpty(filter)) {
            filter = null;
        }
        if ((filter != null || searchFilter != null)
                && (filter == null || !filter.equals(searchFilter))) {
            searchFilter = filter;
            showEmptyState();
            getLoaderManager().restartLoader(0, null, loaderCallbacks);
        }
    }

    @Override
    public final void stop() {
        // Marks content as shown and retries the art reload, which needs this flag.
        contentShown = true;
        loadArtwork();
    }

    private void applySort(MenuItem item, String sort) {
        // The sort order is stored separately for genre and all-artist grids, and the loader
        // restart applies it.
        settings.setArtistSortOrder(genre != null, sort);
        item.setChecked(true);
        getLoaderManager().restartLoader(0, null, loaderCallbacks);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 30:
                if (resultCode == Activity.RESULT_OK) {
                    // The progress dialog is indeterminate and cannot be cancelled. The image URI
                    // from the chooser and the current artist are handed to ArtSaveTask.
                    progressDialog = ProgressDialog.show(activity, "",
                            getString(R.string.dialog_saving_pic), true,
                            false);
                    new ArtSaveTask(activity, artistId, artistName,
                            data.getData(), new ArtistUpdateCallback(this,
                                    artistId, artistName)).execute();
                }
                break;
            case 36:
                if (resultCode == Activity.RESULT_OK) {
                    // Tag edits that succeed are passed on for processing; cancelled edits are
                    // ignored.
                    MusicUtils.handleTagEditResult(activity, data, true);
                }
                break;
            case 29:
            case 31:
            case 45:
            case 75:
                // Picker results count only when they report success in the "success" extra;
                // handler then performs the update.
                if (resultCode == Activity.RESULT_OK
                        && data.getBooleanExtra("success", false)) {
                    Intent updateIntent = new Intent();
                    updateIntent.putExtra("artist", artistName);
                    updateIntent.putExtra("artistid", artistId);
                    Message message = handler.obtainMessage(15528);
                    message.obj = updateIntent;
                    handler.sendMessage(message);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The host must be a SherlockFragmentActivity and a TrackUpdateCallback, or these casts throw
     * ClassCastException. It is cast to HostProvider later as well.
     */
    @Override
    public final void onAttach(Activity activity2) {
        // The casts below make the host the activity and the listener, so the host must be both a
        // SherlockFragmentActivity and a TrackUpdateCallback.
        super.onAttach(activity2);
        activity = (SherlockFragmentActivity) activity2;
        listener = (TrackUpdateCallback) activity2;
        // Settings must exist before onCreate, which calls loadSettings.
        settings = AppSettings.getInstance(activity, true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both factories set arguments, so getArguments() is non-null for instances they create.
        Bundle b = getArguments();
        genre = b.getString("genre");
        genreName = b.getString("genrename");
        showProgress = b.getBoolean("showprogress", true);

        // Restores the current artist, the selection arrays, the search and the content flag; the
        // multi-select state is restored later in onActivityCreated.
        if (savedInstanceState != null) {
            artistId = savedInstanceState.getLong("selectedartistid");
            artistName = savedInstanceState.getString("selectedartist");
            selectedPositions = savedInstanceState
                    .getIntArray("selectedartistpos");
            selectedIds = savedInstanceState.getLongArray("selectedartistids");
            searchFilter = savedInstanceState.getString("filter");
            contentShown = savedInstanceState.getBoolean("showcontent", false);
        }

        restoreScroll = genre == null;

        // Needs the activity set in onAttach; the same size is used for both the width and the
        // height of art.
        artSize = ArtworkDefaults.getArtSize(activity);
        loadSettings(true);
        settingsRevision = AppSettings.getSettingsVersion();
        // Created after loadSettings so that it receives the current showAll value.
        artPreloader = new ArtworkPrefetcher(activity,
                "artist art preloader", artSize, showAll);
        artPreloader.start();

        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Group 2 with orders 202 to 204 places these entries after lower-ordered ones.
        // setShowAsAction(0) keeps them in the overflow menu.
        themeIcons = ((HostProvider) activity).getWidgetHost();
        MenuItem item;
        SubMenu sub;
        item = menu
                .add(2, 49, 202, R.string.play_all)
                .setIcon(themeIcons.getPlayAllIcon());
        item.setShowAsAction(0);
        item = menu
                .add(2, 9, 203, R.string.shuffle_all).setIcon(
                        themeIcons.getShuffleAllIcon());
        item.setShowAsAction(0);

        sub = menu.addSubMenu(2, 56, 204, R.string.sort_title)
                .setIcon(themeIcons.getSortIcon());
        // MusicUtils fills the sort submenu from the settings, using the genre to pick which
        // stored choice to show.
        MusicUtils.buildSortMenu(sub, activity, settings, genre);

        item = menu.findItem(56);
        item.setShowAsAction(0);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 49: {
                // Play all and shuffle all act on every artist in the current cursor, not on the
                // selection, and do nothing when it is empty.
                long[] list2 = getTrackIds();
                if (list2 != null) {
                    MusicUtils.playAll(activity, list2, 0);
                }
                break;
            }
            case 9: {
                long[] list = getTrackIds();
                if (list != null) {
                    MusicUtils.shuffleAll(activity, list);
                }
                break;
            }
            case 67:
                // Stores the toggled fast-scroll state, then restarts the loader so
                // onArtistsLoaded applies the indexer.
                item.setChecked(!item.isChecked());
                settings.setArtistFastScrollEnabled(genre != null, item.isChecked());
                getLoaderManager().restartLoader(0, null, loaderCallbacks);
                break;
            case 57: {
                applySort(item, "sorting_title");
                break;
            }
            case 60: {
                applySort(item, "sorting_numalbums");
                break;
            }
            case 61: {
                applySort(item, "sorting_numsongs");
                break;
            }
            case 70:
                // Starts multi-select mode; the callback takes over, and the title shows the
                // adapter's current selected count.
                actionMode = activity
                        .startActionMode(multiSelectCallback);
                updateSelectionTitle();
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public final void onPause() {
        // Pairs with the registration in onResume.
        activity.unregisterReceiver(mediaReceiver);
        // The scroll position is saved only for the unfiltered, unsearched list, matching
        // restoreScrollPosition.
        if (restoreScroll && searchFilter == null && gridView3 != null) {
            savedScrollPosition = gridView3.getFirstVisiblePosition();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter f = new IntentFilter();
        f.addAction("com.music.playerpro.mp3players.artistartupdate");
        activity.registerReceiver(mediaReceiver, f);

        // Settings are reloaded only when their version changed while the fragment was paused; the
        // new version is stored either way.
        int revisionId = settingsRevision;
        settingsRevision = AppSettings.getSettingsVersion();

        if (revisionId != settingsRevision) {
            loadSettings(false);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outcicle) {
        // The first four values and the last two are read back in onCreate; multimode, ids and pos
        // are read in onActivityCreated to restore multi-select.
        outcicle.putLong("selectedartistid", artistId);
        outcicle.putString("selectedartist", artistName);
        outcicle.putIntArray("selectedartistpos", selectedPositions);
        outcicle.putLongArray("selectedartistids", selectedIds);
        if (adapter != null) {
            outcicle.putBoolean("multimode", adapter.isMultiSelectMode());
            outcicle.putLongArray("ids", adapter.getSelectedIds());
            outcicle.putIntArray("pos", adapter.getSelectedPositions());
        }
        outcicle.putString("filter", searchFilter);
        outcicle.putBoolean("showcontent", contentShown);
        super.onSaveInstanceState(outcicle);
    }

    @Override
    public final void onDeleteConfirmed() {
        // Resolves the selection to tracks in the same way as the other actions.
        long[] list;
        if (genre != null) {
            list = MusicUtils.getTracksForArtistsInGenre(activity, selectedIds,
                    Long.parseLong(genre), sourceFilter);
        } else {
            list = MusicUtils.getTracksForArtists(activity, selectedIds, sourceFilter);
        }

        // Any worker already attached under "DeleteItemsWorker" is removed and the new one added
        // in one transaction, so the tag never names two fragments.
        DeleteItemsFragment currentFragment = (DeleteItemsFragment) activity
                .getSupportFragmentManager().findFragmentByTag(
                        "DeleteItemsWorker");
        if (currentFragment != null) {
            DeleteItemsFragment fgdf = DeleteItemsFragment
                    .newInstance(list);
            FragmentTransaction fragmentTransaction =
                    activity.getSupportFragmentManager()
                            .beginTransaction();
            fragmentTransaction.remove(currentFragment);
            fragmentTransaction.add(fgdf, "DeleteItemsWorker");
            fragmentTransaction.commit();
        } else {
            DeleteItemsFragment fgdf = DeleteItemsFragment
                    .newInstance(list);
            activity.getSupportFragmentManager().beginTransaction()
                    .add(fgdf, "DeleteItemsWorker").commit();
        }
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public final String[] getPlaylistNames() {
        String[] title;

        if (cursor == null) {
            title = new String[]{(String) getString(R.string.working_artists), null};
        } else if (genreName != null) {
            title = new String[]{(String) genreName, null};
        } else {
            title = new String[]{(String) getString(R.string.artists_title), null};
        }

        return title;
    }

    @Override
    public final boolean isPlaying() {
        return false;
    }

    @Override
    public final int getQueueSize() {
        return R.string.filter_artists;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container,
                savedInstanceState);
        return view;
    }

    /**
     * Receives messages 15527 and 15528 from onSelect and onActivityResult; onDestroy clears its
     * queue.
     */
    final Handler handler = new ArtistMessageHandler2(this);

    @Override
    public final void onDestroy() {
        // Pending handler messages are removed first so none runs against a destroyed fragment;
        // then the task, dialog, prefetcher and action mode are shut down.
        handler.removeCallbacksAndMessages(null);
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

    /**
     * Each listener and callback below holds this fragment and is created with the instance;
     * onActivityCreated attaches them to the grid and the loader.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new ArtistItemClickListener2(this);

    final ActionMode.Callback multiSelectCallback = new ArtistActionModeCallback2(this);

    private final AdapterView.OnItemLongClickListener itemLongClickListener = new ArtistItemLongClickListener2(this);

    private final AbsListView.OnScrollListener scrollListener = new ArtistScrollListener(this);

    final LoaderManager.LoaderCallbacks loaderCallbacks = new ArtistLoaderCallbacks(this);

    /**
     * Registered in onActivityCreated and unregistered in onDestroyView, so it lives as long as
     * the view.
     */
    private final BroadcastReceiver mediaScanReceiver = new MediaMountReceiver(this);

    @Override
    public final void onDestroyView() {
        activity.unregisterReceiver(mediaScanReceiver);
        super.onDestroyView();
    }

    @TargetApi(11)
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        IntentFilter f = new IntentFilter();
        f.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        f.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        f.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        f.addAction("com.music.playerpro.mp3players.tageditor.actionmediatagmodified");
        // With a data scheme in the filter, only intents carrying a file URI match, including the
        // tag-modified action.
        f.addDataScheme("file");
        activity.registerReceiver(mediaScanReceiver, f);

        loaded = false;
        gridView3 = getGridView();
        gridView3.setOnItemClickListener(itemClickListener);
        gridView3.setOnItemLongClickListener(itemLongClickListener);
        gridView3.setVerticalFadingEdgeEnabled(false);
        gridView3.setFadingEdgeLength(0);
        gridView3.setFastScrollEnabled(true);
        // From API 16 the normal scrollbar is hidden, leaving only the fast-scroll thumb.
        if (Build.VERSION.SDK_INT >= 16) {
            gridView3.setVerticalScrollBarEnabled(false);
        }
        // -1 means no position has been recorded yet for the scroll listener.
        lastPosition = -1;
        gridView3.setOnScrollListener(scrollListener);

        themeIcons = ((HostProvider) activity).getWidgetHost();
        ProgressBar pb = (ProgressBar)getView().findViewById(android.R.id.progress);
        pb.setIndeterminateDrawable(themeIcons.getProgressDrawable());
        // The task is created once per instance. From API 11 it runs on the thread pool instead of
        // the default serial executor, so other AsyncTasks do not block it.
        if (loadTask == null) {
            loadTask = new ArtistBitmapTask(this, (byte) 0);
            if (Build.VERSION.SDK_INT >= 11) {
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                loadTask.execute();
            }
        }

        // A new adapter is built unless content is already shown and loading already started; the
        // constructor variant depends on the API level.
        if (contentShown != true || loadStarted != true) {
            if (Build.VERSION.SDK_INT >= 11) {
                adapter = new ArtistCursorAdapter(
                        this,
                        new String[]{}, new int[]{}, (byte) 0);
            } else {
                adapter = new ArtistCursorAdapter(
                        this,
                        new String[]{}, new int[]{});
            }
            // Without a progress bar, the adapter is attached and the grid shown at once, and both
            // flags are set. Otherwise the grid stays hidden and the adapter is not yet attached
            // here.
            if (!showProgress) {
                contentShown = true;
                loadStarted = true;
                setAdapter(adapter);
                setGridShown(true);
            } else {
                setGridShown(false);
            }
        }

        // Uses loader id 0, the same id every restartLoader call in this class uses.
        getLoaderManager().initLoader(0, null, loaderCallbacks);

        // Restores a multi-select session: restarts action mode, reselects the saved positions and
        // ids, then refreshes the menu and the title.
        if (savedInstanceState != null
                && savedInstanceState.getBoolean("multimode", false)) {
            actionMode = activity
                    .startActionMode(multiSelectCallback);
            adapter.toggleItems(savedInstanceState.getIntArray("pos"),
                    savedInstanceState.getLongArray("ids"));
            actionMode.invalidate();
            updateSelectionTitle();
        }
    }
}
