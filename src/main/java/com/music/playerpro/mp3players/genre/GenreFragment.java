/*
 * Shows the music genres in a grid fed by a loader whose cursor arrives in onCursorLoaded, and
 * reveals the rows only through refreshView once stop(), the placeholder art and a cursor are all
 * in place. selectPosition and the helper listener classes fill the selection fields, which the
 * action menu, the dialog callbacks and the activity results then read. Every play, queue,
 * playlist, edit or delete action first turns genre ids into track ids with
 * MusicUtils.resolveTrackIds, applying the library filter in selection. The scroll position lives
 * in three places: the current pair, the pair saved before a text filter was applied, and a static
 * pair shared across instances. Art changes come back as handler messages, broadcasts and
 * GenreArtTask callbacks.
 */
package com.music.playerpro.mp3players.genre;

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
import android.provider.BaseColumns;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.MediaPlaybackCallback;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.FragmentHost;
import com.music.playerpro.mp3players.DeleteItemsFragment;
import com.music.playerpro.mp3players.artdialog.AddToPlaylistDialog;
import com.music.playerpro.mp3players.artdialog.CreatePlaylistDialog;
import com.music.playerpro.mp3players.artdialog.DeleteConfirmDialog;
import com.music.playerpro.mp3players.artdialog.GenreArtCallback;
import com.music.playerpro.mp3players.artdialog.GenreArtDialog;
import com.music.playerpro.mp3players.artdialog.OnDeleteConfirmedListener;
import com.music.playerpro.mp3players.artdialog.OnItemSelectedListener;
import com.music.playerpro.mp3players.artdialog.OnPlaylistChosenListener;
import com.music.playerpro.mp3players.artdialog.ProgressGridFragment;
import com.music.playerpro.mp3players.artwork.ArtCropperActivity;
import com.music.playerpro.mp3players.artwork.ArtworkSaveTask;
import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;
import com.music.playerpro.mp3players.artwork.FileArtworkLoader;
import com.music.playerpro.mp3players.artwork.GenreArtTask;
import com.music.playerpro.mp3players.favorites.FavoritesStore;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.tageditor.EditActivity;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;


/**
 * Grid of music genres with multi-select actions, per-genre artwork and a text filter. Rows stay
 * hidden until stop() has been called, the placeholder art exists and a cursor has arrived (see
 * refreshView).
 */
public final class GenreFragment extends ProgressGridFragment implements MediaPlaybackCallback, GenreArtCallback,
        OnItemSelectedListener, OnPlaylistChosenListener, OnDeleteConfirmedListener {
    /**
     * Static, so the pair outlives this fragment and is shared by every instance. It is written
     * only while restoreScroll is set and no text filter is active, and it is read back when the
     * current pair is still -1.
     */
    private static int savedPosition;
    private static int savedTop;

    /**
     * Registered in onResume and unregistered in onPause. mediaReceiver is paired with
     * onActivityCreated and onDestroyView instead. Each unregister needs its matching register,
     * because Android throws IllegalArgumentException for a receiver that is not registered.
     */
    private final BroadcastReceiver genreArtReceiver = new GenreIntentReceiver2(this);
    private final BroadcastReceiver mediaReceiver = new MediaUnmountReceiver(this);

    IconProvider uiHost;
    AppSettings settings;
    ActionMode actionMode;
    Handler handler;
    SherlockFragmentActivity activity;
    GenreAdapter adapter;
    GridView listView;
    ProgressDialog dialog;
    private GenreArtLoadTask imageLoadTask;
    /**
     * setTrackInfo compares type, id and both args to detect a change; playingName is stored but
     * takes no part in that comparison.
     */
    private int playingType;
    private long playingId;
    private long playingArg1;
    private long playingArg2;
    private String playingName;
    /**
     * Single-selection values set by selectPosition. They are used by browse, art management,
     * editing of one genre and the delete message, and they survive recreation through
     * onSaveInstanceState.
     */
    long selectedId;
    String selectedName;
    /**
     * Parallel arrays, so index i of one matches index i of the other; the favorites action reads
     * them side by side.
     */
    int[] selectedPositions;
    long[] selectedIds;
    Cursor cursor;
    /**
     * Holds the text filter from setPlaylistName, with null meaning unfiltered; empty text is
     * turned into null before it gets here.
     */
    String sortOrder;
    /**
     * Stays false from onActivityCreated until the first cursor has been handed to the adapter.
     */
    boolean trackScroll;
    /**
     * Set once by refreshView, so the grid setup is posted at most once per fragment instance.
     */
    boolean listVisible;
    /**
     * A value of -1 means no position is known yet; restoreListPosition then falls back to the
     * static pair or to the top.
     */
    private int coarsePosition = -1;
    private int finePosition = -1;
    /**
     * Position before a text filter was applied, taken by saveListPosition(true) and restored when
     * the filter is cleared.
     */
    private int savedCoarsePosition;
    private int savedFinePosition;
    private boolean restoreScroll;
    /**
     * Set only by stop() and kept across recreation, so a restored fragment does not wait for
     * stop() again.
     */
    private boolean showContent;
    /**
     * The default tap action from settings; onModeCreate leaves out the menu item that duplicates
     * it.
     */
    String browseType;
    /**
     * Library filter from settings, or null when filtering is off; it is passed to every
     * resolveTrackIds call.
     */
    String selection;
    boolean autoUpdate;
    /**
     * Snapshot of AppSettings.getSettingsVersion(); onResume reloads settings only when the global
     * version has moved.
     */
    private int settingsVersion;
    int thumbSize;
    Drawable placeholder;
    FragmentHost fragmentHost;

    public GenreFragment() {
        // Created in the constructor so the handler exists before any callback can post to it;
        // onDestroy clears its queue.
        handler = new GenreHandler(this);
    }

    final void showArtSuccessToast(int count) {
        // The count selects the plural form and is also the format argument; for example, 3 gives
        // the plural text with 3 in it.
        String text = getResources().getQuantityString(R.plurals.genreart_success, count, count);
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The item ids here must match the cases in handleActionMenuClick. An item whose action equals
     * the configured default list action is omitted, because a plain tap already does it.
     */
    final void onModeCreate(Menu menu, boolean single, boolean hideArtOption) {
        // Clearing first makes a repeated call rebuild the menu instead of appending duplicate
        // items.
        menu.clear();
        // the item matching the default list action is left out
        if (!"play".equals(browseType))
            menu.add(0, 5, 0, R.string.play_selection).setIcon(uiHost.getPlayIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // For example, with browseType "enqueue", item 12 is skipped, and play and play next stay
        // visible.
        if (!"enqueue".equals(browseType))
            menu.add(0, 12, 0, R.string.enqueue).setIcon(uiHost.getEnqueueIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        if (!"play_next".equals(browseType))
            menu.add(0, 77, 0, R.string.play_selection_next).setIcon(uiHost.getPlayNextIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 39, 0, R.string.shuffle).setIcon(uiHost.getShuffleIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // Browsing needs exactly one genre, because case 27 passes the single selectedId and
        // selectedName.
        if (single && !"browse_tracks".equals(browseType))
            menu.add(0, 27, 0, R.string.browse).setIcon(uiHost.getBrowseIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 1, 0, R.string.add_to_playlist).setIcon(uiHost.getAddToPlaylistIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 72, 0, R.string.add_to_favorites).setIcon(uiHost.getAddToFavoritesIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        if (single && !hideArtOption)
            menu.add(0, 42, 0, R.string.manage_genre_art).setIcon(uiHost.getManageArtIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 36, 0, R.string.edit_item).setIcon(uiHost.getEditIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 10, 0, R.string.delete_item).setIcon(uiHost.getDeleteIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    final void updateGenreArt(String genreName, long genreId) {
        if (adapter == null)
            return;
        // The host is told about the genre before the rows are scanned, even when that genre's row
        // is off screen.
        fragmentHost.onTrackSelected(genreId);
        // Only the attached children are scanned; a genre scrolled out of view is left alone, and
        // its art is bound when its row is next shown.
        final int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            GenreRow holder = (GenreRow) listView.getChildAt(i).getTag();
            if (holder != null && holder.rowId == genreId) {
                ImageView icon = holder.iconView;
                Drawable art = ArtworkCache.getGenreArt(activity, Long.valueOf(genreId), genreName, thumbSize, thumbSize).drawable;
                // The first matching row ends the scan. The placeholder is set when the cache
                // returns no drawable, so stale art is replaced either way.
                if (art != null) {
                    icon.setImageDrawable(art);
                    return;
                }
                icon.setImageDrawable(placeholder);
                return;
            }
        }
    }

    final boolean handleActionMenuClick(MenuItem item) {
        switch (item.getItemId()) {
            case 1: {
                AddToPlaylistDialog dialog = AddToPlaylistDialog.newNowPlayingDialog(uiHost);
                // The target lets the dialog reach this fragment, which implements the
                // playlist-choice listeners handled below.
                dialog.setTargetFragment(this, 0);
                dialog.show(activity.getSupportFragmentManager(), "AddToPlaylistFragment");
                return true;
            }
            case 5: {
                // Genre ids become track ids filtered by selection, and playback starts at index 0
                // of that list.
                final long[] ids = MusicUtils.resolveTrackIds(activity, selectedIds, selection);
                MusicUtils.playAll(activity, ids, 0);
                if (actionMode != null)
                    actionMode.finish();
                return true;
            }
            // With one genre selected, the message names it through selectedName. Otherwise a
            // plural count is used. The warning text is appended in both cases.
            case 10: {
                final int count = selectedIds.length;
                String message = (count == 1
                        ? String.format(getString(R.string.delete_genre_desc), selectedName)
                        : getResources().getQuantityString(R.plurals.Ngenresdelete_desc, count, count))
                        + getString(R.string.delete_multiple_warning);
                // Confirmation comes back through onDeleteConfirmed, which performs the actual
                // deletion.
                DeleteConfirmDialog dialog = DeleteConfirmDialog.newInstance(uiHost, message);
                dialog.setTargetFragment(this, 0);
                dialog.show(activity.getSupportFragmentManager(), "DeleteItemsFragment");
                return true;
            }
            case 12: {
                final long[] ids = MusicUtils.resolveTrackIds(activity, selectedIds, selection);
                MusicUtils.enqueue(activity, ids);
                if (actionMode != null)
                    actionMode.finish();
                return true;
            }
            case 27:
                fragmentHost.onArtistAction("browse_tracks", selectedId, selectedName, true);
                if (actionMode != null)
                    actionMode.finish();
                return true;
            case 36: {
                Intent intent = new Intent();
                intent.setClass(activity, EditActivity.class);
                final long[] ids;
                // With one genre, the editor also gets the genre name and id, and the tracks come
                // from getTracksForGenre. With several genres, only the resolved track ids are
                // sent. The result returns with request code 36.
                if (selectedIds.length == 1) {
                    intent.putExtra("trackgenre", selectedName);
                    intent.putExtra("genreid", selectedId);
                    ids = MusicUtils.getTracksForGenre(activity, selectedId, selection);
                } else {
                    ids = MusicUtils.resolveTrackIds(activity, selectedIds, selection);
                }
                intent.putExtra("trackids", ids);
                // Request code 36 is handled in onActivityResult, where the tag edit result is
                // applied.
                startActivityForResult(intent, 36);
                if (actionMode != null)
                    actionMode.finish();
                return true;
            }
            case 39: {
                final long[] ids = MusicUtils.resolveTrackIds(activity, selectedIds, selection);
                MusicUtils.shuffleAll(activity, ids);
                if (actionMode != null)
                    actionMode.finish();
                return true;
            }
            case 42: {
                GenreArtDialog dialog = GenreArtDialog.newInstance(uiHost, FileArtworkLoader.lookup(selectedName));
                dialog.setTargetFragment(this, 0);
                dialog.show(activity.getSupportFragmentManager(), "ManageIllustrationFragment");
                return true;
            }
            case 72: {
                FavoritesStore favorites = FavoritesStore.getInstance(activity);
                // Each selected position is moved to on the shared cursor to read the name. Type
                // -3 is the type FavoritesStore.open matches against a genre id, and the name is
                // stored as the path too. addFavorite skips an entry with the same type, id and
                // name, so adding a genre again leaves one favorite.
                for (int i = 0; i < selectedPositions.length; i++) {
                    cursor.moveToPosition(selectedPositions[i]);
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    favorites.addFavorite(-3, name, selectedIds[i], name, -1L, -1L);
                    fragmentHost.onRefresh();
                }
                // The toast counts every selected genre, including any that addFavorite skipped as
                // already present.
                String text = getResources().getQuantityString(R.plurals.Ngenrestofavorites,
                        selectedPositions.length, selectedPositions.length);
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                if (actionMode != null)
                    actionMode.finish();
                return true;
            }
            case 77: {
                final long[] ids = MusicUtils.resolveTrackIds(activity, selectedIds, selection);
                MusicUtils.enqueue(activity, ids, 1);
                if (actionMode != null)
                    actionMode.finish();
                return true;
            }
            default:
                // Unknown ids still end the action mode, but return false so other handlers may
                // take the click.
                if (actionMode != null)
                    actionMode.finish();
                return false;
        }
    }

    final void selectPosition(int position) {
        // With no cursor yet, the previous selection values are kept. Moving the shared cursor
        // means later readers must position it themselves.
        if (cursor != null) {
            cursor.moveToPosition(position);
            selectedId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            selectedName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        }
    }

    /**
     * The firstLoad flag skips the restart, because onActivityCreated calls initLoader after
     * onCreate anyway.
     */
    private void reloadSettings(boolean firstLoad) {
        browseType = settings.getGenreDefaultAction();
        autoUpdate = settings.isShowArtwork();
        final String libraryFilterPrev = selection;
        if (settings.isLibraryFilterEnabled())
            selection = settings.getLibraryFilter();
        else
            selection = null;

        // Restarts only when the library filter changed. For example, prev null and new "x"
        // restarts; prev "x" and new null restarts; prev "x" and new "x" does not; prev null and
        // new null does not.
        if (!firstLoad && (libraryFilterPrev != null && !libraryFilterPrev.equals(selection) || libraryFilterPrev == null && selection != null))
            getLoaderManager().restartLoader(0, null, loaderCallbacks);
    }

    final void showArtClearedToast() {
        Toast.makeText(activity, getResources().getString(R.string.genreart_cleared), Toast.LENGTH_SHORT).show();
    }

    /**
     * While restoreScroll is set and no filter is active, the grid position goes to the static
     * pair first and is then copied into the current pair. Otherwise the current pair is read from
     * the grid directly. With force, the current pair is also copied into the saved-before-filter
     * pair.
     */
    private void saveListPosition(boolean force) {
        boolean storedPositionsValid = false;
        if (restoreScroll && sortOrder == null && listView != null) {
            storedPositionsValid = true;

            savedPosition = listView.getFirstVisiblePosition();
            View view = listView.getChildAt(0);
            // An empty grid has no child 0, so the previous top offset stays as it was.
            if (view != null)
                savedTop = view.getTop();
        }

        if (storedPositionsValid) {
            coarsePosition = savedPosition;
            finePosition = savedTop;
        } else if (listView != null) {
            coarsePosition = listView.getFirstVisiblePosition();
            final View view = listView.getChildAt(0);
            if (view != null)
                finePosition = view.getTop();
        }

        if (force) {
            savedCoarsePosition = coarsePosition;
            savedFinePosition = finePosition;
        }
    }

    public static GenreFragment newInstance() {
        GenreFragment f = new GenreFragment();
        // Empty arguments, so this fragment's options come only from AppSettings.
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    final ActionMode.Callback actionModeCallback = new GenreActionModeCallback2(this);

    final void updateActionTitle() {
        // actionMode must already be started; callers set it just before calling this.
        int selected = adapter.getSelectedCount();
        String title = getResources().getQuantityString(R.plurals.Ngenresselected, selected, selected);
        actionMode.setTitle(title);
    }

    final void restoreListPosition() {
        // Either half being -1 counts as unknown. Unfiltered with restoreScroll uses the static
        // pair; otherwise the grid goes to position 0, offset 0.
        if (coarsePosition == -1 || finePosition == -1) {
            if (restoreScroll && sortOrder == null) {
                coarsePosition = savedPosition;
                finePosition = savedTop;
            } else {
                coarsePosition = 0;
                finePosition = 0;
            }
        }
        listView.setSelectionFromTop(coarsePosition, finePosition);
    }

    final void updateEmptyView() {
        String emptyMessage = null;
        String emptySubtext = null;
        // With a filter, the message embeds the filter text and suggests checking the spelling;
        // without one, it reports an empty library.
        if (sortOrder != null) {
            emptyMessage = String.format(getString(R.string.empty_results), sortOrder);
            emptySubtext = getString(R.string.empty_check_spelling);
        } else {
            emptyMessage = getString(R.string.empty_genres);
            emptySubtext = getString(R.string.empty_transfer_music);
        }
        setEmptyText(uiHost.getEmptyIcon(), emptyMessage, uiHost.getEmptyTitleColor(), emptySubtext, uiHost.getEmptyHintColor());
    }

    private long[] getAllTrackIds() {
        // Returns null when there is no cursor or no rows, and callers skip playback then.
        if (cursor == null || cursor.getCount() <= 0)
            return null;

        long[] list = new long[cursor.getCount()];
        // Every row's _id is read, which leaves the shared cursor past the last row.
        cursor.moveToFirst();

        int idx = 0;
        final int colIdx = cursor.getColumnIndexOrThrow(BaseColumns._ID);
        do {
            list[idx++] = cursor.getLong(colIdx);
        } while (cursor.moveToNext());
        // The genre ids go through resolveTrackIds with the library filter, just as the
        // per-selection actions do.
        return MusicUtils.resolveTrackIds(activity, list, selection);
    }

    /**
     * Posts the refresh only once, guarded by listVisible. All four conditions can become true
     * in any order, so each of them calls this again.
     */
    final boolean refreshView() {
        if (showContent && !listVisible && placeholder != null && cursor != null) {
            listVisible = true;
            // Posting runs GenreSetupRunnable later on the grid's UI thread queue, not inside
            // whichever callback met the last condition.
            listView.post(new GenreSetupRunnable(this));
            return true;
        } else
            return false;
    }

    final void showArtFailureToast() {
        Toast.makeText(activity, getResources().getString(R.string.genreart_failure), Toast.LENGTH_SHORT).show();
    }

    /**
     * Each listener is a separate helper class holding this fragment, so it can read and change
     * the package-visible fields.
     */
    private final GridView.OnItemClickListener itemClickListener = new GenreItemClickListener2(this);
    private final GridView.OnItemLongClickListener itemLongClickListener = new GenreItemLongClickListener2(this);
    private final GridView.OnScrollListener scrollListener = new GenreScrollListener2(this);

    @Override
    public final void onOptionSelected(int command) {
        // Commands come from the genre art dialog opened by menu item 42, and every branch ends
        // the action mode.
        switch (command) {
            case 21:
                // This GenreArtTask is the one in this package, named in full because the imported
                // GenreArtTask belongs to the artwork package.
                new ArtworkSaveTask(activity, selectedId, selectedName, new com.music.playerpro.mp3players.genre.GenreArtTask(this, selectedName, selectedId)).execute();
                if (actionMode != null)
                    actionMode.finish();
                break;
            case 22: {
                Bundle b = new Bundle();
                b.putString("genre", selectedName);
                b.putLong("genreid", selectedId);
                Intent intent = new Intent();
                intent.setClass(activity, GenreActivityArtPicker.class);
                intent.putExtras(b);
                // The picker result returns with code 22 and is handled together with 74 in
                // onActivityResult.
                startActivityForResult(intent, 22);
                if (actionMode != null)
                    actionMode.finish();
                break;
            }
            case 23: {
                Intent intent2 = new Intent();
                intent2.putExtra("genre", selectedName);
                intent2.putExtra("genreid", selectedId);

                // The genre name and id travel in the message's Intent, so the handler does not
                // depend on the selection fields still holding them.
                Message msg = handler.obtainMessage(16427);
                msg.obj = intent2;
                handler.sendMessage(msg);

                if (actionMode != null)
                    actionMode.finish();
                break;
            }
            case 74: {
                Bundle b2 = new Bundle();
                b2.putString("genre", selectedName);
                b2.putLong("genreid", selectedId);
                Intent intent3 = new Intent();
                intent3.setClass(activity, ArtCropperActivity.class);
                intent3.putExtras(b2);
                startActivityForResult(intent3, 74);
                if (actionMode != null)
                    actionMode.finish();
                break;
            }
            case 43: {
                Intent intent4 = new Intent();
                intent4.setType("image/*");
                intent4.setAction("android.intent.action.GET_CONTENT");
                // The image chooser returns with code 43, and onActivityResult then saves the
                // picked image as the genre art.
                startActivityForResult(Intent.createChooser(intent4, getString(R.string.pick_art_app)), 43);
                if (actionMode != null)
                    actionMode.finish();
                break;
            }
        }
    }

    @Override
    public final void setTrackInfo(int type, long id, long arg1, long arg2, String name) {
        // Any change among the four compared values stores the new values and redraws the visible
        // rows. A change of name alone is ignored.
        if (type != playingType || id != playingId || arg1 != playingArg1 || arg2 != playingArg2) {
            playingType = type;
            playingId = id;
            playingArg1 = arg1;
            playingArg2 = arg2;
            playingName = name;
            if (listView != null)
                listView.invalidateViews();
        }
    }

    @Override
    public final void onPlaylistChosen(int id, Uri uri) {
        if (uri != null) {
            final long[] ids = MusicUtils.resolveTrackIds(activity, selectedIds, selection);
            // The playlist id is parsed from the Uri's last path segment, so that segment must be
            // numeric or parseLong throws. A null Uri adds nothing but still ends the mode.
            MusicUtils.addToPlaylist(activity, ids, Long.parseLong(uri.getLastPathSegment()));
        }
        if (actionMode != null)
            actionMode.finish();
    }

    @Override
    public final void onItemSelected(int id, String name, long playlistId) {
        // Case 4 opens the create-playlist dialog and leaves the action mode open, while cases 12
        // and 3 end it.
        switch (id) {
            case 12:
                long enqueueIds[] = MusicUtils.resolveTrackIds(activity, selectedIds, selection);
                MusicUtils.enqueue(activity, enqueueIds);
                if (actionMode != null)
                    actionMode.finish();
                break;
            case 3:
                final long[] ids = MusicUtils.resolveTrackIds(activity, selectedIds, selection);
                MusicUtils.addToPlaylist(activity, ids, name, playlistId);
                if (actionMode != null)
                    actionMode.finish();
                break;
            case 4:
                CreatePlaylistDialog dialog = CreatePlaylistDialog.newInstance(uiHost);
                dialog.setTargetFragment(this, 0);
                activity.getSupportFragmentManager().beginTransaction().add(dialog, "CreatePlaylistFragment").commit();
                break;
        }
    }

    public final void onCursorLoaded(Cursor cursor) {
        // Cursors arriving before onActivityCreated has built the adapter are ignored entirely,
        // including the cursor field.
        if (adapter != null) {
            this.cursor = cursor;
            // Sections are built at swapCursor, so they are switched on first.
            adapter.enableSections();
            adapter.swapCursor(cursor);
            // The genre count is stored only for the unfiltered list, so a filtered result never
            // overwrites it.
            if (restoreScroll && sortOrder == null && cursor != null)
                settings.setGenreCount(cursor.getCount());
            if (cursor != null)
                cursor.getCount();
            fragmentHost.onTrackChanged(this, sortOrder);
            // When refreshView posts the first setup, that setup handles the position. Otherwise,
            // if the grid is already visible, the position is restored right here.
            if (!refreshView() && listVisible)
                restoreListPosition();
            trackScroll = true;
        }
    }

    @Override
    public final void setPlaylistName(String playlistName) {
        // Normalising empty to null keeps the "unchanged" check below and the null tests on
        // sortOrder consistent.
        if (TextUtils.isEmpty(playlistName))
            playlistName = null;
        if (playlistName == null && sortOrder == null || playlistName != null && playlistName.equals(sortOrder))
            return;
        // For example, "rock" to null restores the pre-filter pair; null to "rock" saves the
        // current position with force and then jumps to the top; "rock" to "pop" jumps to the top
        // and keeps the pre-filter pair untouched.
        if (sortOrder != null && playlistName == null) {
            coarsePosition = savedCoarsePosition;
            finePosition = savedFinePosition;
        } else {
            if (sortOrder == null && playlistName != null)
                saveListPosition(true);
            coarsePosition = 0;
            finePosition = 0;
        }

        sortOrder = playlistName;
        updateEmptyView();

        // The loader is restarted so the list is loaded again for the new filter.
        getLoaderManager().restartLoader(0, null, loaderCallbacks);
    }

    @Override
    public final String[] getPlaylistNames() {
        // The first string is the working title until a cursor arrives, and the loaded title after
        // that.
        if (cursor == null)
            return new String[]{getString(R.string.working_genres), null};
        else
            return new String[]{getString(R.string.genres_title), null};
    }

    @Override
    public final boolean isPlaying() {
        return false;
    }

    @Override
    public final int getQueueSize() {
        return R.string.filter_genres;
    }

    @Override
    public final void onDeleteConfirmed() {
        DeleteItemsFragment deleteFragment;
        final long[] ids = MusicUtils.resolveTrackIds(activity, selectedIds, selection);
        deleteFragment = (DeleteItemsFragment) activity.getSupportFragmentManager().findFragmentByTag("DeleteItemsWorker");

        // Any existing worker with the same tag is removed in the same transaction that adds the
        // new one, so only one DeleteItemsWorker is attached.
        if (deleteFragment != null) {
            DeleteItemsFragment deleteFragment2 = DeleteItemsFragment.newInstance(ids);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.remove(deleteFragment);
            transaction.add(deleteFragment2, "DeleteItemsWorker");
            transaction.commit();
        } else {
            DeleteItemsFragment deleteFragment2 = DeleteItemsFragment.newInstance(ids);
            activity.getSupportFragmentManager().beginTransaction().add(deleteFragment2, "DeleteItemsWorker").commit();
        }
        if (actionMode != null)
            actionMode.finish();
    }

    /**
     * Allows content to be shown; the rows appear once the other refreshView conditions are
     * also met.
     */
    @Override
    public final void stop() {
        showContent = true;
        refreshView();
    }

    final LoaderManager.LoaderCallbacks loaderCallbacks = new GenreLoaderCallbacks2(this);

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        IntentFilter f = new IntentFilter();
        // The file data scheme is required, because these media broadcasts carry file Uris and a
        // filter without it would not match them.
        f.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        f.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        f.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        f.addAction("com.music.playerpro.mp3players.tageditor.actionmediatagmodified");
        f.addDataScheme("file");
        activity.registerReceiver(mediaReceiver, f);

        uiHost = ((HostProvider) activity).getWidgetHost();

        trackScroll = false;

        listView = getGridView();
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setFadingEdgeLength(0);
        listView.setFastScrollEnabled(true);
        if (Build.VERSION.SDK_INT >= 16)
            listView.setVerticalScrollBarEnabled(false);
        listView.setOnScrollListener(scrollListener);

        final ProgressBar progress = (ProgressBar) getView().findViewById(android.R.id.progress);
        progress.setIndeterminateDrawable(uiHost.getProgressDrawable());

        // The art load task starts only once per instance. From Honeycomb on it goes to the thread
        // pool, since execute() there runs tasks one at a time.
        if (imageLoadTask == null) {
            imageLoadTask = new GenreArtLoadTask(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                imageLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                imageLoadTask.execute();
        }

        // A new empty adapter is made unless the content is already showing, and the grid stays
        // hidden until refreshView's setup runs.
        if (!showContent || !listVisible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                adapter = new GenreAdapter(this, new String[]{}, new int[]{}, (byte) 0);
            else
                adapter = new GenreAdapter(this, new String[]{}, new int[]{});
            setGridShown(false);
        }

        getLoaderManager().initLoader(0, null, loaderCallbacks);

        // The multi-select restore relies on the adapter existing at this point and on the keys
        // written by onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.getBoolean("multimode", false)) {
            actionMode = activity.startActionMode(actionModeCallback);
            adapter.toggleSelections(savedInstanceState.getIntArray("pos"), savedInstanceState.getLongArray("ids"));
            actionMode.invalidate();
            updateActionTitle();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 22:
            case 74:
                if (resultCode == Activity.RESULT_OK) {
                    // The result must carry success set to true; the genre name and id are then
                    // posted so the handler can apply the new art.
                    final boolean success = intent.getBooleanExtra("success", false);
                    if (success) {
                        Intent intent2 = new Intent();
                        intent2.putExtra("genre", selectedName);
                        intent2.putExtra("genreid", selectedId);

                        Message msg = handler.obtainMessage(16428);
                        msg.obj = intent2;
                        handler.sendMessage(msg);
                    }
                }
                break;
            case 36:
                if (resultCode == Activity.RESULT_OK)
                    MusicUtils.handleTagEditResult(activity, intent, true);
                break;
            case 43:
                if (resultCode == Activity.RESULT_OK) {
                    // The dialog is indeterminate and not cancelable; keeping it in the field lets
                    // onDestroy dismiss it if the fragment dies first.
                    dialog = ProgressDialog.show(activity, "", getString(R.string.dialog_saving_genre_art), true, false);
                    new GenreArtTask(activity, selectedId, selectedName, intent.getData(), new GenreAddCallback(this, selectedId, selectedName)).execute();
                }
                break;
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity must be a SherlockFragmentActivity that also implements FragmentHost, or
        // these casts throw ClassCastException. Settings are fetched here because onCreate, which
        // runs after onAttach, reads them.
        this.activity = (SherlockFragmentActivity) activity;
        fragmentHost = (FragmentHost) activity;
        settings = AppSettings.getInstance(this.activity, true);
    }

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The keys mirror onSaveInstanceState. The adapter's own selection keys are read later, in
        // onActivityCreated, because the adapter does not exist yet here.
        if (icicle != null) {
            savedCoarsePosition = icicle.getInt("lastlistposcoursebf");
            savedFinePosition = icicle.getInt("lastlistposfinebf");
            coarsePosition = icicle.getInt("lastlistposcoursecur");
            finePosition = icicle.getInt("lastlistposfinecur");

            selectedId = icicle.getLong("selectedgenreid");
            selectedName = icicle.getString("selectedgenrename");
            selectedPositions = icicle.getIntArray("selectedgenrepos");
            selectedIds = icicle.getLongArray("selectedgenreids");

            sortOrder = icicle.getString("filter");
            showContent = icicle.getBoolean("showcontent", false);
        }

        restoreScroll = true;

        // This runs with firstLoad set, so no loader restart happens before the loader has been
        // created.
        reloadSettings(true);
        settingsVersion = AppSettings.getSettingsVersion();

        thumbSize = ArtworkDefaults.getArtSize(getActivity());

        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        uiHost = ((HostProvider) activity).getWidgetHost();
        // Both items sit in group 2, with order values 202 and 203, and stay in the overflow menu;
        // ids 49 and 9 are handled in onOptionsItemSelected.
        menu.add(2, 49, 202, R.string.play_all).setIcon(uiHost.getPlayAllIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(2, 9, 203, R.string.shuffle_all).setIcon(uiHost.getShuffleAllIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        // Pending handler messages are dropped so that none arrive after destruction. The art task
        // is cancelled with interruption allowed, and the progress dialog is dismissed.
        handler.removeCallbacksAndMessages(null);
        if (imageLoadTask != null)
            imageLoadTask.cancel(true);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (actionMode != null)
            actionMode.finish();
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // This matches the registration in onActivityCreated; the art receiver is paired
        // separately with onResume and onPause.
        activity.unregisterReceiver(mediaReceiver);
        super.onDestroyView();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 49: {
                // Plays every row of the current cursor, not just the selected genres, and does
                // nothing when the list is empty.
                final long[] ids = getAllTrackIds();
                if (ids != null)
                    MusicUtils.playAll(activity, ids, 0);
                break;
            }
            case 9: {
                final long[] ids = getAllTrackIds();
                if (ids != null)
                    MusicUtils.shuffleAll(activity, ids);
                break;
            }
            case 70:
                // Starts multi-select with nothing selected, so the title shows a count of zero.
                actionMode = activity.startActionMode(actionModeCallback);
                updateActionTitle();
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public final void onPause() {
        activity.unregisterReceiver(genreArtReceiver);
        // Without force, only the current pair and the static pair are updated; the pre-filter
        // pair is left alone.
        saveListPosition(false);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        IntentFilter f = new IntentFilter();
        f.addAction("com.music.playerpro.mp3players.genreartupdate");
        activity.registerReceiver(genreArtReceiver, f);

        final int settingsVersionPrev = settingsVersion;
        // The version is compared before and after refresh, so settings changed while paused are
        // applied on return.
        settingsVersion = AppSettings.getSettingsVersion();
        if (settingsVersionPrev != settingsVersion)
            reloadSettings(false);
    }

    @Override
    public final void onSaveInstanceState(Bundle outcicle) {
        outcicle.putInt("lastlistposcoursebf", savedCoarsePosition);
        outcicle.putInt("lastlistposfinebf", savedFinePosition);
        outcicle.putInt("lastlistposcoursecur", coarsePosition);
        outcicle.putInt("lastlistposfinecur", finePosition);

        outcicle.putLong("selectedgenreid", selectedId);
        outcicle.putString("selectedgenrename", selectedName);
        outcicle.putIntArray("selectedgenrepos", selectedPositions);
        outcicle.putLongArray("selectedgenreids", selectedIds);

        if (adapter != null) {
            // Written only when the adapter exists; onActivityCreated reads these back to restore
            // the action mode and its selection.
            outcicle.putBoolean("multimode", adapter.isSelectionMode());
            outcicle.putLongArray("ids", adapter.getSelectedIds());
            outcicle.putIntArray("pos", adapter.getSelectedPositions());
        }

        outcicle.putString("filter", sortOrder);
        outcicle.putBoolean("showcontent", showContent);
        super.onSaveInstanceState(outcicle);
    }
}
