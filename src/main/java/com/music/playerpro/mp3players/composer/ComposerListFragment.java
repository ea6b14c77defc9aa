/*
 * Shows the library's composers as a list and lets the user play, queue, shuffle, add to a
 * playlist or favorites, edit tags, delete, search or manage pictures for one or more chosen
 * composers. Rows come from a loader whose callbacks hand each new cursor to onCursorLoaded, which
 * feeds both ComposerAdapter and an artwork prefetcher. Helper classes fill the selection fields
 * (selectedNames, selectedPositions, selectedComposer, selectedComposerId), and the action
 * handlers here turn those names into track ids through MusicUtils, always passing the current
 * library filter. Dialogs report back through the listener interfaces because this fragment is set
 * as their target, and picker activities report back through onActivityResult, which posts
 * messages to handler2. Art loading waits until content is shown and both a cursor and default art
 * exist, and scroll positions are kept so that clearing a search filter returns the list to where
 * it was.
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
import com.music.playerpro.mp3players.ListViewCallback;
import com.music.playerpro.mp3players.MediaPlaybackCallback;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artdialog.AddToPlaylistDialog;
import com.music.playerpro.mp3players.artdialog.CreatePlaylistDialog;
import com.music.playerpro.mp3players.artdialog.DeleteConfirmDialog;
import com.music.playerpro.mp3players.artdialog.ArtistArtDialog;
import com.music.playerpro.mp3players.artdialog.OnDeleteConfirmedListener;
import com.music.playerpro.mp3players.artdialog.OnItemSelectedListener;
import com.music.playerpro.mp3players.artdialog.OnPlaylistChosenListener;
import com.music.playerpro.mp3players.artdialog.ProgressListFragment;
import com.music.playerpro.mp3players.artdialog.SelectionListener;
import com.music.playerpro.mp3players.artist.ActivityArtistArtPicker;
import com.music.playerpro.mp3players.artist.ArtistGetInfoActivity;
import com.music.playerpro.mp3players.artwork.ActivityArtPicker;
import com.music.playerpro.mp3players.artwork.AlbumArtLoader;
import com.music.playerpro.mp3players.artwork.ArtCropperActivity;
import com.music.playerpro.mp3players.artwork.ArtSaveTask;
import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkUtils;
import com.music.playerpro.mp3players.artwork.MultiArtSaveTask;
import com.music.playerpro.mp3players.artwork.model.ArtworkSize;
import com.music.playerpro.mp3players.favorites.FavoritesStore;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.tageditor.EditActivity;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class ComposerListFragment extends ProgressListFragment implements MediaPlaybackCallback, SelectionListener, OnItemSelectedListener, OnPlaylistChosenListener, OnDeleteConfirmedListener {
	/**
	 * Identity of the playing item, set by setTrackInfo; the adapter can compare rows against it
	 * when views are redrawn.
	 */
	private long itemId;
	private long firstExtra;
	private long secondExtra;
	private int mode;
	private String label;
    boolean loaded;
    boolean showArt;
    boolean artistInfoEnabled;
    int artSize;
    Drawable defaultArt;
    ComposerAdapter adapter;
    /**
     * Cursor positions of the chosen rows; the favorites action reads the composer name at each
     * one.
     */
    int[] selectedPositions;
    /**
     * Names of the chosen composers; every multi-item action resolves these to track ids.
     */
    String[] selectedNames;
    /**
     * Single composer the per-item actions work on, read from the cursor row by selectComposerAt.
     */
    String selectedComposer;
    long selectedComposerId;
    /**
     * The composer default action from settings; buildActionMenu leaves out the menu entry that
     * matches it.
     */
    String sortKey;
    /**
     * Library filter from settings, or null when it is off; passed to every track lookup and
     * compared in applySettings to decide on a reload.
     */
    String filterValue;
    /**
     * Current search text, or null for the full list; changed only through setPlaylistName and
     * saved across recreation.
     */
    String filter;
    SherlockFragmentActivity activity;
    ListViewCallback listener;
    AppSettings settings;
    /**
     * Settings version last applied; onResume compares it with the current version to skip
     * needless work.
     */
    private int lastSettingsHash;
    ListView listView2;
    IconProvider theme;
    int scrollState;
    /**
     * Becomes true once art loading has been posted, or when the adapter is attached straight away
     * in onActivityCreated; maybeStartArtLoad will not post twice.
     */
    boolean artLoadStarted;
    /**
     * True once stop() has run or the list was shown without a progress stage; saved in the
     * instance state.
     */
    private boolean contentShown;
    /**
     * Read from the "showprogress" argument; newInstance passes no such key, so the default true
     * applies.
     */
    private boolean showProgress;
    ProgressDialog progressDialog;
    /**
     * Position and top offset to restore for the list being shown; -1 in either means none is
     * stored, so restoreScrollPosition picks a fallback.
     */
    private int coursePosition = -1;
    private int finePosition = -1;
    /**
     * Position of the unfiltered list, kept while a search filter is active and restored when the
     * filter is cleared.
     */
    private int bottomCoursePosition;
    private int bottomFinePosition;
    Cursor cursor;
    /**
     * Set in onCreate; allows the shared static scroll position and the composer count to be used
     * while unfiltered.
     */
    private boolean restoreScroll;
    ArtworkPrefetcher artPreloader;
    private ArtworkLoadTask loaderTask;
    ActionMode actionMode;

    /**
     * Dispatches an index chosen in a selection dialog; each handled case acts on selectedComposer
     * and selectedComposerId and then ends the action mode, and any other index does nothing. The
     * picker launches use request codes whose values equal the case index, so results come back to
     * onActivityResult under the same number.
     */
    @Override
	public final void onSelect(int itemIndex) {
    	Bundle b;
    	Intent intent;
		switch (itemIndex) {
			case 17:
				// Runs the multi-art save with an ArtistUpdateTask for this composer as its
				// follow-up.
				new MultiArtSaveTask(activity, -1L, selectedComposer, new ArtistUpdateTask(this, selectedComposer, selectedComposerId)).execute();
				if (actionMode != null)
					actionMode.finish();
				break;
			case 19:
				intent = new Intent();
				intent.putExtra("artist", selectedComposer);
				intent.putExtra("artistid", selectedComposerId);		
				// Deletion is not done here: name and id travel in an Intent as the obj of a
				// DELETE_ARTIST message to handler2, which handles it on a later pass of the
				// message loop.
				Message message = handler2.obtainMessage(DELETE_ARTIST);
				message.obj = intent;
				handler2.sendMessage(message);
				if (actionMode != null)
					actionMode.finish();
				break;
			case 29:
				b = new Bundle();
				b.putString("artist", selectedComposer);
				b.putLong("artistid", selectedComposerId);
				b.putBoolean("composer", true);
				intent = new Intent();
				intent.setClass(activity, ActivityArtistArtPicker.class);
				intent.putExtras(b);
				startActivityForResult(intent, ACTION_PICK_ARTIST_ART);
				if (actionMode != null)
					actionMode.finish();
				break;
			case 45:
				b = new Bundle();
				b.putString("artist", selectedComposer);
				b.putLong("artistid", selectedComposerId);
				// The search and server launches of ActivityArtPicker differ only in this source
				// value and the request code.
				b.putInt("source", 35421);
				b.putBoolean("composer", true);
				intent = new Intent();
				intent.setClass(activity, ActivityArtPicker.class);
				intent.putExtras(b);
				startActivityForResult(intent, ACTION_PICK_ALBUM_ART_SEARCH);	
				if (actionMode != null)
					actionMode.finish();	
				break;
			case 31:
				b = new Bundle();
				b.putString("artist", selectedComposer);
				b.putLong("artistid", selectedComposerId);
				b.putInt("source", 15421);
				b.putBoolean("composer", true);
				intent = new Intent();
				intent.setClass(activity, ActivityArtPicker.class);
				intent.putExtras(b);
				startActivityForResult(intent, ACTION_PICK_ALBUM_ART_SERVER);		
				if (actionMode != null)
					actionMode.finish();	
				break;
			case 30:
				Intent selectorIntent = new Intent();
				selectorIntent.setType("image/*");
				selectorIntent.setAction(Intent.ACTION_GET_CONTENT);
				// Any app that returns an image can answer; its content Uri arrives in
				// onActivityResult under ACTION_PICK_OTHER_ART.
				intent = Intent.createChooser(selectorIntent, getString(R.string.pick_art_app));
				startActivityForResult(intent, ACTION_PICK_OTHER_ART);
				if (actionMode != null)
					actionMode.finish();
				break;
			case 75:
				b = new Bundle();
				b.putString("artist", selectedComposer);
				b.putLong("artistid", selectedComposerId);
				b.putBoolean("composer", true);
				intent = new Intent();
				intent.setClass(activity, ArtCropperActivity.class);
				intent.putExtras(b);
				startActivityForResult(intent, ACTION_CROP_ALBUM_ART);
				if (actionMode != null)
					actionMode.finish();
				break;
		}
	}

	/**
	 * Stores the playing item and redraws visible rows only when mode, id or either extra changes;
	 * a change of label alone is neither stored nor redrawn.
	 */
	@Override
	public final void setTrackInfo(int mode, long itemId, long firstExtra, long secondExtra, String label) {
		if (mode != this.mode || itemId != this.itemId || firstExtra != this.firstExtra || secondExtra != this.secondExtra) {
			this.mode = mode;
			this.itemId = itemId;
			this.firstExtra = firstExtra;
			this.secondExtra = secondExtra;
			this.label = label;
			if (listView2 != null)
				listView2.invalidateViews();
		}
	}

	/**
	 * A null uri means no playlist was chosen, so nothing is added. Otherwise the last path
	 * segment is parsed as the playlist id, e.g. a uri ending in "/42" gives 42; a non-numeric
	 * segment makes Long.parseLong throw. The action mode ends in both cases.
	 */
	@Override
	public final void onPlaylistChosen(int itemIndex, Uri uri) {
		if (uri != null) {
				long[] ids = MusicUtils.getTracksForComposers(activity, selectedNames, filterValue);
				MusicUtils.addToPlaylist(activity, ids, Long.parseLong(uri.getLastPathSegment()));
       }
       if (actionMode != null)
    	   actionMode.finish();		
	}

	/**
	 * Index 4 opens the create-playlist dialog with this fragment as its target and keeps the
	 * action mode open, so the selection is still there when the new playlist comes back. Index 3
	 * adds the selected composers' tracks to the playlist named result with id itemId, and 12
	 * queues them.
	 */
	@Override
	public final void onItemSelected(int itemIndex, String result, long itemId) {
		switch (itemIndex) {
		case 4:
			CreatePlaylistDialog dialog = CreatePlaylistDialog.newInstance(theme);
			dialog.setTargetFragment(this, 0);
			activity.getSupportFragmentManager().beginTransaction().add(dialog, "CreatePlaylistFragment").commit();
            break;
		case 3:
			long []ids = MusicUtils.getTracksForComposers(activity, selectedNames, filterValue);
			MusicUtils.addToPlaylist(activity, ids, result, itemId);
			if (actionMode != null)
				actionMode.finish();
			break;
		case 12:
			enqueueSelected();
			if (actionMode != null)
				actionMode.finish();
			break;
		}
	}	

	/**
	 * Returns early when onActivityCreated has not built an adapter, so the cursor is then not
	 * kept. Section indexing follows the current setting on every load. The prefetcher gets the
	 * cursor before the adapter swaps it in.
	 */
	public final void onCursorLoaded(Cursor cursor) {
		if (adapter == null)
			return;
		this.cursor = cursor;
		if (settings.isSectionIndexEnabled())
			adapter.setSectionsEnabled(true);
		else
			adapter.setSectionsEnabled(false);			
		artPreloader.loadCursor(cursor);
		adapter.swapCursor(cursor);
		// The composer count is stored only for the unfiltered list, so search results never
		// overwrite it.
		if (restoreScroll && filter == null && cursor != null)
			settings.setComposerCount(cursor.getCount());
		if (cursor != null)
			cursor.getCount();
		listener.onTrackChanged(this, filter);
		// Scroll is restored here only when art loading had already started before this load; when
		// maybeStartArtLoad posts the load now, no restore happens in this method.
		if (!maybeStartArtLoad() && artLoadStarted)
			restoreScrollPosition();
		loaded = true;
	}
	
	final void enqueueSelected() {
		final long []ids = MusicUtils.getTracksForComposers(activity, selectedNames, filterValue);
		MusicUtils.enqueue(activity, ids);
	}
	
	/**
	 * Needs a live actionMode; callers start it first. The plural resource gets the count both to
	 * choose the form and to format it.
	 */
	final void updateSelectionTitle() {
		int selected = adapter.getSelectedCount();
		String selectionLabel = getResources().getQuantityString(R.plurals.Ncomposersselected, selected, selected);
		actionMode.setTitle(selectionLabel);  
	}

	/**
	 * An empty name counts as no filter. Nothing happens when old and new are both null or equal.
	 * Clearing a filter restores the saved unfiltered position; entering one from the unfiltered
	 * list saves the current position as the unfiltered one and starts at the top; switching
	 * between two filters starts at the top. For example, at row 30 with offset -12, typing "ba"
	 * stores 30/-12 and shows row 0, and clearing it returns to 30/-12.
	 */
	@Override
	public final void setPlaylistName(String playlistName) {
		if (TextUtils.isEmpty(playlistName))
			playlistName = null;
		if (!(playlistName == null && filter == null)) {
			if (!(playlistName != null && playlistName.equals(filter))) {
				if (filter != null && playlistName == null) {
					coursePosition = bottomCoursePosition;
					finePosition = bottomFinePosition;
				} else if (filter == null && playlistName != null) {
					saveScrollPosition(true);
					coursePosition = 0;
					finePosition = 0;
				} else {
					coursePosition = 0;
					finePosition = 0;					
				}
				filter = playlistName;
				showEmptyView();
				getLoaderManager().restartLoader(0, null, loaderCallbacks);
			}
		}		
	};	

	/**
	 * The title shows a working text until the first cursor has arrived.
	 */
	@Override
	public final String[] getPlaylistNames() {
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
		return R.string.filter_composers;
	}
	
	/**
	 * Arguments are empty, so onCreate falls back to the default of showing progress.
	 */
	public static ComposerListFragment newInstance() {
		ComposerListFragment frag;
		frag = new ComposerListFragment();
		Bundle args = new Bundle();
		frag.setArguments(args);
		return frag;
	}	
	
	/**
	 * Any DeleteItemsFragment already under the worker tag is removed in the same transaction that
	 * adds the new one, so only one fragment holds that tag.
	 */
	@Override
	public final void onDeleteConfirmed() {
		final long []ids = MusicUtils.getTracksForComposers(activity, selectedNames, filterValue);
		final String TAG = "DeleteItemsWorker";
		DeleteItemsFragment fragment = (DeleteItemsFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
		if (fragment != null) {
			DeleteItemsFragment frag = DeleteItemsFragment.newInstance(ids);
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			ft.remove(fragment);
			ft.add(frag, TAG);
			ft.commit();
		} else {
			DeleteItemsFragment frag = DeleteItemsFragment.newInstance(ids);
			activity.getSupportFragmentManager().beginTransaction().add(frag, TAG).commit();	    	
		}
		if (actionMode != null)
			actionMode.finish();
	}	
	
	/**
	 * Marks the content as shown and tries to start art loading, which still waits for a cursor
	 * and default art.
	 */
	@Override
	public final void stop() {
        contentShown = true;
        maybeStartArtLoad();
	}
	
	/**
	 * The receiver filter has a data scheme, so per IntentFilter matching only broadcasts that
	 * carry a file: data Uri reach mediaReceiver, the custom tag-modified action included. It is
	 * unregistered in onDestroyView.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
    	IntentFilter iFilter;
		iFilter = new IntentFilter();
		iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		iFilter.addAction("com.music.playerpro.mp3players.tageditor.actionmediatagmodified");
		iFilter.addDataScheme("file");
		activity.registerReceiver(mediaReceiver, iFilter);
        loaded = false;
        listView2 = getListView();
		listView2.setOnItemClickListener(itemClickListener);
		listView2.setOnItemLongClickListener(itemLongClickListener);
		listView2.setVerticalFadingEdgeEnabled(false);
		listView2.setFadingEdgeLength(0);
		listView2.setFastScrollEnabled(true);
		if (Build.VERSION.SDK_INT >= 16)
			listView2.setVerticalScrollBarEnabled(false);
		// -1 marks that no scroll callback has reported a state yet.
		scrollState = -1;
		listView2.setOnScrollListener(scrollListener);
		// The host must also implement HostProvider; the theme supplies the progress and
		// empty-view drawables.
		theme = ((HostProvider) activity).getWidgetHost();
		((ProgressBar)getView().findViewById(android.R.id.progress)).setIndeterminateDrawable(theme.getProgressDrawable());		
		// Created only once per instance. On API 11 and up it runs on the thread pool executor
		// instead of the serial default, so other AsyncTasks cannot delay it.
		if (loaderTask == null) {
			loaderTask = new ArtworkLoadTask(this, (byte) 0);
			if (Build.VERSION.SDK_INT >= 11)
				loaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				loaderTask.execute();
		}
		// Without a progress stage the adapter is attached and shown at once and both flags are
		// set, which keeps maybeStartArtLoad from posting; with it the list stays hidden behind
		// the progress bar.
		if (!(contentShown && artLoadStarted)) {
			if (Build.VERSION.SDK_INT >= 11)
				adapter = new ComposerAdapter(this, new String[] {}, new int[] {}, (byte) 0);
			else
				adapter = new ComposerAdapter(this, new String[] {}, new int[] {});
			if (!showProgress) {
		        contentShown = true;
		        artLoadStarted = true;
				setAdapter(adapter);
				setListShown(true);
			} else
				setListShown(false);
		}	
		// initLoader reconnects to an existing loader after recreation instead of querying again.
		getLoaderManager().initLoader(0, null, loaderCallbacks);
		// Multi-select survives recreation: the action mode is restarted and the saved positions
		// and ids are put back into the adapter before the title is refreshed.
		if (savedInstanceState != null) {
			if (savedInstanceState.getBoolean("multimode", false)) {
		    	actionMode = activity.startActionMode(actionModeCallback);
		    	adapter.addSelections(savedInstanceState.getIntArray("pos"), savedInstanceState.getLongArray("ids"));
		    	actionMode.invalidate();
		    	updateSelectionTitle();
			}
		}
	}	
	
	/**
	 * ACTION_SET_AS_RINGTONE is the request code handleActionItem uses when it starts
	 * EditActivity. The four picker codes post CONFIRM_ALBUM_ART only when the result is OK and
	 * the data carries success=true. For a picked image a progress dialog that cannot be cancelled
	 * is shown while ArtSaveTask stores the picture.
	 */
	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		switch (requestCode) {
			case ACTION_SET_AS_RINGTONE:
		        if (resultCode == Activity.RESULT_OK) {
		        	MusicUtils.handleTagEditResult(activity, data, true);
				}
		        break;
			case ACTION_PICK_ALBUM_ART_SERVER:
			case ACTION_PICK_ALBUM_ART_SEARCH:
			case ACTION_PICK_ARTIST_ART:
			case ACTION_CROP_ALBUM_ART:
				if (resultCode == Activity.RESULT_OK) {
					if (data.getBooleanExtra("success", false)) {
						Intent intent = new Intent();
						intent.putExtra("artist", selectedComposer);
						intent.putExtra("artistid", selectedComposerId);
						Message message = handler2.obtainMessage(CONFIRM_ALBUM_ART);
						message.obj = intent;
						handler2.sendMessage(message);
					}
				}
				break;
			case ACTION_PICK_OTHER_ART:
				if (resultCode == Activity.RESULT_OK) {					
					progressDialog = ProgressDialog.show(activity, "", getString(R.string.dialog_saving_composer_pic), true, false);
					ArtSaveTask save = new ArtSaveTask(activity, -1L, selectedComposer, data.getData(), new ArtistUpdateCallback(this, selectedComposerId, selectedComposer));
					save.execute();
				}
				break;
		}
	}
	
	/**
	 * The host must be a SherlockFragmentActivity that implements ListViewCallback, or these casts
	 * throw ClassCastException. Settings are loaded here because onCreate already reads them.
	 */
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (SherlockFragmentActivity) activity;
		listener = (ListViewCallback) activity;
		settings = AppSettings.getInstance(this.activity, true);
	}
	
	/**
	 * applySettings(true) runs before any loader exists, so it skips the reload. The prefetcher is
	 * built after it, so that first call's setEnabled is skipped and showArt goes to the
	 * constructor instead.
	 */
	@Override	
	public final void onCreate(final Bundle saved) {
        super.onCreate(saved);
        showProgress = getArguments().getBoolean("showprogress", true);
        if (saved != null) {
            bottomCoursePosition = saved.getInt("lastlistposcoursebf");
            bottomFinePosition = saved.getInt("lastlistposfinebf");
            coursePosition = saved.getInt("lastlistposcoursecur");
            finePosition = saved.getInt("lastlistposfinecur");
        	selectedComposerId = saved.getLong("selectedcomposerid");
        	selectedComposer = saved.getString("selectedcomposer");
        	selectedPositions = saved.getIntArray("selectedcomposerpos");
        	selectedNames = saved.getStringArray("selectedcomposernames");
            filter = saved.getString("filter");
            contentShown = saved.getBoolean("showcontent", false);
        }
        restoreScroll = true;
        artSize = getResources().getDimensionPixelSize(R.dimen.default_list_dimen); 
		applySettings(true);
		lastSettingsHash = AppSettings.getSettingsVersion();
		artPreloader = new ArtworkPrefetcher(activity, "composer art preloader", artSize, showArt);
		artPreloader.start();
		setHasOptionsMenu(true);
    }	
	
	/**
	 * The theme is read again because the menu can be built before onActivityCreated has set it.
	 */
	@Override
	public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		theme = ((HostProvider) activity).getWidgetHost();
		menu.add(2, GROUP_ALL, 202, R.string.play_all).setIcon(theme.getPlayAllIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(2, 9, 203, R.string.shuffle_all).setIcon(theme.getShuffleAllIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		SubMenu subMenu = menu.addSubMenu(2, SORT_ALL, 204, R.string.sort_title).setIcon(theme.getSortIcon());
		MusicUtils.buildSortMenu(subMenu, activity, settings);
		menu.findItem(SORT_ALL).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		return v; 
	}
	
	/**
	 * Pending handler messages are dropped first so none runs against a destroyed fragment;
	 * background work, the progress dialog and the action mode are then ended.
	 */
	@Override
	public final void onDestroy() {
		handler2.removeCallbacksAndMessages(null);
    	if (loaderTask != null)
			loaderTask.cancel(true);
    	if (progressDialog != null) {
    		progressDialog.dismiss();
    		progressDialog = null;
    	}
    	if (artPreloader != null)
			artPreloader.stop();
		if (actionMode != null)
			actionMode.finish();		
		super.onDestroy();
	}
	
	/**
	 * Pairs with the registration in onActivityCreated.
	 */
	@Override	
	public final void onDestroyView() {
		activity.unregisterReceiver(mediaReceiver);
		super.onDestroyView();
	}
	
	/**
	 * Play all and shuffle all do nothing when collectAllIds returns null for an empty or missing
	 * cursor. A sort or filter change is saved in settings and the loader restarted. Any id not
	 * handled returns false so other handlers can take it.
	 */
	@Override	
	public final boolean onOptionsItemSelected(final MenuItem item) {
		long[] ids;
		final int itemId = item.getItemId();
		switch (itemId) {
			case GROUP_ALL:
				ids = collectAllIds();
				if (ids != null)
					MusicUtils.playAll(activity, ids, 0);
				break;
			case 9:
				ids = collectAllIds();
				if (ids != null)
					MusicUtils.shuffleAll(activity, ids);
				break;
			case SORT_ALBUM:
				restartWithSort(item, "sorting_title");
				break;
			case SORT_NUMALBUM:
				restartWithSort(item, "sorting_numsongs");
				break;
			case FILTER_ALL:
				item.setChecked(!item.isChecked());
				settings.setComposerFilter(item.isChecked());
				getLoaderManager().restartLoader(0, null, loaderCallbacks);
				break;
			case MULTISELECT_ALL:
				actionMode = activity.startActionMode(actionModeCallback);
				updateSelectionTitle();
				break;
			default:
				return false;
		}				
		return true;		
	}
	
	/**
	 * The art-update receiver is registered only while resumed; its registration is in onResume.
	 */
	@Override
	public final void onPause() {
		activity.unregisterReceiver(artistUpdateReceiver);
		saveScrollPosition(false);
		super.onPause();		
	}	
	
	@Override
	public final void onResume() {
		super.onResume();
		IntentFilter intentFilter;
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.music.playerpro.mp3players.artistartupdate");
		activity.registerReceiver(artistUpdateReceiver, intentFilter);
		// applySettings runs again only when the settings version has changed since it last ran.
		int currentSettings = lastSettingsHash;
		lastSettingsHash = AppSettings.getSettingsVersion();
		if (currentSettings != lastSettingsHash)
			applySettings(false);
	}	
	
	/**
	 * Keys match those read back in onCreate and, for multi-select, in onActivityCreated.
	 */
	@Override
	public final void onSaveInstanceState(final Bundle outState) {
		outState.putLong("selectedcomposerid", selectedComposerId);
		outState.putString("selectedcomposer", selectedComposer);
		outState.putIntArray("selectedcomposerpos", selectedPositions);
		outState.putStringArray("selectedcomposernames", selectedNames);
		outState.putInt("lastlistposcoursebf", bottomCoursePosition);
		outState.putInt("lastlistposfinebf", bottomFinePosition);
		outState.putInt("lastlistposcoursecur", coursePosition);
		outState.putInt("lastlistposfinecur", finePosition);
		if (adapter != null) {
			outState.putBoolean("multimode", adapter.getMultiSelect());
			outState.putLongArray("ids", adapter.getSelectedIds());
			outState.putIntArray("pos", adapter.getSelectedPositions());
		}
		outState.putString("filter", filter);
		outState.putBoolean("showcontent", contentShown);
		super.onSaveInstanceState(outState);
	}		

	static void showArtFailureToast(ComposerListFragment fragment) {
		Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.composerart_failure), Toast.LENGTH_SHORT).show();
	}

	/**
	 * The count both picks the plural form and fills it in.
	 */
	static void showArtSuccessToast(ComposerListFragment fragment, int count) {
		String text = fragment.getResources().getQuantityString(R.plurals.composerart_success, count, count);
		Toast.makeText(fragment.activity, text, Toast.LENGTH_SHORT).show();
	}

	static void showArtClearedToast(ComposerListFragment fragment) {
		Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.composerart_cleared), Toast.LENGTH_SHORT).show();
	}

	// Fills the action mode menu; the action a tap already performs is left out
	static void buildActionMenu(ComposerListFragment fragment, Menu menu, boolean single, boolean unknown) {
		menu.clear();
		// Leaving out the entry equal to sortKey avoids offering the action a tap already
		// performs.
		if (!"play".equals(fragment.sortKey))
			menu.add(0, 5, 0, R.string.play_selection).setIcon(fragment.theme.getPlayIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		if (!"enqueue".equals(fragment.sortKey))
			menu.add(0, 12, 0, R.string.enqueue).setIcon(fragment.theme.getEnqueueIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		if (!"play_next".equals(fragment.sortKey))
			menu.add(0, 77, 0, R.string.play_selection_next).setIcon(fragment.theme.getPlayNextIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 39, 0, R.string.shuffle).setIcon(fragment.theme.getShuffleIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		// Browse appears only for a single selection.
		if (single && !"browse_tracks".equals(fragment.sortKey))
			menu.add(0, 27, 0, R.string.browse).setIcon(fragment.theme.getBrowseIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 1, 0, R.string.add_to_playlist).setIcon(fragment.theme.getAddToPlaylistIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 72, 0, R.string.add_to_favorites).setIcon(fragment.theme.getAddToFavoritesIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		// Info and search need one real composer, not several or the unknown one; managing
		// pictures also needs artist info to be enabled.
		if (single && !unknown) {
			menu.add(0, 20, 0, R.string.get_artist_info).setIcon(fragment.theme.getInfoIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			if (fragment.artistInfoEnabled)
				menu.add(0, 41, 0, R.string.manage_artist_art).setIcon(fragment.theme.getManageArtIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		menu.add(0, 36, 0, R.string.edit_item).setIcon(fragment.theme.getEditIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		if (single && !unknown)
			menu.add(0, 37, 0, R.string.search_title).setIcon(fragment.theme.getSearchIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 10, 0, R.string.delete_item).setIcon(fragment.theme.getDeleteIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	// Reloads the art of the visible row showing the given composer
	static void refreshComposerArt(ComposerListFragment fragment, String composer) {
		if (fragment.adapter == null)
			return;
		// Only rows currently on screen are checked, and the loop stops at the first row showing
		// this composer; a cache miss shows defaultArt.
		fragment.listener.onFilterChanged(composer);
		int childCount = fragment.listView2.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ComposerViewHolder holder = (ComposerViewHolder) fragment.listView2.getChildAt(i).getTag();
			if (holder != null && holder.artistName.equals(composer)) {
				ImageView artView = holder.iconView;
				Drawable art = ArtworkCache.getArtwork(fragment.activity, null, composer, fragment.artSize, fragment.artSize).drawable;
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
	 * Returns true for every listed item id; any other id ends the action mode and returns false.
	 * The ids match those added in buildActionMenu.
	 */
	static boolean handleActionItem(ComposerListFragment fragment, MenuItem item) {
		boolean handled = false;
		long[] ids;
		Intent intent;
		switch (item.getItemId()) {
			case 1:
				// The action mode stays open here; onPlaylistChosen or onItemSelected ends it once
				// a playlist is picked.
				AddToPlaylistDialog playlistDialog = AddToPlaylistDialog.newNowPlayingDialog(fragment.theme);
				playlistDialog.setTargetFragment(fragment, 0);
				playlistDialog.show(fragment.activity.getSupportFragmentManager(), "AddToPlaylistFragment");
				handled = true;
				break;
			case 5:
				ids = MusicUtils.getTracksForComposers(fragment.activity, fragment.selectedNames, fragment.filterValue);
				MusicUtils.playAll(fragment.activity, ids, 0);
				if (fragment.actionMode != null)
					fragment.actionMode.finish();
				handled = true;
				break;
			case 10:
				int count = fragment.selectedNames.length;
				// A single selection names the composer, e.g. "Bach"; more than one uses the
				// plural count. The warning text is appended to either, and confirming leads to
				// onDeleteConfirmed.
				String message = (count == 1
						? String.format(fragment.getString(R.string.delete_composer_desc), fragment.selectedComposer)
						: fragment.getResources().getQuantityString(R.plurals.Ncomposersdelete_desc, count, count))
						+ fragment.getString(R.string.delete_multiple_warning);
				DeleteConfirmDialog deleteDialog = DeleteConfirmDialog.newInstance(fragment.theme, message);
				deleteDialog.setTargetFragment(fragment, 0);
				deleteDialog.show(fragment.activity.getSupportFragmentManager(), "DeleteItemsFragment");
				handled = true;
				break;
			case 12:
				fragment.enqueueSelected();
				if (fragment.actionMode != null)
					fragment.actionMode.finish();
				handled = true;
				break;
			case 20:
				Bundle b = new Bundle();
				b.putString("artist", fragment.selectedComposer);
				b.putLong("artistid", fragment.selectedComposerId);
				b.putBoolean("composer", true);
				intent = new Intent();
				intent.setClass(fragment.activity, ArtistGetInfoActivity.class);
				intent.putExtras(b);
				fragment.startActivity(intent);
				if (fragment.actionMode != null)
					fragment.actionMode.finish();
				handled = true;
				break;
			case 27:
				fragment.listener.onStringAction("browse_tracks", fragment.selectedComposer);
				if (fragment.actionMode != null)
					fragment.actionMode.finish();
				handled = true;
				break;
			case 36:
				intent = new Intent();
				intent.setClass(fragment.activity, EditActivity.class);
				// A single selection also passes the composer name and uses the single-composer
				// lookup.
				if (fragment.selectedNames.length == 1) {
					intent.putExtra("trackcomposer", fragment.selectedComposer);
					ids = MusicUtils.getTracksForComposer(fragment.activity, fragment.selectedComposer, fragment.filterValue);
				} else {
					ids = MusicUtils.getTracksForComposers(fragment.activity, fragment.selectedNames, fragment.filterValue);
				}
				intent.putExtra("trackids", ids);
				fragment.startActivityForResult(intent, ACTION_SET_AS_RINGTONE);
				if (fragment.actionMode != null)
					fragment.actionMode.finish();
				handled = true;
				break;
			case 37:
				intent = new Intent();
				intent.setAction("android.intent.action.MEDIA_SEARCH");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("android.intent.extra.artist", fragment.selectedComposer);
				intent.putExtra("android.intent.extra.focus", "vnd.android.cursor.item/artist");
				String title = fragment.getString(R.string.mediasearch, fragment.selectedComposer);
				intent.putExtra("query", fragment.selectedComposer);
				fragment.startActivity(Intent.createChooser(intent, title));
				if (fragment.actionMode != null)
					fragment.actionMode.finish();
				handled = true;
				break;
			case 39:
				ids = MusicUtils.getTracksForComposers(fragment.activity, fragment.selectedNames, fragment.filterValue);
				MusicUtils.shuffleAll(fragment.activity, ids);
				if (fragment.actionMode != null)
					fragment.actionMode.finish();
				handled = true;
				break;
			case 41:
				// The dialog is told whether a large artist picture already exists.
				ArtistArtDialog pictureDialog = ArtistArtDialog.newInstance(fragment.theme,
						AlbumArtLoader.getArtistImage(-1L, fragment.selectedComposer, ArtworkSize.LARGE) != null);
				pictureDialog.setTargetFragment(fragment, 0);
				pictureDialog.show(fragment.activity.getSupportFragmentManager(), "ManagePictureFragment");
				handled = true;
				break;
			case 72:
				FavoritesStore favorites = FavoritesStore.getInstance(fragment.activity);
				// Reads the composer from column 1 of each selected row, moving the shared cursor,
				// and asks the listener to refresh after each add.
				for (int i = 0; i < fragment.selectedPositions.length; i++) {
					fragment.cursor.moveToPosition(fragment.selectedPositions[i]);
					String composer = fragment.cursor.getString(1);
					favorites.addFavorite(-8, composer, -1L, composer, -1L, -1L);
					fragment.listener.onRefresh();
				}
				String text = fragment.getResources().getQuantityString(R.plurals.Ncomposerstofavorites,
						fragment.selectedPositions.length, fragment.selectedPositions.length);
				Toast.makeText(fragment.activity, text, Toast.LENGTH_SHORT).show();
				if (fragment.actionMode != null)
					fragment.actionMode.finish();
				handled = true;
				break;
			case 77:
				ids = MusicUtils.getTracksForComposers(fragment.activity, fragment.selectedNames, fragment.filterValue);
				// Same as enqueueSelected except for the extra argument 1.
				MusicUtils.enqueue(fragment.activity, ids, 1);
				if (fragment.actionMode != null)
					fragment.actionMode.finish();
				handled = true;
				break;
			default:
				if (fragment.actionMode != null)
					fragment.actionMode.finish();
				break;
		}
		return handled;
	}

	/**
	 * Does nothing without a cursor; otherwise moves the shared cursor to the row and reads its id
	 * and composer columns by name.
	 */
	static void selectComposerAt(ComposerListFragment fragment, int position) {
		if (fragment.cursor != null) {
			fragment.cursor.moveToPosition(position);
			fragment.selectedComposerId = fragment.cursor.getLong(fragment.cursor.getColumnIndexOrThrow("_id"));
			fragment.selectedComposer = fragment.cursor.getString(fragment.cursor.getColumnIndexOrThrow("composer"));
		}
	}

	/**
	 * Returns null when the cursor is missing or empty, otherwise the name from column 1 for each
	 * position in the given order.
	 */
	static String[] getComposerNames(ComposerListFragment fragment, int[] positions) {
		String[] names;
		if (fragment.cursor != null && fragment.cursor.getCount() > 0) {
			names = new String[positions.length];
			for (int i = 0; i < positions.length; i++) {
				fragment.cursor.moveToPosition(positions[i]);
				names[i] = fragment.cursor.getString(1);
			}
		} else {
			names = null;
		}
		return names;
	}

    /**
     * Stores the sort choice, checks the item and reloads.
     */
    private final void restartWithSort(MenuItem item, String sort) {
		settings.setComposerSort(sort);
		item.setChecked(true);
		getLoaderManager().restartLoader(0, null, loaderCallbacks);		
	}
    
 	/**
 	 * With reset true the loader is never restarted, which is needed in onCreate. Otherwise a
 	 * reload happens only when the filter value changed: "rock" to null or null to "rock" reloads,
 	 * null to null or "rock" to "rock" does not.
 	 */
 	private void applySettings(final boolean reset) {
		sortKey = settings.getComposerDefaultAction(); 
		showArt = settings.isShowArtwork();
		String prevValue = filterValue;
		if (settings.isLibraryFilterEnabled())
			filterValue = settings.getLibraryFilter();
		else
			filterValue = null;
		if (!reset && ((prevValue != null && !prevValue.equals(filterValue)) || (prevValue == null && filterValue != null)))
			getLoaderManager().restartLoader(0, null, loaderCallbacks);
		artistInfoEnabled = settings.isArtistInfoEnabled();
		if (artPreloader != null)
			artPreloader.setEnabled(showArt);
 	}

	/**
	 * If no position is stored, the unfiltered list uses the static position shared by all
	 * instances and a filtered list starts at the top.
	 */
	final void restoreScrollPosition() {
		if (coursePosition == -1 || finePosition == -1) {
			if (restoreScroll && filter == null) {
				coursePosition = savedFirstPosition;
				finePosition = savedFirstOffset;
			} else {
				coursePosition = 0;
				finePosition = 0;
			}
		}
    	listView2.setSelectionFromTop(coursePosition, finePosition);
	}	
	
	/**
	 * Walks the whole cursor from the first row and collects column 1, moving the cursor that the
	 * selection helpers also use.
	 */
	private long[] collectAllIds() {
		if (cursor == null || cursor.getCount() <= 0)
			return null;
		else {
			String [] selectedComposers = new String[cursor.getCount()];
			int i = 0;
			cursor.moveToFirst();
			do {
				selectedComposers[i++] = cursor.getString(1);
			} while (cursor.moveToNext());
			return MusicUtils.getTracksForComposers(activity, selectedComposers, filterValue);
		}
	}
    
	/**
	 * With a search filter the empty text quotes it, e.g. "xyz"; otherwise it shows the
	 * no-composers message.
	 */
	final void showEmptyView() {
		if (filter != null) {
			String line1 = String.format(getString(R.string.empty_results), filter);
			String line2 = getString(R.string.empty_check_spelling);
			setEmptyText(theme.getEmptyIcon(), line1, theme.getEmptyTitleColor(), line2, theme.getEmptyHintColor());
		} else {
			String line1 = getString(R.string.empty_composers);
			String line2 = getString(R.string.empty_transfer_music);
			setEmptyText(theme.getEmptyIcon(), line1, theme.getEmptyTitleColor(), line2, theme.getEmptyHintColor());
		}
	}	
	
	/**
	 * Requires content shown, art not yet started, default art and a cursor. The flag is set
	 * before posting so the reload is queued only once, and posting through the list view runs it
	 * later on the UI thread.
	 */
	final boolean maybeStartArtLoad() {
        if (!contentShown || artLoadStarted || defaultArt == null || cursor == null)
        		return false;
    	artLoadStarted = true;
    	listView2.post(new ReloadRunnable(this));
        return true;
	}
	
	/**
	 * Static, so the last unfiltered scroll position outlives this instance and a newly created
	 * fragment can return to it.
	 */
	private static int savedFirstPosition;
	private static int savedFirstOffset;
	
    /**
     * While unfiltered, the position goes to the static fields and is copied to the current ones;
     * otherwise only the current ones change. With no child view the offset keeps its earlier
     * value. With bottom set it is also kept as the unfiltered position.
     */
    private void saveScrollPosition(boolean bottom) {
		View c;
		boolean holdDuringScrolling = false;
		if (restoreScroll && filter == null && listView2 != null) {
			holdDuringScrolling = true;
			savedFirstPosition = listView2.getFirstVisiblePosition();
			c = listView2.getChildAt(0);
			if (c != null)
				savedFirstOffset = c.getTop();
		}				
		if (holdDuringScrolling) {
			coursePosition = savedFirstPosition;
			finePosition = savedFirstOffset;
		} else if (listView2 != null) {
			coursePosition = listView2.getFirstVisiblePosition();
			c = listView2.getChildAt(0);
			if (c != null)
				finePosition = c.getTop();    						
		}
		if (bottom) {
			bottomCoursePosition = coursePosition;
			bottomFinePosition = finePosition;
		}
    }
    
	private final BroadcastReceiver artistUpdateReceiver = new ArtistUpdateReceiver2(this);
	
	/**
	 * Request codes; their values equal the selection indexes in onSelect and the action item ids
	 * in handleActionItem that start them.
	 */
	private static final int ACTION_PICK_ALBUM_ART_SERVER = 31;
	private static final int ACTION_PICK_ALBUM_ART_SEARCH = 45;
	private static final int ACTION_PICK_ARTIST_ART = 29;
	private static final int ACTION_PICK_OTHER_ART = 30;
	private static final int ACTION_SET_AS_RINGTONE = 36;
	private static final int ACTION_CROP_ALBUM_ART = 75;
	
	/**
	 * Message codes that onSelect and onActivityResult post to handler2.
	 */
	static final int CONFIRM_ALBUM_ART = 15528;
	private static final int DELETE_ARTIST = 15527;
	
 	final Handler handler2 = new ArtistUpdateHandler(this);    
 	
 	/**
 	 * Options menu ids handled in onOptionsItemSelected; FILTER_ALL is visible to the package.
 	 */
 	private static final int SORT_ALL = 56;
 	static final int FILTER_ALL = 67;
 	private static final int SORT_ALBUM = 57;
 	private static final int SORT_NUMALBUM = 61;
 	private static final int GROUP_ALL = 49;
 	private static final int MULTISELECT_ALL = 70;

    private final AdapterView.OnItemClickListener itemClickListener = new ComposerItemClickListener2(this);
 	final ActionMode.Callback actionModeCallback;
	private final AdapterView.OnItemLongClickListener itemLongClickListener;
    private final AbsListView.OnScrollListener scrollListener;
    final LoaderManager.LoaderCallbacks loaderCallbacks;
	
	private final BroadcastReceiver mediaReceiver = new MediaUnmountReceiver(this);
	
    /**
     * The callbacks are built in the constructor because each takes this fragment.
     */
    public ComposerListFragment()  {
    	super();
		this.actionModeCallback =  new ComposerActionModeCallback(this);
		this.itemLongClickListener =  new ItemLongClickListener2(this);
		this.scrollListener = new ListScrollListener(this);
		this.loaderCallbacks = new CursorLoaderCallbacks(this);
    }
}
