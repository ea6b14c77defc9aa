/*
 * Shows the device's music genres in a list, fed by a loader cursor, and lets the user play,
 * enqueue, shuffle, browse, favorite, tag-edit, delete and manage artwork for one or more selected
 * genres through an action mode. onAttach captures the host activity and settings, onCreate
 * restores saved state, and onActivityCreated configures the list, starts image loading and
 * initializes loader 0. Each new cursor reaches setListCursor, which starts a one-time artwork
 * preload, swaps the adapter cursor and either posts the first content display or restores the
 * scroll position. Text filtering goes through setPlaylistName, which restarts the loader. Scroll
 * offsets are kept both per instance and in static fields shared by every instance.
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
import android.widget.ListView;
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
import com.music.playerpro.mp3players.artdialog.ProgressListFragment;
import com.music.playerpro.mp3players.artwork.ArtCropperActivity;
import com.music.playerpro.mp3players.artwork.ArtworkSaveTask;
import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.FileArtworkLoader;
import com.music.playerpro.mp3players.artwork.GenreArtTask;
import com.music.playerpro.mp3players.favorites.FavoritesStore;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.tageditor.EditActivity;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GenreListFragment extends ProgressListFragment implements MediaPlaybackCallback, GenreArtCallback,
        OnItemSelectedListener, OnPlaylistChosenListener, OnDeleteConfirmedListener {
    /**
     * Shared by all instances in the process, so an unfiltered list reopened in a new fragment can
     * return to its last scroll spot; written only by saveListPosition.
     */
    private static int savedPosition;
    private static int savedTop;

    /**
     * Registered in onResume and unregistered in onPause; listens for the genre art update
     * broadcast.
     */
    private final BroadcastReceiver genreArtReceiver = new GenreIntentReceiver(this);
    /**
     * Registered in onActivityCreated and unregistered in onDestroyView, so its lifetime follows
     * the view, not the resume state.
     */
    private final BroadcastReceiver mediaReceiver = new GenreMediaReceiver(this);

    IconProvider iconProvider;
    AppSettings settings;
    /**
     * Created in onCreate as a ConcurrentHashMap of genre id to drawable and handed to the preload
     * task, so it may be written from a background thread.
     */
    Map artCache;
    ActionMode actionMode;
    Handler handler;
    SherlockFragmentActivity activity;
    GenreListAdapter adapter;
    ListView listView;
    ProgressDialog progressDialog;
    private GenreImageLoadTask imageLoadTask;
    private GenrePreloadTask artworkTask;
    /**
     * Last now-playing values reported through setTrackInfo; compared there so the list is redrawn
     * only when they change.
     */
    private int playingType;
    private long playingId;
    private long playingArg1;
    private long playingArg2;
    private String playingName;
    long selectedGenreId;
    String selectedGenreName;
    /**
     * Parallel to selectedIds: entry i is the cursor row of the genre whose id is selectedIds[i],
     * which the favorites action relies on.
     */
    int[] selectedPositions;
    long[] selectedIds;
    Cursor cursor;
    String filterText;
    boolean cursorLoaded;
    /**
     * Set once the content-display runnable has been posted, so tryShowContent posts it at most
     * once per fragment.
     */
    boolean contentPosted;
    /**
     * Coarse is the first visible row and fine is that row's top pixel offset; -1 means no
     * position is known yet, which restoreListPosition treats as a fallback case.
     */
    private int coarsePosition = -1;
    private int finePosition = -1;
    /**
     * Position captured just before a filter is applied, restored when the filter is cleared.
     */
    private int savedCoarsePosition;
    private int savedFinePosition;
    private boolean restoreScroll;
    /**
     * Set by stop(); content stays hidden until this, the placeholder art and a cursor are all
     * present.
     */
    private boolean showContent;
    /**
     * Default action for a tapped genre; the matching entry is left out of the action menu.
     */
    String listAction;
    /**
     * Null when the library filter setting is off; passed to every track-id lookup so results
     * respect it.
     */
    String libraryFilter;
    boolean showArtwork;
    /**
     * Snapshot of the global settings version, compared in onResume to detect changed settings.
     */
    private int settingsVersion;
    int artworkSize;
    Drawable placeholderArt;
    FragmentHost host;

    /**
     * The handler is built here so it exists before any lifecycle callback can post to it;
     * onDestroy clears its queue.
     */
    public GenreListFragment() {
        handler = new GenreMessageHandler(this);
    }

    /**
     * The count both selects the plural form and fills the number placeholder, e.g. 3 gives the
     * plural text with "3".
     */
    final void showArtSuccessToast(int count) {
        String text = getResources().getQuantityString(R.plurals.genreart_success, count, count);
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds the selection-mode menu from scratch; single is true when exactly one genre is
     * selected, which is required for browse and art management. The item ids here are the cases
     * handled in onActionItemClicked.
     */
    final void buildActionMenu(Menu menu, boolean single, boolean hideArtOption) {
        menu.clear();
        // the item matching the default list action is left out
        if (!"play".equals(listAction))
            menu.add(0, 5, 0, R.string.play_selection).setIcon(iconProvider.getPlayIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        if (!"enqueue".equals(listAction))
            menu.add(0, 12, 0, R.string.enqueue).setIcon(iconProvider.getEnqueueIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        if (!"play_next".equals(listAction))
            menu.add(0, 77, 0, R.string.play_selection_next).setIcon(iconProvider.getPlayNextIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 39, 0, R.string.shuffle).setIcon(iconProvider.getShuffleIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        if (single && !"browse_tracks".equals(listAction))
            menu.add(0, 27, 0, R.string.browse).setIcon(iconProvider.getBrowseIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 1, 0, R.string.add_to_playlist).setIcon(iconProvider.getAddToPlaylistIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 72, 0, R.string.add_to_favorites).setIcon(iconProvider.getAddToFavoritesIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        if (single && !hideArtOption)
            menu.add(0, 42, 0, R.string.manage_genre_art).setIcon(iconProvider.getManageArtIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 36, 0, R.string.edit_item).setIcon(iconProvider.getEditIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 10, 0, R.string.delete_item).setIcon(iconProvider.getDeleteIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    /**
     * Tells the host, then scans only the currently attached row views for the one whose holder
     * matches genreId and sets its icon from the artwork cache, falling back to the placeholder.
     * Does nothing before the adapter exists; rows not on screen are not touched.
     */
    final void updateGenreArt(String genreName, long genreId) {
        if (adapter == null)
            return;
        host.onTrackSelected(genreId);
        final int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            GenreViewHolder holder = (GenreViewHolder) listView.getChildAt(i).getTag();
            if (holder != null && holder.rowId == genreId) {
                ImageView icon = holder.iconView;
                Drawable art = ArtworkCache.getGenreArt(activity, Long.valueOf(genreId), genreName, artworkSize, artworkSize).drawable;
                if (art != null) {
                    icon.setImageDrawable(art);
                    return;
                }
                icon.setImageDrawable(placeholderArt);
                return;
            }
        }
    }

    /**
     * Dispatches a selection-mode action. Most cases turn the selected genre ids into track ids
     * under the library filter and finish the action mode; the playlist, delete and art cases only
     * open a dialog targeting this fragment and leave the mode open, because the dialog's callback
     * needs the selection and finishes the mode itself.
     */
    final boolean onActionItemClicked(MenuItem item) {
        switch (item.getItemId()) {
            case 1: {
                AddToPlaylistDialog dialog = AddToPlaylistDialog.newNowPlayingDialog(iconProvider);
                dialog.setTargetFragment(this, 0);
                dialog.show(activity.getSupportFragmentManager(), "AddToPlaylistFragment");
                return true;
            }
            case 5: {
                final long[] ids = MusicUtils.resolveTrackIds(activity, selectedIds, libraryFilter);
                MusicUtils.playAll(activity, ids, 0);
                if (actionMode != null)
                    actionMode.finish();
                return true;
            }
            // With one genre the message names it; with three it uses the plural text for 3. The
            // multiple-delete warning is appended in both cases.
            case 10: {
                final int count = selectedIds.length;
                String message = (count == 1
                        ? String.format(getString(R.string.delete_genre_desc), selectedGenreName)
                        : getResources().getQuantityString(R.plurals.Ngenresdelete_desc, count, count))
                        + getString(R.string.delete_multiple_warning);
                DeleteConfirmDialog dialog = DeleteConfirmDialog.newInstance(iconProvider, message);
                dialog.setTargetFragment(this, 0);
                dialog.show(activity.getSupportFragmentManager(), "DeleteItemsFragment");
                return true;
            }
            case 12: {
                final long[] ids = MusicUtils.resolveTrackIds(activity, selectedIds, libraryFilter);
                MusicUtils.enqueue(activity, ids);
                if (actionMode != null)
                    actionMode.finish();
                return true;
            }
            case 27:
                host.onArtistAction("browse_tracks", selectedGenreId, selectedGenreName, true);
                if (actionMode != null)
                    actionMode.finish();
                return true;
            // A single genre passes its name and id and loads its tracks directly; several genres
            // are resolved together. Request code 36 is handled in onActivityResult.
            case 36: {
                Intent intent = new Intent();
                intent.setClass(activity, EditActivity.class);
                final long[] ids;
                if (selectedIds.length == 1) {
                    intent.putExtra("trackgenre", selectedGenreName);
                    intent.putExtra("genreid", selectedGenreId);
                    ids = MusicUtils.getTracksForGenre(activity, selectedGenreId, libraryFilter);
                } else {
                    ids = MusicUtils.resolveTrackIds(activity, selectedIds, libraryFilter);
                }
                intent.putExtra("trackids", ids);
                startActivityForResult(intent, 36);
                if (actionMode != null)
                    actionMode.finish();
                return true;
            }
            case 39: {
                final long[] ids = MusicUtils.resolveTrackIds(activity, selectedIds, libraryFilter);
                MusicUtils.shuffleAll(activity, ids);
                if (actionMode != null)
                    actionMode.finish();
                return true;
            }
            case 42: {
                GenreArtDialog dialog = GenreArtDialog.newInstance(iconProvider, FileArtworkLoader.lookup(selectedGenreName));
                dialog.setTargetFragment(this, 0);
                dialog.show(activity.getSupportFragmentManager(), "ManageIllustrationFragment");
                return true;
            }
            // Reads each selected row's name from the cursor by its saved position and stores it
            // with the matching id; the host is refreshed once per added genre, and one toast
            // reports the total.
            case 72: {
                FavoritesStore favorites = FavoritesStore.getInstance(activity);
                for (int i = 0; i < selectedPositions.length; i++) {
                    cursor.moveToPosition(selectedPositions[i]);
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    favorites.addFavorite(-3, name, selectedIds[i], name, -1L, -1L);
                    host.onRefresh();
                }
                String text = getResources().getQuantityString(R.plurals.Ngenrestofavorites,
                        selectedPositions.length, selectedPositions.length);
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                if (actionMode != null)
                    actionMode.finish();
                return true;
            }
            case 77: {
                final long[] ids = MusicUtils.resolveTrackIds(activity, selectedIds, libraryFilter);
                MusicUtils.enqueue(activity, ids, 1);
                if (actionMode != null)
                    actionMode.finish();
                return true;
            }
            // Unknown ids close selection mode and report the click as unhandled.
            default:
                if (actionMode != null)
                    actionMode.finish();
                return false;
        }
    }

    /**
     * Moves the shared cursor to the row and caches its id and name for later actions; no-op while
     * no cursor is loaded.
     */
    final void selectGenreAt(int position) {
        if (cursor != null) {
            cursor.moveToPosition(position);
            selectedGenreId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            selectedGenreName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        }
    }

    /**
     * Reads the default action, artwork flag and library filter. The loader is restarted only
     * after the first load and only when the filter changed: "a" to null, null to "a" or "a" to
     * "b" restart it, null to null does not. On first load the loader has not been initialized
     * yet.
     */
    private void reloadSettings(boolean firstLoad) {
        listAction = settings.getGenreDefaultAction();
        showArtwork = settings.isShowArtwork();
        final String libraryFilterPrev = libraryFilter;
        if (settings.isLibraryFilterEnabled())
            libraryFilter = settings.getLibraryFilter();
        else
            libraryFilter = null;

        if (!firstLoad && (libraryFilterPrev != null && !libraryFilterPrev.equals(libraryFilter) || libraryFilterPrev == null && libraryFilter != null))
            getLoaderManager().restartLoader(0, null, loaderCallbacks);
    }

    final void showArtClearedToast() {
        Toast.makeText(activity, getResources().getString(R.string.genreart_cleared), Toast.LENGTH_SHORT).show();
    }

    /**
     * With scroll restoring on and no filter, the current position also goes to the static fields
     * and then to the instance fields; otherwise only the instance fields are updated. force
     * additionally copies the result into the pre-filter slots. If the list has no child views the
     * pixel offset keeps its previous value.
     */
    private void saveListPosition(boolean force) {
        boolean storedPositionsValid = false;
        if (restoreScroll && filterText == null && listView != null) {
            storedPositionsValid = true;

            savedPosition = listView.getFirstVisiblePosition();
            View view = listView.getChildAt(0);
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

    /**
     * Returns a fragment with an empty arguments bundle.
     */
    public static GenreListFragment newInstance() {
        GenreListFragment f = new GenreListFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    final ActionMode.Callback actionModeCallback = new GenreActionModeCallback(this);

    /**
     * Requires an active action mode; the title shows the selected count in plural form.
     */
    final void updateTitle() {
        int selected = adapter.getSelectedCount();
        String title = getResources().getQuantityString(R.plurals.Ngenresselected, selected, selected);
        actionMode.setTitle(title);
    }

    /**
     * Applies the stored position. If either part is still -1, the unfiltered list falls back to
     * the static values and a filtered list to the top (0, 0).
     */
    final void restoreListPosition() {
        if (coarsePosition == -1 || finePosition == -1) {
            if (restoreScroll && filterText == null) {
                coarsePosition = savedPosition;
                finePosition = savedTop;
            } else {
                coarsePosition = 0;
                finePosition = 0;
            }
        }
        listView.setSelectionFromTop(coarsePosition, finePosition);
    }

    /**
     * A filtered list shows a no-results message containing the filter text and a spelling hint;
     * otherwise a no-genres message with a transfer hint.
     */
    final void updateEmptyView() {
        String emptyMessage = null;
        String emptySubtext = null;
        if (filterText != null) {
            emptyMessage = String.format(getString(R.string.empty_results), filterText);
            emptySubtext = getString(R.string.empty_check_spelling);
        } else {
            emptyMessage = getString(R.string.empty_genres);
            emptySubtext = getString(R.string.empty_transfer_music);
        }
        setEmptyText(iconProvider.getEmptyIcon(), emptyMessage, iconProvider.getEmptyTitleColor(), emptySubtext, iconProvider.getEmptyHintColor());
    }

    /**
     * Gathers every genre id from the cursor and resolves them to track ids; returns null when
     * there is no cursor or it has no rows. Leaves the cursor past its last row, so callers that
     * read rows must reposition it first.
     */
    private long[] getAllTrackIds() {
        if (cursor == null || cursor.getCount() <= 0)
            return null;

        long[] list = new long[cursor.getCount()];
        cursor.moveToFirst();

        int idx = 0;
        final int colIdx = cursor.getColumnIndexOrThrow(BaseColumns._ID);
        do {
            list[idx++] = cursor.getLong(colIdx);
        } while (cursor.moveToNext());
        return MusicUtils.resolveTrackIds(activity, list, libraryFilter);
    }

    /**
     * Returns true only when it posts the display runnable; setListCursor uses a false result
     * together with contentPosted to restore the position directly instead.
     */
    final boolean tryShowContent() {
        if (showContent && !contentPosted && placeholderArt != null && cursor != null) {
            contentPosted = true;
            listView.post(new GenreRefreshRunnable(this));
            return true;
        } else
            return false;
    }

    final void showArtFailureToast() {
        Toast.makeText(activity, getResources().getString(R.string.genreart_failure), Toast.LENGTH_SHORT).show();
    }

    private final ListView.OnItemClickListener itemClickListener = new GenreItemClickListener(this);
    private final ListView.OnItemLongClickListener itemLongClickListener = new GenreItemLongClickListener(this);
    private final ListView.OnScrollListener scrollListener = new GenreScrollListener(this);

    /**
     * Handles art management commands from the genre art dialog: saving, picking, clearing via a
     * handler message, cropping, or choosing an image from another app. Every case finishes the
     * action mode, and the request codes 22, 74 and 43 are answered in onActivityResult.
     */
    @Override
    public final void onOptionSelected(int command) {
        switch (command) {
            case 21:
                new ArtworkSaveTask(activity, selectedGenreId, selectedGenreName, new GenreUpdateTask(this, selectedGenreName, selectedGenreId)).execute();
                if (actionMode != null)
                    actionMode.finish();
                break;
            case 22: {
                Bundle b = new Bundle();
                b.putString("genre", selectedGenreName);
                b.putLong("genreid", selectedGenreId);
                Intent intent = new Intent();
                intent.setClass(activity, GenreActivityArtPicker.class);
                intent.putExtras(b);
                startActivityForResult(intent, 22);
                if (actionMode != null)
                    actionMode.finish();
                break;
            }
            case 23: {
                Intent intent2 = new Intent();
                intent2.putExtra("genre", selectedGenreName);
                intent2.putExtra("genreid", selectedGenreId);

                // Message 16427 carries the genre name and id to the handler instead of acting
                // here.
                Message msg = handler.obtainMessage(16427);
                msg.obj = intent2;
                handler.sendMessage(msg);

                if (actionMode != null)
                    actionMode.finish();
                break;
            }
            case 74: {
                Bundle b2 = new Bundle();
                b2.putString("genre", selectedGenreName);
                b2.putLong("genreid", selectedGenreId);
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
                startActivityForResult(Intent.createChooser(intent4, getString(R.string.pick_art_app)), 43);
                if (actionMode != null)
                    actionMode.finish();
                break;
            }
        }
    }

    /**
     * Only type, id and the two arguments are compared; a change of name alone does not redraw the
     * visible rows.
     */
    @Override
    public final void setTrackInfo(int type, long id, long arg1, long arg2, String name) {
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

    /**
     * The playlist id is the numeric last path segment of the chosen uri; a null uri adds nothing
     * but still ends selection mode.
     */
    @Override
    public final void onPlaylistChosen(int id, Uri uri) {
        if (uri != null) {
            final long[] ids = MusicUtils.resolveTrackIds(activity, selectedIds, libraryFilter);
            MusicUtils.addToPlaylist(activity, ids, Long.parseLong(uri.getLastPathSegment()));
        }
        if (actionMode != null)
            actionMode.finish();
    }

    /**
     * Id 12 enqueues and 3 adds to the named playlist, both ending selection mode. Id 4 opens the
     * create-playlist dialog and keeps the mode open so the selection is still there when the new
     * playlist comes back.
     */
    @Override
    public final void onItemSelected(int id, String name, long playlistId) {
        switch (id) {
            case 12:
                long enqueueIds[] = MusicUtils.resolveTrackIds(activity, selectedIds, libraryFilter);
                MusicUtils.enqueue(activity, enqueueIds);
                if (actionMode != null)
                    actionMode.finish();
                break;
            case 3:
                final long[] ids = MusicUtils.resolveTrackIds(activity, selectedIds, libraryFilter);
                MusicUtils.addToPlaylist(activity, ids, name, playlistId);
                if (actionMode != null)
                    actionMode.finish();
                break;
            case 4:
                CreatePlaylistDialog dialog = CreatePlaylistDialog.newInstance(iconProvider);
                dialog.setTargetFragment(this, 0);
                activity.getSupportFragmentManager().beginTransaction().add(dialog, "CreatePlaylistFragment").commit();
                break;
        }
    }

    /**
     * Ignored until the adapter exists. The first non-empty cursor starts the artwork preload with
     * columns 0 and 1 read as id and name, so the loader projection must keep that order; later
     * cursors do not start another preload. The genre count is saved only for the unfiltered list.
     */
    public final void setListCursor(Cursor cursor) {
        if (adapter != null) {
            if (cursor != null && cursor.getCount() > 0 && artworkTask == null) {
                final long[] genreIds = new long[cursor.getCount()];
                final String[] genreNames = new String[cursor.getCount()];
                cursor.moveToFirst();
                for (int i = 0; i < genreIds.length; ++i) {
                    genreIds[i] = cursor.getLong(0);
                    genreNames[i] = cursor.getString(1);
                    cursor.moveToNext();
                }
                artworkTask = new GenrePreloadTask(activity, artCache, genreIds, genreNames,
                        libraryFilter, artworkSize, showArtwork);
                artworkTask.execute();
            }
            this.cursor = cursor;
            adapter.swapCursor(cursor);
            if (restoreScroll && filterText == null && cursor != null)
                settings.setGenreCount(cursor.getCount());
            if (cursor != null)
                cursor.getCount();
            host.onTrackChanged(this, filterText);
            // The first eligible cursor posts the content display; later cursors restore the
            // stored scroll position at once.
            if (!tryShowContent() && contentPosted)
                restoreListPosition();
            adapter.enableSectionIndex();
            cursorLoaded = true;
        }
    }

    /**
     * Applies a text filter, with empty text treated as no filter and an unchanged filter ignored.
     * Clearing a filter restores the pre-filter position. Starting one from none saves the current
     * position first, and any new filter starts at the top. The loader is then restarted with the
     * new text.
     */
    @Override
    public final void setPlaylistName(String playlistName) {
        if (TextUtils.isEmpty(playlistName))
            playlistName = null;
        if (playlistName == null && filterText == null || playlistName != null && playlistName.equals(filterText))
            return;
        if (filterText != null && playlistName == null) {
            coarsePosition = savedCoarsePosition;
            finePosition = savedFinePosition;
        } else {
            if (filterText == null && playlistName != null)
                saveListPosition(true);
            coarsePosition = 0;
            finePosition = 0;
        }

        filterText = playlistName;
        updateEmptyView();

        getLoaderManager().restartLoader(0, null, loaderCallbacks);
    }

    /**
     * The title reads as working until the first cursor arrives.
     */
    @Override
    public final String[] getPlaylistNames() {
        if (cursor == null)
            return new String[]{getString(R.string.working_genres), null};
        else
            return new String[]{getString(R.string.genres_title), null};
    }

    @Override
    public final boolean isPlaying() {
        return false;
    }

    /**
     * Returns a string resource id, not a size.
     */
    @Override
    public final int getQueueSize() {
        return R.string.filter_genres;
    }

    /**
     * Only one worker fragment may hold the DeleteItemsWorker tag, so an existing one is removed
     * in the same transaction that adds the new one carrying the resolved track ids.
     */
    @Override
    public final void onDeleteConfirmed() {
        DeleteItemsFragment deleteFragment;
        final long[] ids = MusicUtils.resolveTrackIds(activity, selectedIds, libraryFilter);
        deleteFragment = (DeleteItemsFragment) activity.getSupportFragmentManager().findFragmentByTag("DeleteItemsWorker");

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
     * Allows the content to be shown and tries at once, in case the cursor and placeholder are
     * already ready.
     */
    @Override
    public final void stop() {
        showContent = true;
        tryShowContent();
    }

    final LoaderManager.LoaderCallbacks loaderCallbacks = new GenreLoaderCallbacks(this);

    /**
     * Registers the media receiver, prepares the list view, starts image loading once, creates the
     * adapter if content was not shown yet, initializes loader 0 and restores an interrupted
     * multi-selection.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        IntentFilter f = new IntentFilter();
        f.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        f.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        f.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        f.addAction("com.music.playerpro.mp3players.tageditor.actionmediatagmodified");
        // An IntentFilter that declares a data scheme matches only intents carrying data of that
        // scheme, so these broadcasts are received only when they come with a file URI.
        f.addDataScheme("file");
        activity.registerReceiver(mediaReceiver, f);

        iconProvider = ((HostProvider) activity).getWidgetHost();

        cursorLoaded = false;

        listView = getListView();
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setFadingEdgeLength(0);
        listView.setFastScrollEnabled(true);
        if (Build.VERSION.SDK_INT >= 16)
            listView.setVerticalScrollBarEnabled(false);
        listView.setOnScrollListener(scrollListener);

        final ProgressBar progress = (ProgressBar) getView().findViewById(android.R.id.progress);
        progress.setIndeterminateDrawable(iconProvider.getProgressDrawable());

        if (imageLoadTask == null) {
            imageLoadTask = new GenreImageLoadTask(this);
            // From Honeycomb on the default executor runs tasks one at a time; the thread pool
            // lets image loading run alongside other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                imageLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                imageLoadTask.execute();
        }

        // When the content was already shown, the existing adapter and its cursor are kept across
        // view recreation instead of starting empty with the progress indicator.
        if (!showContent || !contentPosted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                adapter = new GenreListAdapter(this, new String[]{}, new int[]{}, 0);
            else
                adapter = new GenreListAdapter(this, new String[]{}, new int[]{});
            setListShown(false);
        }

        getLoaderManager().initLoader(0, null, loaderCallbacks);

        // Restores a selection mode saved by onSaveInstanceState, using the saved row positions
        // and ids.
        if (savedInstanceState != null && savedInstanceState.getBoolean("multimode", false)) {
            actionMode = activity.startActionMode(actionModeCallback);
            adapter.toggleSelections(savedInstanceState.getIntArray("pos"), savedInstanceState.getLongArray("ids"));
            actionMode.invalidate();
            updateTitle();
        }
    }

    /**
     * Request codes 22 and 74 forward success to the handler as message 16428, 36 passes the tag
     * editor result on, and 43 saves the picked image as genre art behind a progress dialog that
     * the user cannot cancel.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 22:
            case 74:
                if (resultCode == Activity.RESULT_OK) {
                    final boolean success = intent.getBooleanExtra("success", false);
                    if (success) {
                        Intent intent2 = new Intent();
                        intent2.putExtra("genre", selectedGenreName);
                        intent2.putExtra("genreid", selectedGenreId);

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
                    progressDialog = ProgressDialog.show(activity, "", getString(R.string.dialog_saving_genre_art), true, false);
                    new GenreArtTask(activity, selectedGenreId, selectedGenreName, intent.getData(), new GenreAddDialogCallback(this, selectedGenreId, selectedGenreName)).execute();
                }
                break;
        }
    }

    /**
     * The host must be both a SherlockFragmentActivity and a FragmentHost, otherwise the casts
     * throw ClassCastException.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SherlockFragmentActivity) activity;
        host = (FragmentHost) activity;
        settings = AppSettings.getInstance(this.activity, true);
    }

    /**
     * Restores positions, selection, filter and display state using the keys written in
     * onSaveInstanceState, then reads settings without restarting the loader and records the
     * settings version.
     */
    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        if (icicle != null) {
            savedCoarsePosition = icicle.getInt("lastlistposcoursebf");
            savedFinePosition = icicle.getInt("lastlistposfinebf");
            coarsePosition = icicle.getInt("lastlistposcoursecur");
            finePosition = icicle.getInt("lastlistposfinecur");

            selectedGenreId = icicle.getLong("selectedgenreid");
            selectedGenreName = icicle.getString("selectedgenrename");
            selectedPositions = icicle.getIntArray("selectedgenrepos");
            selectedIds = icicle.getLongArray("selectedgenreids");

            filterText = icicle.getString("filter");
            showContent = icicle.getBoolean("showcontent", false);
        }

        restoreScroll = true;

        reloadSettings(true);
        settingsVersion = AppSettings.getSettingsVersion();

        artCache = new ConcurrentHashMap<Long, Drawable>();
        artworkSize = getResources().getDimensionPixelSize(R.dimen.default_list_dimen);

        setHasOptionsMenu(true);
    }

    /**
     * Both entries sit in group 2 at orders 202 and 203 and always stay in the overflow menu.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        iconProvider = ((HostProvider) activity).getWidgetHost();
        menu.add(2, 49, 202, R.string.play_all).setIcon(iconProvider.getPlayAllIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(2, 9, 203, R.string.shuffle_all).setIcon(iconProvider.getShuffleAllIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Clears queued handler messages first so none reach a destroyed fragment, then cancels both
     * background tasks with interruption, dismisses any progress dialog and closes selection mode.
     */
    @Override
    public final void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (imageLoadTask != null)
            imageLoadTask.cancel(true);
        if (artworkTask != null)
            artworkTask.cancel(true);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (actionMode != null)
            actionMode.finish();
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        activity.unregisterReceiver(mediaReceiver);
        super.onDestroyView();
    }

    /**
     * Play all and shuffle all act on every listed genre and do nothing when the list is empty; id
     * 70 enters selection mode.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 49: {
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
                actionMode = activity.startActionMode(actionModeCallback);
                updateTitle();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Saves the position without force so the pre-filter slots stay as they were.
     */
    @Override
    public final void onPause() {
        activity.unregisterReceiver(genreArtReceiver);
        saveListPosition(false);
        super.onPause();
    }

    /**
     * A settings version that changed while paused triggers a reload, which restarts the loader if
     * the library filter changed.
     */
    @Override
    public final void onResume() {
        super.onResume();

        IntentFilter f = new IntentFilter();
        f.addAction("com.music.playerpro.mp3players.genreartupdate");
        activity.registerReceiver(genreArtReceiver, f);

        final int settingsVersionPrev = settingsVersion;
        settingsVersion = AppSettings.getSettingsVersion();
        if (settingsVersionPrev != settingsVersion)
            reloadSettings(false);
    }

    /**
     * The multimode, ids and pos entries come from the adapter and are read back in
     * onActivityCreated; the other keys are read in onCreate.
     */
    @Override
    public final void onSaveInstanceState(Bundle outcicle) {
        outcicle.putInt("lastlistposcoursebf", savedCoarsePosition);
        outcicle.putInt("lastlistposfinebf", savedFinePosition);
        outcicle.putInt("lastlistposcoursecur", coarsePosition);
        outcicle.putInt("lastlistposfinecur", finePosition);

        outcicle.putLong("selectedgenreid", selectedGenreId);
        outcicle.putString("selectedgenrename", selectedGenreName);
        outcicle.putIntArray("selectedgenrepos", selectedPositions);
        outcicle.putLongArray("selectedgenreids", selectedIds);

        if (adapter != null) {
            outcicle.putBoolean("multimode", adapter.isSelectionMode());
            outcicle.putLongArray("ids", adapter.getSelectedIds());
            outcicle.putIntArray("pos", adapter.getSelectedPositions());
        }

        outcicle.putString("filter", filterText);
        outcicle.putBoolean("showcontent", showContent);
        super.onSaveInstanceState(outcicle);
    }
}
