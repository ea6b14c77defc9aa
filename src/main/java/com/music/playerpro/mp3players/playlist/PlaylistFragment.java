/*
 * Lists playlists: a loader delivers MediaStore playlists, onCursorLoaded puts the playlist
 * store's smart playlists in front of them, and the merged cursor feeds the adapter. A selection
 * made in action mode or from a row popup is copied into selectedIds and selectedPositions.
 * perform then acts on it by menu item id: play, queue, favorite, rename, clear, edit or delete.
 * Dialogs report back through the callback methods, which end the action mode and reload the list.
 * The filter text, the selection and the multi-select state are saved in onSaveInstanceState and
 * restored in onCreate and onActivityCreated. onDestroy cancels pending tasks and handler messages
 * and dismisses the progress dialogs.
 */
package com.music.playerpro.mp3players.playlist;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.music.playerpro.mp3players.EventTracker;
import com.music.playerpro.mp3players.MediaPlaybackCallback;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artdialog.ClearedCallback;
import com.music.playerpro.mp3players.artdialog.CreatePlaylistDialog;
import com.music.playerpro.mp3players.artdialog.DeleteConfirmDialog;
import com.music.playerpro.mp3players.artdialog.OnDeleteConfirmedListener;
import com.music.playerpro.mp3players.artdialog.OnPlaylistChosenListener;
import com.music.playerpro.mp3players.artdialog.ProgressListFragment;
import com.music.playerpro.mp3players.artdialog.RenameCallback;
import com.music.playerpro.mp3players.artdialog.RenamePlaylistDialog;
import com.music.playerpro.mp3players.favorites.FavoritesStore;
import com.music.playerpro.mp3players.menu.MenuItemWrapper;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;

import java.util.ArrayList;

/**
 * The list of playlists: the smart playlists of {@link PlaylistStore} (negative ids) followed by
 * the MediaStore playlists. A tap reports the playlist to the host's
 * {@link EventTracker#recordEvent}; in read-only (shortcut) mode there is no multi-select.
 */
public final class PlaylistFragment extends ProgressListFragment implements MediaPlaybackCallback, RenameCallback,
		ClearedCallback, OnDeleteConfirmedListener, OnPlaylistChosenListener {
	/**
	 * The host, set in onAttach. The same object is also cast to EventTracker there and to
	 * HostProvider in onActivityCreated, so it must implement both or the casts throw
	 * ClassCastException.
	 */
	SherlockFragmentActivity activity;
	PlaylistCursorAdapter adapter;
	ActionMode actionMode;
	final ActionModeCallback actionModeCallback = new ActionModeCallback(this);
	/**
	 * The cursor the adapter shows, with smart rows first and MediaStore rows after, so list
	 * positions index straight into it. It is null until the first load, and getPlaylistNames
	 * switches its title on that.
	 */
	Cursor cursor;
	/** Rows above the playlists; none */
	int headerCount;
	/**
	 * Receives row taps, refreshes after favorites change, and the title with the current filter.
	 */
	EventTracker eventTracker;
	/**
	 * Comes from the "shortcut" argument. When true, onCreate turns off the options menu.
	 */
	boolean readOnly;
	/** The filter text, or null */
	String selection;
	final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new PlaylistLoaderCallbacks(this);
	final Handler handler = new PlaylistDialogHandler(this);
	final Handler artworkHandler = new PlaylistIntentHandler(this);
	ProgressDialog preparingDialog;
	ProgressDialog queueDialog;
	/**
	 * The action mode's selection. handleActionItem copies it into selectedPositions and
	 * selectedIds before acting.
	 */
	int[] checkedPositions;
	long[] checkedIds;
	/**
	 * Scratch result of resolvePendingId. It keeps its last value when the position can't be
	 * reached.
	 */
	long pendingId;
	/**
	 * selectedPlaylistId, selectedPlaylistName, selectedIds and selectedPositions are what perform
	 * and the dialog callbacks act on. They are saved and restored with the instance state, so a
	 * dialog that reports back after recreation still acts on the same playlists.
	 */
	long selectedPlaylistId;
	String selectedPlaylistName;
	long[] selectedIds;
	int[] selectedPositions;
	IconProvider skin;
	Drawable playlistIcon;
	Drawable autoPlaylistIcon;
	/**
	 * Set by onCursorLoaded and cleared in onActivityCreated. stop only shows the list once this
	 * is true.
	 */
	boolean listLoaded;
	boolean trackScroll;
	/**
	 * Every task in this list is cancelled in onDestroy.
	 */
	final ArrayList<AsyncTask> artworkTasks = new ArrayList<AsyncTask>();
	int artworkWidth;
	int artworkHeight;
	int artworkInset;
	private AppSettings settings;
	/**
	 * Set by stop and saved across recreation. Until it is set, setListEnabled can hide the list
	 * but not show it.
	 */
	private boolean showContent;
	/**
	 * Created once per instance. When the view is rebuilt on the same instance, onActivityCreated
	 * finds it set and loads the playlists at once instead of starting another icon load.
	 */
	private DrawableLoadTask iconTask;
	/**
	 * Registered in onActivityCreated and unregistered in onDestroyView, so each view lifetime
	 * holds exactly one registration.
	 */
	private final BroadcastReceiver mediaReceiver = new MediaStateReceiver(this);

	public static PlaylistFragment newInstance() {
		return newInstance(false);
	}

	/** @param shortcut Picking a playlist makes a launcher shortcut; the list is read-only */
	public static PlaylistFragment newInstance(boolean shortcut) {
		// The flag travels in the arguments bundle, which onCreate reads back as readOnly.
		PlaylistFragment fragment = new PlaylistFragment();
		Bundle args = new Bundle();
		args.putBoolean("shortcut", shortcut);
		fragment.setArguments(args);
		return fragment;
	}

	/** Whether any of the ids is a smart playlist */
	static boolean hasAutoPlaylist(long[] ids) {
		// Negative ids mark smart playlists. For {12, -3} the loop returns true at the second
		// element, and an empty array gives false.
		for (long id : ids) {
			if (id < 0) {
				return true;
			}
		}
		return false;
	}

	static boolean canSelectAll(long[] ids) {
		return hasAutoPlaylist(ids);
	}

	/**
	 * Fills the selection menu.
	 * @param single One playlist is selected
	 * @param hasAuto The selection holds a smart playlist
	 * @param id The single playlist's id
	 */
	final void populateMenu(Menu menu, boolean single, boolean hasAuto, long id) {
		// The menu is rebuilt from scratch on each call, so repeated calls don't duplicate items.
		// The item ids are the cases that perform switches on.
		menu.clear();
		menu.add(0, 5, 0, R.string.play_selection).setIcon(skin.getPlayIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 12, 0, R.string.enqueue).setIcon(skin.getEnqueueIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 77, 0, R.string.play_selection_next).setIcon(skin.getPlayNextIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 39, 0, R.string.shuffle).setIcon(skin.getShuffleIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		// Favorites hold MediaStore playlists only.
		if (!hasAuto)
			menu.add(0, 72, 0, R.string.add_to_favorites).setIcon(skin.getAddToFavoritesIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		// Rename is offered only for one playlist. A smart playlist (for example id -3) gets the
		// edit item 36, and a MediaStore playlist gets the clear item 79.
		if (single) {
			menu.add(0, 78, 0, R.string.renameplaylist).setIcon(skin.getEditIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			if (id < 0)
				menu.add(0, 36, 0, R.string.edit_item).setIcon(skin.getEditIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			else
				menu.add(0, 79, 0, R.string.clear_playlist).setIcon(skin.getClearIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		menu.add(0, 10, 0, R.string.delete_item).setIcon(skin.getDeleteIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	/** Sets pendingId (and the selected name) to the playlist at the position */
	final void resolvePendingId(int position) {
		// moveToPosition fails for positions outside the cursor. In that case pendingId and
		// selectedPlaylistName keep their earlier values.
		if (cursor != null && cursor.moveToPosition(position)) {
			pendingId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
			selectedPlaylistName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
		}
	}

	/** An action-mode item, on checkedIds and checkedPositions */
	final boolean handleActionItem(MenuItem item) {
		// Copying here lets perform serve action-mode items and row popups the same way.
		selectedIds = checkedIds;
		selectedPositions = checkedPositions;
		// The single id and name are refreshed only for a one-item selection. The rename, clear
		// and edit items that use them are offered only in that case.
		if (checkedPositions.length == 1) {
			resolvePendingId(checkedPositions[0]);
			selectedPlaylistId = pendingId;
		}
		return perform(item.getItemId());
	}

	/** A row popup item, on selectedIds and selectedPositions */
	final boolean handleMenuItem(MenuItemWrapper item) {
		return perform(item.getItemId());
	}

	private String[] selectedNames() {
		// An entry stays null when its position can't be reached in the cursor. The array is
		// parallel to selectedIds, so both selection arrays must have the same length.
		String[] names = new String[selectedPositions.length];
		for (int i = 0; i < names.length; i++) {
			if (cursor != null && cursor.moveToPosition(selectedPositions[i]))
				names[i] = cursor.getString(cursor.getColumnIndexOrThrow("name"));
		}
		return names;
	}

	private String libraryFilter() {
		// Returns null when the library filter is turned off, so track lookups are not filtered.
		return settings.isLibraryFilterEnabled() ? settings.getLibraryFilter() : null;
	}

	private void finishActionMode() {
		if (actionMode != null)
			actionMode.finish();
	}

	private boolean perform(int itemId) {
		// Every handled case except delete ends the action mode after the switch. Unknown ids end
		// it and report the item as not handled.
		switch (itemId) {
		case 5:
			// Each play or queue case first posts a handler message 500 ms ahead, then fetches the
			// tracks of all selected playlists, passing their names and the optional library
			// filter. The callback object decides what happens to the tracks.
			handler.sendEmptyMessageDelayed(0, 500);
			MusicUtils.getTracksForPlaylists(activity, selectedIds, selectedNames(), libraryFilter(), new PlayCallback(this));
			break;
		case 12:
			handler.sendEmptyMessageDelayed(1, 500);
			MusicUtils.getTracksForPlaylists(activity, selectedIds, selectedNames(), libraryFilter(), new QueueAddCallback(this));
			break;
		case 77:
			handler.sendEmptyMessageDelayed(1, 500);
			MusicUtils.getTracksForPlaylists(activity, selectedIds, selectedNames(), libraryFilter(), new QueuePlayCallback(this));
			break;
		case 39:
			handler.sendEmptyMessageDelayed(0, 500);
			MusicUtils.getTracksForPlaylists(activity, selectedIds, selectedNames(), libraryFilter(), new EnqueueCallback(this));
			break;
		case 72: {
			// One favorite is added per selected playlist, using the name at the same index as the
			// id.
			FavoritesStore favorites = FavoritesStore.getInstance(activity);
			String[] names = selectedNames();
			for (int i = 0; i < selectedIds.length; i++)
				favorites.addFavorite(-7, names[i], selectedIds[i], names[i], -1L, -1L);
			eventTracker.onRefresh();
			// The plural form follows the count: with 3 playlists, the quantity and the formatted
			// number are both 3.
			Toast.makeText(activity, getResources().getQuantityString(R.plurals.Nplayliststofavorites, selectedIds.length,
					selectedIds.length), Toast.LENGTH_SHORT).show();
			break;
		}
		case 78: {
			RenamePlaylistDialog dialog = RenamePlaylistDialog.newInstance(skin, selectedPlaylistId, selectedPlaylistName);
			dialog.setTargetFragment(this, 0);
			dialog.show(activity.getSupportFragmentManager(), "RenamePlaylistFragment");
			break;
		}
		// Clearing needs no dialog, so onCleared is called straight away to end the mode and
		// reload.
		case 79:
			MusicUtils.clearPlaylist(activity, selectedPlaylistName, selectedPlaylistId);
			onCleared();
			break;
		case 36: {
			// Request code 36 comes back to onActivityResult, which reloads the list after
			// editing.
			Intent intent = new Intent(activity, SPLEditActivity.class);
			intent.putExtra("playlistname", selectedPlaylistName);
			startActivityForResult(intent, 36);
			break;
		}
		case 10: {
			// A single playlist is named in the message. Several playlists get a plural message
			// with their count.
			String message = selectedIds.length == 1
					? getString(R.string.delete_playlist_desc, selectedPlaylistName)
					: getResources().getQuantityString(R.plurals.Nplaylistsdelete_desc, selectedIds.length, selectedIds.length);
			DeleteConfirmDialog dialog = DeleteConfirmDialog.newInstance(skin, message);
			dialog.setTargetFragment(this, 0);
			dialog.show(activity.getSupportFragmentManager(), "DeleteItemsFragment");
			// The selection stays until the dialog reports back.
			return true;
		}
		default:
			finishActionMode();
			return false;
		}
		finishActionMode();
		return true;
	}

	/** Shows the number of selected playlists as the action mode title */
	final void refreshSelectionUi() {
		if (actionMode != null)
			actionMode.setTitle(String.valueOf(adapter.getSelectedCount()));
	}

	/** Puts the smart playlists (filtered by the filter text) before the MediaStore ones */
	final void onCursorLoaded(Cursor data) {
		// The columns _id and name match the names read from MediaStore rows, so the merged cursor
		// is read with the same column lookups. Each smart row's id is its entry's type.
		MatrixCursor smart = new MatrixCursor(new String[] { "_id", "name" });
		PlaylistStore store = PlaylistStore.getInstance(activity);
		for (int type : new int[] { -1, -2, -3, -4, -5, -7, -20 }) {
			for (PlaylistEntry entry : store.getPlaylistsOfType(type)) {
				// Matching is a case-insensitive substring test: the filter "ROCK" matches
				// "Classic Rock".
				if (selection == null || entry.getName().toLowerCase().contains(selection.toLowerCase()))
					smart.addRow(new Object[] { Long.valueOf(entry.getType()), entry.getName() });
			}
		}
		// Without MediaStore data, only the smart rows are shown.
		cursor = data != null ? new MergeCursor(new Cursor[] { smart, data }) : smart;
		adapter.swapCursor(cursor);
		// The count is stored only when no filter is active, so it covers the whole list.
		if (selection == null)
			settings.setPlaylistCount(cursor.getCount());
		listLoaded = true;
		// Posting runs the refresher after this call has returned rather than inside it.
		handler.post(new PlaylistRefresher(this));
	}

	/** A playlist's art has arrived: its row is drawn again */
	final void playAll(String name, long id) {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/** Starts loading the playlists (once the icons are there) */
	final void loadPlaylists() {
		// getLoaderManager needs an attached fragment. initLoader reuses an existing loader and
		// its data.
		if (isAdded())
			getLoaderManager().initLoader(0, null, loaderCallbacks);
	}

	final void bindAdapter(PlaylistCursorAdapter adapter) {
		// Setting the adapter only when it differs avoids resetting the list for an unchanged
		// adapter.
		if (getListView().getAdapter() != adapter)
			setAdapter(adapter);
	}

	final void refreshTitle() {
		eventTracker.onTrackChanged(this, selection);
	}

	final void refreshEmptyState() {
		setEmptyText(skin.getEmptyIcon(), getString(selection == null ? R.string.no_playlists : R.string.no_playlists_found),
				skin.getEmptyTitleColor(), null, skin.getEmptyHintColor());
	}

	final void setListEnabled(boolean enabled) {
		// Hiding is always allowed, but showing waits until stop has set showContent.
		if (showContent || !enabled)
			setListShown(enabled);
		getListView().setEnabled(enabled);
	}

	private void reload() {
		// restartLoader drops the old results, unlike initLoader, so changes made by a dialog or
		// an editor appear in the list.
		if (isAdded())
			getLoaderManager().restartLoader(0, null, loaderCallbacks);
		new SettingsLoadTask(this).execute();
	}

	@Override
	public final void onRenamed(long playlistId, String oldPlaylistName, String newPlaylistName) {
		finishActionMode();
		reload();
	}

	@Override
	public final void onCleared() {
		finishActionMode();
		reload();
	}

	/** Deletes the selected playlists: MediaStore rows, or entries of the playlist store */
	@Override
	public final void onDeleteConfirmed() {
		String[] names = selectedNames();
		PlaylistStore store = PlaylistStore.getInstance(activity);
		for (int i = 0; i < selectedIds.length; i++) {
			if (selectedIds[i] < 0)
				store.removePlaylist(names[i]);
			else
				activity.getContentResolver().delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
						MediaStore.Audio.Playlists._ID + "=?", new String[] { String.valueOf(selectedIds[i]) });
		}
		finishActionMode();
		reload();
	}

	@Override
	public final void onPlaylistChosen(int key, Uri uri) {
		reload();
	}

	@Override
	public final void setTrackInfo(int trackNameId, long id, long artistId, long albumId, String path) {
	}

	/** Filters the playlists by name; empty text clears the filter */
	@Override
	public final void setPlaylistName(String playlistName) {
		// An empty filter is turned into null, so "" and null count as the same "no filter".
		if (TextUtils.isEmpty(playlistName))
			playlistName = null;
		// If the filter is unchanged, the method returns early and does not restart the load.
		if (playlistName == null ? selection == null : playlistName.equals(selection))
			return;
		selection = playlistName;
		if (isAdded())
			getLoaderManager().restartLoader(0, null, loaderCallbacks);
	}

	@Override
	public final String[] getPlaylistNames() {
		// The second element of the returned array is always null.
		return new String[] { getString(cursor == null ? R.string.working_playlists : R.string.playlists_title), null };
	}

	@Override
	public final boolean isPlaying() {
		return false;
	}

	/** Lets the list show once it is loaded */
	@Override
	public final void stop() {
		showContent = true;
		if (listLoaded && isAdded())
			setListShown(true);
	}

	/** The search hint (a string resource id) */
	@Override
	public final int getQueueSize() {
		return R.string.filter_playlists;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts throw if the host lacks SherlockFragmentActivity or EventTracker.
		this.activity = (SherlockFragmentActivity) activity;
		eventTracker = (EventTracker) activity;
		settings = AppSettings.getInstance(activity, true);
	}

	@Override
	public final void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Missing arguments count as not read-only.
		readOnly = getArguments() != null && getArguments().getBoolean("shortcut", false);
		// Fields are restored only on recreation. A fresh instance starts with no filter and no
		// selection.
		if (icicle != null) {
			selection = icicle.getString("filter");
			selectedPlaylistId = icicle.getLong("selectedplaylistid");
			selectedPlaylistName = icicle.getString("selectedplaylistname");
			selectedIds = icicle.getLongArray("selectedplaylistids");
			selectedPositions = icicle.getIntArray("selectedplaylistpos");
			showContent = icicle.getBoolean("showcontent", false);
		}
		// The artwork is square, one list dimension on each side.
		artworkWidth = getResources().getDimensionPixelSize(R.dimen.default_list_dimen);
		artworkHeight = artworkWidth;
		// In read-only mode no options menu is made, so new playlists can't be created from here.
		setHasOptionsMenu(!readOnly);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The skin must be set before the menus and the empty text use its icons and colors.
		skin = ((HostProvider) activity).getWidgetHost();

		IntentFilter f = new IntentFilter();
		f.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		f.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		f.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// An IntentFilter without a data scheme matches only intents that carry no data. The
		// scanner and unmount broadcasts carry a file: URI, so the scheme is needed for them to
		// arrive.
		f.addDataScheme("file");
		activity.registerReceiver(mediaReceiver, f);

		ListView listView = getListView();
		listView.setOnItemClickListener(new PlaylistRowClickListener(this));
		listView.setOnItemLongClickListener(new PlaylistItemLongClickListener(this));
		listView.setOnScrollListener(new PlaylistScrollListener(this));

		// A new adapter is made for each view. bindAdapter later attaches it to the list.
		adapter = new PlaylistCursorAdapter(this, new String[] {}, new int[] {}, (byte) 0);
		listLoaded = false;
		// The list stays hidden until a load finishes and stop allows it to show.
		setListShown(false);

		if (iconTask == null) {
			iconTask = new DrawableLoadTask(this, (byte) 0);
			iconTask.execute();
		} else {
			loadPlaylists();
		}

		// Restores multi-select: the mode is restarted and the saved positions and ids are toggled
		// back on.
		if (savedInstanceState != null && savedInstanceState.getBoolean("multimode", false)) {
			actionMode = activity.startActionMode(actionModeCallback);
			adapter.toggleSelections(savedInstanceState.getIntArray("pos"), savedInstanceState.getLongArray("ids"));
			actionMode.invalidate();
			refreshSelectionUi();
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Both request codes come from the smart-playlist editor, opened either to edit a playlist
		// or to create one.
		if (requestCode == 36 || requestCode == 81)
			reload();
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The skin is read again here so the menu icons come from the current host.
		skin = ((HostProvider) activity).getWidgetHost();
		// Both items sit in group 2 with orders 202 and 203, and they never show in the action
		// bar.
		menu.add(2, 80, 202, R.string.new_playlist).setIcon(skin.getAddToPlaylistIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(2, 81, 203, R.string.new_smart_playlist).setIcon(skin.getAddToPlaylistIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 80: {
			CreatePlaylistDialog dialog = CreatePlaylistDialog.newInstance(skin);
			dialog.setTargetFragment(this, 0);
			dialog.show(activity.getSupportFragmentManager(), "CreatePlaylistFragment");
			return true;
		}
		case 81:
			startActivityForResult(new Intent(activity, SPLEditActivity.class), 81);
			return true;
		default:
			return false;
		}
	}

	@Override
	public final void onDestroyView() {
		// This pairs with the registration in onActivityCreated. Unregistering a receiver that was
		// never registered throws.
		activity.unregisterReceiver(mediaReceiver);
		super.onDestroyView();
	}

	@Override
	public final void onDestroy() {
		// Dropping queued messages stops delayed posts, such as the 500 ms ones from perform, from
		// running after destruction.
		handler.removeCallbacksAndMessages(null);
		artworkHandler.removeCallbacksAndMessages(null);
		if (iconTask != null)
			iconTask.cancel(true);
		for (AsyncTask task : artworkTasks)
			task.cancel(true);
		if (preparingDialog != null) {
			preparingDialog.dismiss();
			preparingDialog = null;
		}
		if (queueDialog != null) {
			queueDialog.dismiss();
			queueDialog = null;
		}
		finishActionMode();
		super.onDestroy();
	}

	@Override
	public final void onSaveInstanceState(Bundle outcicle) {
		outcicle.putString("filter", selection);
		outcicle.putLong("selectedplaylistid", selectedPlaylistId);
		outcicle.putString("selectedplaylistname", selectedPlaylistName);
		outcicle.putLongArray("selectedplaylistids", selectedIds);
		outcicle.putIntArray("selectedplaylistpos", selectedPositions);
		outcicle.putBoolean("showcontent", showContent);
		// The adapter is null if the view was never created. The multi-select state is then not
		// saved.
		if (adapter != null) {
			outcicle.putBoolean("multimode", adapter.isSelectionMode());
			outcicle.putLongArray("ids", adapter.getSelectedIds());
			outcicle.putIntArray("pos", adapter.getSelectedPositions());
		}
		super.onSaveInstanceState(outcicle);
	}
}
