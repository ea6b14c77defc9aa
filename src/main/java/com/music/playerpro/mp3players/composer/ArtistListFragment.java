/*
 * Shows composers in a grid. Each cursor passed to onCursorLoaded goes to the adapter and the
 * preloader. Together with stop() and the default art in defaultArt, that cursor decides when
 * showArtwork posts RefreshRunnable. Selection-mode actions turn the selected composer names into
 * track ids through MusicUtils.getTracksForComposers, honouring the library folder filter, and
 * then play, queue, edit, delete or add them to a playlist. Dialogs report back through the
 * listener interfaces this class implements. Pickers for art are started for a result, and a
 * success is forwarded to the handler as message 15528. Scroll positions are kept in instance
 * fields, in static fields shared by every instance, and in the saved-state bundle.
 */
package com.music.playerpro.mp3players.composer;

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
import com.music.playerpro.mp3players.ListViewCallback;
import com.music.playerpro.mp3players.MediaPlaybackCallback;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artdialog.AddToPlaylistDialog;
import com.music.playerpro.mp3players.artdialog.ArtistArtDialog;
import com.music.playerpro.mp3players.artdialog.CreatePlaylistDialog;
import com.music.playerpro.mp3players.artdialog.DeleteConfirmDialog;
import com.music.playerpro.mp3players.artdialog.OnDeleteConfirmedListener;
import com.music.playerpro.mp3players.artdialog.OnItemSelectedListener;
import com.music.playerpro.mp3players.artdialog.OnPlaylistChosenListener;
import com.music.playerpro.mp3players.artdialog.ProgressGridFragment;
import com.music.playerpro.mp3players.artdialog.SelectionListener;
import com.music.playerpro.mp3players.artist.ActivityArtistArtPicker;
import com.music.playerpro.mp3players.artist.ArtistGetInfoActivity;
import com.music.playerpro.mp3players.artwork.ActivityArtPicker;
import com.music.playerpro.mp3players.artwork.AlbumArtLoader;
import com.music.playerpro.mp3players.artwork.ArtCropperActivity;
import com.music.playerpro.mp3players.artwork.ArtSaveTask;
import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;
import com.music.playerpro.mp3players.artwork.MultiArtSaveTask;
import com.music.playerpro.mp3players.artwork.model.ArtworkSize;
import com.music.playerpro.mp3players.favorites.FavoritesStore;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.tageditor.EditActivity;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;

/**
 * Grid of the device's composers (setting "composergrid"), the grid twin of ComposerListFragment:
 * a tap runs the configured composer action, long-press or the row icon act on a selection, and
 * the host's text filter narrows the grid. The grid stays hidden until stop() was called, the
 * default art exists and a cursor has arrived (see showArtwork).
 */
public final class ArtistListFragment extends ProgressGridFragment implements MediaPlaybackCallback, SelectionListener, OnItemSelectedListener, OnPlaylistChosenListener, OnDeleteConfirmedListener {
	/**
	 * The last values passed to setTrackInfo. They are compared there so the grid is redrawn only
	 * when one of the first four changes.
	 */
	private int mode;
	private long itemId;
	private long firstExtra;
	private long secondExtra;
	private String label;
	/**
	 * Set in onAttach by a cast. The host must therefore be a SherlockFragmentActivity that also
	 * implements ListViewCallback and, from onActivityCreated on, HostProvider.
	 */
	SherlockFragmentActivity activity;
	ListViewCallback listener;
	AppSettings settings;
	/**
	 * Supplies icons and colours. It is fetched from the host in onActivityCreated and again in
	 * onCreateOptionsMenu.
	 */
	IconProvider artworkHelper;
	/**
	 * Created in onActivityCreated. It is null before that, which onCursorLoaded and refreshArtist
	 * check.
	 */
	ComposerAdapter2 adapter;
	GridView listView;
	ActionMode actionMode;
	/**
	 * The current cursor, read by position in the static helpers. Column 1 is read as the composer
	 * name in collectAllIds, getSelectedNames and the favourites action.
	 */
	Cursor cursor;
	/**
	 * Shown while an image picked from another app is being saved, and dismissed in onDestroy.
	 */
	ProgressDialog progressDialog;
	/** The action a tap runs (play, enqueue, browse_tracks ...). */
	String position;
	/** The host's text filter; null when none. */
	String filter;
	/** The library folder filter; null when off. */
	String filterValue;
	/**
	 * The selection the action mode works on. Name and id serve one-item actions; positions and
	 * names serve multi-item ones. All four are written to the saved state and read back in
	 * onCreate.
	 */
	String selectedComposer;
	long selectedArtistId;
	int[] selectedPositions;
	String[] selectedNames;
	/**
	 * The pixel size requested for art, both for cache lookups and for the preloader; set from
	 * ArtworkDefaults in onCreate.
	 */
	int artSize;
	/**
	 * Fallback drawable for cells without art. showArtwork waits until it is non-null.
	 */
	Drawable defaultArt;
	boolean showArt;
	boolean artistInfoEnabled;
	/** Set once the grid has been posted for showing (see showArtwork). */
	boolean restoreScroll;
	/** Set once a cursor has been loaded. */
	boolean fastScrollEnabled;
	/**
	 * Reset to -1 in onActivityCreated, before the scroll listener is attached.
	 */
	int lastFirstVisible;
	/**
	 * Started in onCreate and stopped in onDestroy. It receives each loaded cursor and is switched
	 * on or off by the show-art setting.
	 */
	ArtworkPreloader positionListener;
	/**
	 * Set by stop() and saved as "showcontent", so a recreated fragment can post the grid without
	 * waiting for another stop().
	 */
	private boolean contentShown;
	/**
	 * Set true in onCreate. It gates the recorded composer count and the use of the static scroll
	 * position.
	 */
	private boolean keepScroll;
	/**
	 * The current scroll position: first visible item and that item's top offset in pixels. -1
	 * means not yet known, which restoreScrollPosition resolves.
	 */
	private int coursePosition = -1;
	private int finePosition = -1;
	/**
	 * The unfiltered position captured when a text filter starts, and used again when the filter
	 * is cleared.
	 */
	private int bottomCoursePosition;
	private int bottomFinePosition;
	/**
	 * The settings version seen last. onResume compares it so that settings are applied again only
	 * after a change.
	 */
	private int lastSettingsHash;
	/**
	 * Kept so the task starts only once and can be cancelled in onDestroy.
	 */
	private ArtworkLoadTask2 loaderTask;

	/**
	 * Static, so the unfiltered position outlives this instance. It is used by any later instance
	 * that has no position of its own.
	 */
	private static int savedFirstPosition;
	private static int savedFirstOffset;

	/**
	 * Request codes. Each equals the onSelect item index or menu id that starts the activity, so
	 * onActivityResult can switch on them.
	 */
	private static final int ACTION_PICK_ARTIST_ART = 29;
	private static final int ACTION_PICK_OTHER_ART = 30;
	private static final int ACTION_PICK_ALBUM_ART_SERVER = 31;
	private static final int ACTION_EDIT_ITEM = 36;
	private static final int ACTION_PICK_ALBUM_ART_SEARCH = 45;
	private static final int ACTION_CROP_ARTIST_ART = 75;

	/**
	 * onSelect item 19 sends message 15527 and a successful picker result sends 15528. Each
	 * carries an Intent with the extras "artist" and "artistid".
	 */
	final Handler handler = new ArtistMessageHandler(this);
	final ActionMode.Callback actionModeCallback = new ActionModeCallback(this);
	final LoaderManager.LoaderCallbacks loaderCallbacks = new ComposerLoaderCallbacks(this);
	private final AdapterView.OnItemClickListener itemClickListener = new ComposerItemClickListener(this);
	private final AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);
	private final AbsListView.OnScrollListener scrollListener = new ScrollListener(this);
	/**
	 * mediaReceiver is registered in onActivityCreated and unregistered in onDestroyView.
	 * artistUpdateReceiver is paired with onResume and onPause instead.
	 */
	private final BroadcastReceiver mediaReceiver = new MediaUnmountReceiver2(this);
	private final BroadcastReceiver artistUpdateReceiver = new ArtistUpdateReceiver(this);

	/**
	 * Arguments are set even though empty, as for the other browser fragments.
	 */
	public static ArtistListFragment newInstance() {
		ArtistListFragment frag = new ArtistListFragment();
		frag.setArguments(new Bundle());
		return frag;
	}

	/**
	 * Item indices are the request codes of the pickers they start. Every branch ends selection
	 * mode after starting its work.
	 */
	@Override
	public final void onSelect(int itemIndex) {
		Bundle b;
		Intent intent;
		// Index 17 starts MultiArtSaveTask for the selected composer, 19 hands the request to the
		// handler, 29, 31, 45 and 75 open activities for a result, and 30 opens an app chooser for
		// any image.
		switch (itemIndex) {
			case 17:
				new MultiArtSaveTask(activity, -1L, selectedComposer, new ArtistQueryTask(this, selectedComposer, selectedArtistId)).execute();
				break;
			case 19:
				intent = new Intent();
				intent.putExtra("artist", selectedComposer);
				intent.putExtra("artistid", selectedArtistId);
				Message message = handler.obtainMessage(15527);
				message.obj = intent;
				handler.sendMessage(message);
				break;
			case 29:
				b = new Bundle();
				b.putString("artist", selectedComposer);
				b.putLong("artistid", selectedArtistId);
				b.putBoolean("composer", true);
				intent = new Intent();
				intent.setClass(activity, ActivityArtistArtPicker.class);
				intent.putExtras(b);
				startActivityForResult(intent, ACTION_PICK_ARTIST_ART);
				break;
			case 31:
			case 45:
				b = new Bundle();
				b.putString("artist", selectedComposer);
				b.putLong("artistid", selectedArtistId);
				// The source value tells the two picker entries apart: 15421 for item 31 and 35421
				// for item 45. The request code is the index itself, which matches
				// ACTION_PICK_ALBUM_ART_SERVER or ACTION_PICK_ALBUM_ART_SEARCH.
				b.putInt("source", itemIndex == 31 ? 15421 : 35421);
				b.putBoolean("composer", true);
				intent = new Intent();
				intent.setClass(activity, ActivityArtPicker.class);
				intent.putExtras(b);
				startActivityForResult(intent, itemIndex);
				break;
			case 30:
				Intent selectorIntent = new Intent();
				selectorIntent.setType("image/*");
				selectorIntent.setAction(Intent.ACTION_GET_CONTENT);
				// The choice returns as ACTION_PICK_OTHER_ART, with the image's Uri in the result
				// data.
				startActivityForResult(Intent.createChooser(selectorIntent, getString(R.string.pick_art_app)), ACTION_PICK_OTHER_ART);
				break;
			case 75:
				b = new Bundle();
				b.putString("artist", selectedComposer);
				b.putLong("artistid", selectedArtistId);
				b.putBoolean("composer", true);
				intent = new Intent();
				intent.setClass(activity, ArtCropperActivity.class);
				intent.putExtras(b);
				startActivityForResult(intent, ACTION_CROP_ARTIST_ART);
				break;
			default:
				// An unknown index returns without ending selection mode.
				return;
		}
		if (actionMode != null)
			actionMode.finish();
	}

	/**
	 * A change of the label alone redraws nothing.
	 */
	@Override
	public final void setTrackInfo(int mode, long itemId, long firstExtra, long secondExtra, String label) {
		if (mode != this.mode || itemId != this.itemId || firstExtra != this.firstExtra || secondExtra != this.secondExtra) {
			this.mode = mode;
			this.itemId = itemId;
			this.firstExtra = firstExtra;
			this.secondExtra = secondExtra;
			this.label = label;
			// invalidateViews rebinds the visible cells so they show the new state. There is no
			// grid before onActivityCreated.
			if (listView != null)
				listView.invalidateViews();
		}
	}

	@Override
	public final void onPlaylistChosen(int itemIndex, Uri uri) {
		// A null uri adds nothing, but selection mode still ends below.
		if (uri != null) {
			long[] ids = MusicUtils.getTracksForComposers(activity, selectedNames, filterValue);
			// The playlist id is the uri's last path segment, so ".../42" gives 42. A segment that
			// is not numeric throws NumberFormatException.
			MusicUtils.addToPlaylist(activity, ids, Long.parseLong(uri.getLastPathSegment()));
		}
		if (actionMode != null)
			actionMode.finish();
	}

	@Override
	public final void onItemSelected(int itemIndex, String result, long itemId) {
		switch (itemIndex) {
			// Index 4 opens the create dialog and leaves selection mode running. Indices 3 and 12
			// act at once and end it. Any other index does nothing.
			case 4:
				CreatePlaylistDialog dialog = CreatePlaylistDialog.newInstance(artworkHelper);
				dialog.setTargetFragment(this, 0);
				activity.getSupportFragmentManager().beginTransaction().add(dialog, "CreatePlaylistFragment").commit();
				break;
			case 3:
				long[] ids = MusicUtils.getTracksForComposers(activity, selectedNames, filterValue);
				MusicUtils.addToPlaylist(activity, ids, result, itemId);
				if (actionMode != null)
					actionMode.finish();
				break;
			case 12:
				MusicUtils.enqueue(activity, MusicUtils.getTracksForComposers(activity, selectedNames, filterValue));
				if (actionMode != null)
					actionMode.finish();
				break;
		}
	}

	@Override
	public final void onDeleteConfirmed() {
		// The ids are collected before anything else, while selectedNames still describes the
		// selection.
		final long[] ids = MusicUtils.getTracksForComposers(activity, selectedNames, filterValue);
		final String TAG = "DeleteItemsWorker";
		DeleteItemsFragment old = (DeleteItemsFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		// Any earlier worker under the same tag is removed in the same transaction, so only one
		// worker is left under that tag.
		if (old != null)
			ft.remove(old);
		ft.add(DeleteItemsFragment.newInstance(ids), TAG);
		ft.commit();
		if (actionMode != null)
			actionMode.finish();
	}

	/**
	 * Nothing happens until the adapter exists, which onActivityCreated creates.
	 */
	public final void onCursorLoaded(Cursor cursor) {
		if (adapter == null)
			return;
		this.cursor = cursor;
		// The section setting is read again on each load, so a change made in settings applies to
		// the new cursor.
		adapter.setSectionsEnabled(settings.isSectionIndexEnabled());
		positionListener.setCursor(cursor);
		adapter.swapCursor(cursor);
		// The composer count is recorded only for the unfiltered grid.
		if (keepScroll && filter == null && cursor != null)
			settings.setComposerCount(cursor.getCount());
		// The host is told which text filter these results belong to.
		listener.onTrackChanged(this, filter);
		// Restored here only when the grid was posted earlier and this call did not post it.
		if (!showArtwork() && restoreScroll)
			restoreScrollPosition();
		// This flag only records that a cursor arrived. The grid's own fast scroll was already
		// turned on in onActivityCreated.
		fastScrollEnabled = true;
	}

	/**
	 * actionMode must be non-null here.
	 */
	final void updateSelectionTitle() {
		int selected = adapter.getSelectedCount();
		// getQuantityString picks the plural form for the count and fills it in. For example, 3
		// selected gives the plural wording with 3.
		actionMode.setTitle(getResources().getQuantityString(R.plurals.Ncomposersselected, selected, selected));
	}

	/**
	 * Empty and null both mean no filter. Leaving a filter restores the position stored on entry;
	 * a new filter starts at the top.
	 */
	@Override
	public final void setPlaylistName(String playlistName) {
		if (TextUtils.isEmpty(playlistName))
			playlistName = null;
		// If the filter is unchanged, nothing is reloaded. For example, null to null, or "bach" to
		// "bach", returns here.
		if (playlistName == null && filter == null || playlistName != null && playlistName.equals(filter))
			return;
		if (filter != null && playlistName == null) {
			coursePosition = bottomCoursePosition;
			finePosition = bottomFinePosition;
		} else {
			// Only entering from the unfiltered grid saves the position. Going from one filter to
			// another keeps the bottom position saved earlier.
			if (filter == null)
				saveScrollPosition(true);
			coursePosition = 0;
			finePosition = 0;
		}
		// The filter is set before updateEmptyView, which reads it for its message.
		filter = playlistName;
		updateEmptyView();
		// Restarting loader 0 drops its old results and queries again.
		getLoaderManager().restartLoader(0, null, loaderCallbacks);
	}

	@Override
	public final String[] getPlaylistNames() {
		// The first slot changes from the loading title to the composers title once a cursor
		// exists. The second slot is null in both cases.
		if (cursor == null)
			return new String[]{getString(R.string.working_composers), null};
		else
			return new String[]{getString(R.string.composers_title), null};
	}

	@Override
	public final boolean isPlaying() {
		return false;
	}

	@Override
	public final int getQueueSize() {
		// This returns a string resource id, the filter hint, not a count.
		return R.string.filter_composers;
	}

	/**
	 * Marks content as shown and posts the grid if everything else is ready.
	 */
	@Override
	public final void stop() {
		contentShown = true;
		showArtwork();
	}

	/**
	 * Needs shown content, the default art and a cursor, and posts once. Returns true only when
	 * it posted the grid.
	 */
	final boolean showArtwork() {
		// restoreScroll doubles as the posted flag, so any call after the first post returns
		// false.
		if (!contentShown || restoreScroll || defaultArt == null || cursor == null)
			return false;
		restoreScroll = true;
		// Runs the refresh later on the UI thread, through the grid's message queue.
		listView.post(new RefreshRunnable(this));
		return true;
	}

	/**
	 * -1 marks a position never set: the unfiltered grid then falls back to the static saved
	 * position, a filtered one starts at the top.
	 */
	final void restoreScrollPosition() {
		if (coursePosition == -1 || finePosition == -1) {
			if (keepScroll && filter == null) {
				coursePosition = savedFirstPosition;
				finePosition = savedFirstOffset;
			} else {
				coursePosition = 0;
				finePosition = 0;
			}
		}
		// Puts item coursePosition finePosition pixels from the top. For example, (12, -30) shows
		// item 12 scrolled 30 px up.
		listView.setSelectionFromTop(coursePosition, finePosition);
	}

	final void updateEmptyView() {
		String line1;
		String line2;
		if (filter != null) {
			// For example, the filter "bach" is formatted into the empty_results text.
			line1 = String.format(getString(R.string.empty_results), filter);
			line2 = getString(R.string.empty_check_spelling);
		} else {
			line1 = getString(R.string.empty_composers);
			line2 = getString(R.string.empty_transfer_music);
		}
		setEmptyText(artworkHelper.getEmptyIcon(), line1, artworkHelper.getEmptyTitleColor(), line2, artworkHelper.getEmptyHintColor());
	}

	/**
	 * bottom also keeps the result for when a text filter is cleared.
	 */
	private void saveScrollPosition(boolean bottom) {
		View c;
		// The unfiltered grid also updates the static fields that later instances fall back on.
		if (keepScroll && filter == null && listView != null) {
			savedFirstPosition = listView.getFirstVisiblePosition();
			c = listView.getChildAt(0);
			// If no child is laid out, the previous offset is kept.
			if (c != null)
				savedFirstOffset = c.getTop();
			coursePosition = savedFirstPosition;
			finePosition = savedFirstOffset;
		} else if (listView != null) {
			coursePosition = listView.getFirstVisiblePosition();
			c = listView.getChildAt(0);
			if (c != null)
				finePosition = c.getTop();
		}
		// The pair is copied so that clearing a text filter can return to it.
		if (bottom) {
			bottomCoursePosition = coursePosition;
			bottomFinePosition = finePosition;
		}
	}

	/**
	 * Returns null when there are no rows.
	 */
	private long[] collectAllIds() {
		if (cursor == null || cursor.getCount() <= 0)
			return null;
		String[] composers = new String[cursor.getCount()];
		int i = 0;
		// This moves the shared cursor. Code that reads by position afterwards must move it again
		// itself.
		cursor.moveToFirst();
		do {
			composers[i++] = cursor.getString(1);
		} while (cursor.moveToNext());
		return MusicUtils.getTracksForComposers(activity, composers, filterValue);
	}

	private void applySettings(final boolean reset) {
		position = settings.getComposerDefaultAction();
		showArt = settings.isShowArtwork();
		String prevValue = filterValue;
		// If the folder filter is disabled, filterValue is null, which the track queries receive.
		if (settings.isLibraryFilterEnabled())
			filterValue = settings.getLibraryFilter();
		else
			filterValue = null;
		// reset skips the reload, as on the first call from onCreate.
		if (!reset && ((prevValue != null && !prevValue.equals(filterValue)) || (prevValue == null && filterValue != null)))
			getLoaderManager().restartLoader(0, null, loaderCallbacks);
		artistInfoEnabled = settings.isArtistInfoEnabled();
		// The preloader follows the show-art setting. It is null on the first call from onCreate.
		if (positionListener != null)
			positionListener.setNotify(showArt);
	}

	private void restartWithSort(MenuItem item, String sort) {
		// Called with "sorting_title" or "sorting_numsongs" from onOptionsItemSelected.
		settings.setComposerSort(sort);
		item.setChecked(true);
		getLoaderManager().restartLoader(0, null, loaderCallbacks);
	}

	/**
	 * These helpers are static and take the fragment, so code holding only a reference to it can
	 * call them.
	 */
	static void showArtFailureToast(ArtistListFragment fragment) {
		Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.composerart_failure), Toast.LENGTH_SHORT).show();
	}

	static void showUpdateResult(ArtistListFragment fragment, int count) {
		String text = fragment.getResources().getQuantityString(R.plurals.composerart_success, count, count);
		Toast.makeText(fragment.activity, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Only shows the composerart_cleared toast.
	 */
	static void refreshList(ArtistListFragment fragment) {
		Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.composerart_cleared), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Redraws the art of the visible cell showing the composer; the cell carries it in iconView.
	 */
	static void refreshArtist(ArtistListFragment fragment, String composer) {
		if (fragment.adapter == null)
			return;
		// The host is told first, even when the composer's cell is off screen.
		fragment.listener.onFilterChanged(composer);
		int childCount = fragment.listView.getChildCount();
		// Only laid-out children are scanned. The first cell whose holder matches the name gets
		// the art, and the method returns.
		for (int i = 0; i < childCount; i++) {
			ArtistViewHolder holder = (ArtistViewHolder) fragment.listView.getChildAt(i).getTag();
			if (holder != null && composer.equals(holder.artistName)) {
				// The art is fetched as an artSize by artSize square. When none exists, the
				// default art is shown.
				Drawable art = ArtworkCache.getArtwork(fragment.activity, null, composer, fragment.artSize, fragment.artSize).drawable;
				holder.iconView.setImageDrawable(art != null ? art : fragment.defaultArt);
				return;
			}
		}
	}

	/**
	 * With no cursor the previous selection is kept.
	 */
	static void selectFirst(ArtistListFragment fragment, int position) {
		if (fragment.cursor != null) {
			// getColumnIndexOrThrow throws if the cursor has no "_id" or "composer" column.
			fragment.cursor.moveToPosition(position);
			fragment.selectedArtistId = fragment.cursor.getLong(fragment.cursor.getColumnIndexOrThrow("_id"));
			fragment.selectedComposer = fragment.cursor.getString(fragment.cursor.getColumnIndexOrThrow("composer"));
		}
	}

	/**
	 * Returns null when the cursor is missing or empty.
	 */
	static String[] getSelectedNames(ArtistListFragment fragment, int[] positions) {
		if (fragment.cursor == null || fragment.cursor.getCount() <= 0)
			return null;
		String[] names = new String[positions.length];
		for (int i = 0; i < positions.length; i++) {
			// Each saved position is read from the current cursor, so the positions must still
			// match its rows.
			fragment.cursor.moveToPosition(positions[i]);
			names[i] = fragment.cursor.getString(1);
		}
		return names;
	}

	/**
	 * Fills the action menu; the action a tap already runs is left out.
	 */
	static void updateMenu(ArtistListFragment fragment, Menu menu, boolean single, boolean unknown) {
		IconProvider theme = fragment.artworkHelper;
		// The menu is cleared because it is rebuilt in full on each call.
		menu.clear();
		if (!"play".equals(fragment.position))
			menu.add(0, 5, 0, R.string.play_selection).setIcon(theme.getPlayIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		if (!"enqueue".equals(fragment.position))
			menu.add(0, 12, 0, R.string.enqueue).setIcon(theme.getEnqueueIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		if (!"play_next".equals(fragment.position))
			menu.add(0, 77, 0, R.string.play_selection_next).setIcon(theme.getPlayNextIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 39, 0, R.string.shuffle).setIcon(theme.getShuffleIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		if (single && !"browse_tracks".equals(fragment.position))
			menu.add(0, 27, 0, R.string.browse).setIcon(theme.getBrowseIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 1, 0, R.string.add_to_playlist).setIcon(theme.getAddToPlaylistIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 72, 0, R.string.add_to_favorites).setIcon(theme.getAddToFavoritesIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		// Info, art management and search are offered only for a single selection that is not
		// marked unknown. Art management also needs the artist-info setting.
		if (single && !unknown) {
			menu.add(0, 20, 0, R.string.get_artist_info).setIcon(theme.getInfoIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			if (fragment.artistInfoEnabled)
				menu.add(0, 41, 0, R.string.manage_artist_art).setIcon(theme.getManageArtIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		menu.add(0, 36, 0, R.string.edit_item).setIcon(theme.getEditIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		if (single && !unknown)
			menu.add(0, 37, 0, R.string.search_title).setIcon(theme.getSearchIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 10, 0, R.string.delete_item).setIcon(theme.getDeleteIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	/**
	 * Items 1, 10 and 41 open a dialog and leave the mode running for its answer; the others end
	 * it. Returns false for unknown ids.
	 */
	static boolean handleMenuItem(ArtistListFragment fragment, MenuItem item) {
		long[] ids;
		Intent intent;
		switch (item.getItemId()) {
			case 1:
				AddToPlaylistDialog playlistDialog = AddToPlaylistDialog.newNowPlayingDialog(fragment.artworkHelper);
				playlistDialog.setTargetFragment(fragment, 0);
				playlistDialog.show(fragment.activity.getSupportFragmentManager(), "AddToPlaylistFragment");
				return true;
			case 10:
				int count = fragment.selectedNames.length;
				// Exactly one item uses its name in the message. For example, 3 items use the
				// plural text with 3. The warning is appended in both cases.
				String message = (count == 1
						? String.format(fragment.getString(R.string.delete_composer_desc), fragment.selectedComposer)
						: fragment.getResources().getQuantityString(R.plurals.Ncomposersdelete_desc, count, count))
						+ fragment.getString(R.string.delete_multiple_warning);
				DeleteConfirmDialog deleteDialog = DeleteConfirmDialog.newInstance(fragment.artworkHelper, message);
				deleteDialog.setTargetFragment(fragment, 0);
				deleteDialog.show(fragment.activity.getSupportFragmentManager(), "DeleteItemsFragment");
				return true;
			case 41:
				ArtistArtDialog pictureDialog = ArtistArtDialog.newInstance(fragment.artworkHelper,
						AlbumArtLoader.getArtistImage(-1L, fragment.selectedComposer, ArtworkSize.LARGE) != null);
				pictureDialog.setTargetFragment(fragment, 0);
				pictureDialog.show(fragment.activity.getSupportFragmentManager(), "ManagePictureFragment");
				return true;
			case 5:
				// Items 5, 12, 77 and 39 all turn the selected names into ids through the folder
				// filter before playing, queueing or shuffling.
				ids = MusicUtils.getTracksForComposers(fragment.activity, fragment.selectedNames, fragment.filterValue);
				MusicUtils.playAll(fragment.activity, ids, 0);
				break;
			case 12:
				ids = MusicUtils.getTracksForComposers(fragment.activity, fragment.selectedNames, fragment.filterValue);
				MusicUtils.enqueue(fragment.activity, ids);
				break;
			case 77:
				ids = MusicUtils.getTracksForComposers(fragment.activity, fragment.selectedNames, fragment.filterValue);
				MusicUtils.enqueue(fragment.activity, ids, 1);
				break;
			case 39:
				ids = MusicUtils.getTracksForComposers(fragment.activity, fragment.selectedNames, fragment.filterValue);
				MusicUtils.shuffleAll(fragment.activity, ids);
				break;
			case 20:
				intent = new Intent();
				intent.setClass(fragment.activity, ArtistGetInfoActivity.class);
				intent.putExtra("artist", fragment.selectedComposer);
				intent.putExtra("artistid", fragment.selectedArtistId);
				intent.putExtra("composer", true);
				fragment.startActivity(intent);
				break;
			case 27:
				fragment.listener.onStringAction("browse_tracks", fragment.selectedComposer);
				break;
			case 36:
				intent = new Intent();
				intent.setClass(fragment.activity, EditActivity.class);
				// A single composer also passes its name and uses its own song list.
				if (fragment.selectedNames.length == 1) {
					intent.putExtra("trackcomposer", fragment.selectedComposer);
					ids = MusicUtils.getTracksForComposer(fragment.activity, fragment.selectedComposer, fragment.filterValue);
				} else {
					ids = MusicUtils.getTracksForComposers(fragment.activity, fragment.selectedNames, fragment.filterValue);
				}
				intent.putExtra("trackids", ids);
				fragment.startActivityForResult(intent, ACTION_EDIT_ITEM);
				break;
			case 37:
				intent = new Intent();
				intent.setAction("android.intent.action.MEDIA_SEARCH");
				// The NEW_TASK flag is set on the inner search intent, which the chooser then
				// wraps.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("android.intent.extra.artist", fragment.selectedComposer);
				intent.putExtra("android.intent.extra.focus", "vnd.android.cursor.item/artist");
				intent.putExtra("query", fragment.selectedComposer);
				fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.mediasearch, fragment.selectedComposer)));
				break;
			case 72:
				FavoritesStore favorites = FavoritesStore.getInstance(fragment.activity);
				// Each position is read from the cursor. The name goes in twice with -1 ids, and
				// the host refreshes after each add.
				for (int i = 0; i < fragment.selectedPositions.length; i++) {
					fragment.cursor.moveToPosition(fragment.selectedPositions[i]);
					String composer = fragment.cursor.getString(1);
					favorites.addFavorite(-8, composer, -1L, composer, -1L, -1L);
					fragment.listener.onRefresh();
				}
				String text = fragment.getResources().getQuantityString(R.plurals.Ncomposerstofavorites,
						fragment.selectedPositions.length, fragment.selectedPositions.length);
				Toast.makeText(fragment.activity, text, Toast.LENGTH_SHORT).show();
				break;
			default:
				if (fragment.actionMode != null)
					fragment.actionMode.finish();
				// An unknown id also ends selection mode, and reports the item as not handled.
				return false;
		}
		if (fragment.actionMode != null)
			fragment.actionMode.finish();
		return true;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		iFilter.addAction("com.music.playerpro.mp3players.tageditor.actionmediatagmodified");
		// With a data scheme set, only broadcasts whose data uses "file:" match this filter.
		iFilter.addDataScheme("file");
		activity.registerReceiver(mediaReceiver, iFilter);
		artworkHelper = ((HostProvider) activity).getWidgetHost();
		fastScrollEnabled = false;
		listView = getGridView();
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setFadingEdgeLength(0);
		listView.setFastScrollEnabled(true);
		// From API 16 on, the plain scrollbar is turned off, which leaves the fast-scroll thumb.
		if (Build.VERSION.SDK_INT >= 16)
			listView.setVerticalScrollBarEnabled(false);
		lastFirstVisible = -1;
		listView.setOnScrollListener(scrollListener);
		((ProgressBar) getView().findViewById(android.R.id.progress)).setIndeterminateDrawable(artworkHelper.getProgressDrawable());
		// The default art is built once per fragment instance, on the thread pool.
		if (loaderTask == null) {
			loaderTask = new ArtworkLoadTask2(this);
			// executeOnExecutor needs API 11, hence the HONEYCOMB target annotation.
			loaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		// A fresh adapter is made, and the grid hidden, unless the grid was already posted.
		if (!contentShown || !restoreScroll) {
			adapter = new ComposerAdapter2(this, new String[] {}, new int[] {}, (byte) 0);
			setGridShown(false);
		}
		// initLoader reuses an existing loader with id 0 after recreation instead of starting a
		// new query.
		getLoaderManager().initLoader(0, null, loaderCallbacks);
		// Reopens selection mode with the positions and ids that onSaveInstanceState stored, then
		// refreshes its menu and title.
		if (savedInstanceState != null && savedInstanceState.getBoolean("multimode", false)) {
			actionMode = activity.startActionMode(actionModeCallback);
			adapter.toggleSelections(savedInstanceState.getIntArray("pos"), savedInstanceState.getLongArray("ids"));
			actionMode.invalidate();
			updateSelectionTitle();
		}
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		switch (requestCode) {
			case ACTION_EDIT_ITEM:
				if (resultCode == Activity.RESULT_OK)
					MusicUtils.handleTagEditResult(activity, data, true);
				break;
			case ACTION_PICK_ALBUM_ART_SERVER:
			case ACTION_PICK_ALBUM_ART_SEARCH:
			case ACTION_PICK_ARTIST_ART:
			case ACTION_CROP_ARTIST_ART:
				// data is read only after RESULT_OK. The activity reports whether it succeeded in
				// the boolean extra "success".
				if (resultCode == Activity.RESULT_OK && data.getBooleanExtra("success", false)) {
					Intent intent = new Intent();
					intent.putExtra("artist", selectedComposer);
					intent.putExtra("artistid", selectedArtistId);
					Message message = handler.obtainMessage(15528);
					message.obj = intent;
					handler.sendMessage(message);
				}
				break;
			case ACTION_PICK_OTHER_ART:
				if (resultCode == Activity.RESULT_OK) {
					// The dialog is indeterminate and not cancelable. ArtistUpdateCallback2
					// receives the save outcome along with the composer's id and name.
					progressDialog = ProgressDialog.show(activity, "", getString(R.string.dialog_saving_composer_pic), true, false);
					new ArtSaveTask(activity, -1L, selectedComposer, data.getData(), new ArtistUpdateCallback2(this, selectedArtistId, selectedComposer)).execute();
				}
				break;
		}
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (SherlockFragmentActivity) activity;
		listener = (ListViewCallback) activity;
		settings = AppSettings.getInstance(this.activity, true);
	}

	@Override
	public final void onCreate(final Bundle saved) {
		super.onCreate(saved);
		// Restores the positions, selection, filter and contentShown. The keys "multimode", "ids"
		// and "pos" are read later, in onActivityCreated.
		if (saved != null) {
			bottomCoursePosition = saved.getInt("lastlistposcoursebf");
			bottomFinePosition = saved.getInt("lastlistposfinebf");
			coursePosition = saved.getInt("lastlistposcoursecur");
			finePosition = saved.getInt("lastlistposfinecur");
			selectedArtistId = saved.getLong("selectedcomposerid");
			selectedComposer = saved.getString("selectedcomposer");
			selectedPositions = saved.getIntArray("selectedcomposerpos");
			selectedNames = saved.getStringArray("selectedcomposernames");
			filter = saved.getString("filter");
			contentShown = saved.getBoolean("showcontent", false);
		}
		keepScroll = true;
		// artSize is set before the preloader, which is built with it two lines below.
		artSize = ArtworkDefaults.getArtSize(activity);
		applySettings(true);
		// The version is taken after the settings are applied, so onResume reapplies them only
		// after a later change.
		lastSettingsHash = AppSettings.getSettingsVersion();
		positionListener = new ArtworkPreloader(activity, "composer art preloader", artSize, showArt);
		positionListener.start();
		setHasOptionsMenu(true);
	}

	@Override
	public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		artworkHelper = ((HostProvider) activity).getWidgetHost();
		// Group 2 and orders 202 to 204 place these items in the host's overflow menu.
		menu.add(2, 49, 202, R.string.play_all).setIcon(artworkHelper.getPlayAllIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(2, 9, 203, R.string.shuffle_all).setIcon(artworkHelper.getShuffleAllIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		SubMenu subMenu = menu.addSubMenu(2, 56, 204, R.string.sort_title).setIcon(artworkHelper.getSortIcon());
		MusicUtils.buildSortMenu(subMenu, activity, settings);
		// The sort submenu's item is looked up by id 56 to set how it shows.
		menu.findItem(56).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public final void onDestroy() {
		// Pending messages are dropped so that none runs after the fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
		if (loaderTask != null)
			loaderTask.cancel(true);
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (positionListener != null)
			positionListener.stop();
		if (actionMode != null)
			actionMode.finish();
		super.onDestroy();
	}

	@Override
	public final void onDestroyView() {
		// Pairs with the registration in onActivityCreated.
		activity.unregisterReceiver(mediaReceiver);
		super.onDestroyView();
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		long[] ids;
		switch (item.getItemId()) {
			case 49:
				// This is null when there are no rows, so nothing plays.
				ids = collectAllIds();
				if (ids != null)
					MusicUtils.playAll(activity, ids, 0);
				break;
			case 9:
				ids = collectAllIds();
				if (ids != null)
					MusicUtils.shuffleAll(activity, ids);
				break;
			case 57:
				restartWithSort(item, "sorting_title");
				break;
			case 61:
				restartWithSort(item, "sorting_numsongs");
				break;
			case 67:
				// Item 67 flips its own check state, stores it as the composer filter, and
				// reloads.
				item.setChecked(!item.isChecked());
				settings.setComposerFilter(item.isChecked());
				getLoaderManager().restartLoader(0, null, loaderCallbacks);
				break;
			case 70:
				// Starts selection mode from the menu and sets its title from the adapter's
				// current count.
				actionMode = activity.startActionMode(actionModeCallback);
				updateSelectionTitle();
				break;
			default:
				return false;
		}
		return true;
	}

	@Override
	public final void onPause() {
		activity.unregisterReceiver(artistUpdateReceiver);
		// false keeps the position for this instance only, without touching the pre-filter pair.
		saveScrollPosition(false);
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.music.playerpro.mp3players.artistartupdate");
		activity.registerReceiver(artistUpdateReceiver, intentFilter);
		// For example, with version 4 stored and 5 now, applySettings(false) runs and may reload
		// the grid.
		int currentSettings = lastSettingsHash;
		lastSettingsHash = AppSettings.getSettingsVersion();
		if (currentSettings != lastSettingsHash)
			applySettings(false);
	}

	/**
	 * Keys must match those read back in onCreate and onActivityCreated.
	 */
	@Override
	public final void onSaveInstanceState(final Bundle outState) {
		outState.putInt("lastlistposcoursebf", bottomCoursePosition);
		outState.putInt("lastlistposfinebf", bottomFinePosition);
		outState.putInt("lastlistposcoursecur", coursePosition);
		outState.putInt("lastlistposfinecur", finePosition);
		outState.putLong("selectedcomposerid", selectedArtistId);
		outState.putString("selectedcomposer", selectedComposer);
		outState.putIntArray("selectedcomposerpos", selectedPositions);
		outState.putStringArray("selectedcomposernames", selectedNames);
		// Selection state is saved only once the adapter exists. Otherwise onActivityCreated reads
		// "multimode" as false.
		if (adapter != null) {
			outState.putBoolean("multimode", adapter.isMultiSelect());
			outState.putLongArray("ids", adapter.getSelectedIds());
			outState.putIntArray("pos", adapter.getSelectedPositions());
		}
		outState.putString("filter", filter);
		outState.putBoolean("showcontent", contentShown);
		super.onSaveInstanceState(outState);
	}
}
