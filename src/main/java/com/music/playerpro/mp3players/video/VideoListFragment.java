/*
 * Lists the videos and subfolders of one current folder, using a loader whose cursor reaches
 * onCursorChanged and is shown by a VideoListAdapter. It also offers play all, shuffle,
 * multi-select, favorites, delete, details and search actions. Lifecycle calls build state in
 * order: onAttach caches the activity and its callback interfaces, onCreate resolves the folder
 * and sizes, and onActivityCreated registers receivers, starts the load and count tasks and starts
 * the loader. A refresh is posted once, through scheduleUpdate, only when content is shown, both
 * artwork drawables exist and a cursor is loaded. Music that was playing is paused before a video
 * starts and resumed in onResume.
 */
package com.music.playerpro.mp3players.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.music.playerpro.mp3players.CountVideosInFolderTask;
import com.music.playerpro.mp3players.DeleteItemsFragment;
import com.music.playerpro.mp3players.MediaPlaybackCallback;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackListener;
import com.music.playerpro.mp3players.PlaybackService;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artdialog.DeleteConfirmDialog;
import com.music.playerpro.mp3players.artdialog.OnDeleteConfirmedListener;
import com.music.playerpro.mp3players.artdialog.OnRequestListener;
import com.music.playerpro.mp3players.artdialog.ProgressListFragment;
import com.music.playerpro.mp3players.artdialog.VideoDetailsDialog;
import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkDrawable;
import com.music.playerpro.mp3players.artwork.IntentHandler;
import com.music.playerpro.mp3players.favorites.FavoritesStore;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Random;

public final class VideoListFragment extends ProgressListFragment
		implements MediaPlaybackCallback, OnDeleteConfirmedListener, OnRequestListener {
	/**
	 * Columns queried by queryVideos; _ID comes first so the play-all code can read each id with
	 * getLong(0).
	 */
	private static final String[] projection = new String[] {BaseColumns._ID, MediaStore.Video.VideoColumns.TITLE,
			MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.MIME_TYPE,
			MediaStore.Video.VideoColumns.ARTIST, MediaStore.Video.VideoColumns.DURATION,
			MediaStore.Video.VideoColumns.SIZE, MediaStore.Video.VideoColumns.RESOLUTION};
	/**
	 * Matches the column names the code reads by name from the list cursor: VIDEO_ID, FILE_NAME,
	 * DATA, MIME_TYPE and NUMBER_VIDEOS.
	 */
	static final String[] folderProjection = new String[] {BaseColumns._ID, "VIDEO_ID", MediaStore.Video.VideoColumns.DATA,
		MediaStore.Video.VideoColumns.MIME_TYPE, "FILE_NAME", MediaStore.Video.VideoColumns.ARTIST, MediaStore.Video.VideoColumns.DURATION,
		MediaStore.Video.VideoColumns.SIZE, MediaStore.Video.VideoColumns.RESOLUTION, "NUMBER_VIDEOS", "FILE_TYPE"};
	AppSettings settings;

	int thumbSize;

	int animTime;

	/**
	 * Static, so the position saved in onPause outlives this instance and a recreated fragment can
	 * return to it through restoreListPosition.
	 */
	private static int scrollIndex = 0;

	private static int scrollOffset = 0;

	/**
	 * Set in onCreate; it gates both saving the position in onPause and applying it in
	 * restoreListPosition.
	 */
	private boolean scrollRestorable;

	/**
	 * Becomes true once the saved position has been applied, so later restores go to the top;
	 * applyPendingScroll clears it again.
	 */
	private boolean scrollRestored;

	/**
	 * videoId, videoTitle and mimeType describe the row last read by rememberItem;
	 * single-selection actions use them and they are kept across recreation.
	 */
	long videoId;

	String videoTitle;

	String mimeType;

	/**
	 * Last known selected-video count; updateSelectionTitle falls back to it when
	 * countSelectedVideos returns -1 because no cursor is loaded.
	 */
	private int numVideos;

	/**
	 * Cursor positions of checked video rows, copied from the adapter in updateSelectionTitle;
	 * handleMenuAction, getSelectedIds and countSelectedVideos dereference it and
	 * selectedFolderPos, so both must be set first.
	 */
	int[] selectedVideoPos;

	int[] selectedFolderPos;

	/**
	 * Null when no search is active, since setPlaylistName turns empty text into null; queryVideos
	 * turns each space-separated word into its own LIKE term.
	 */
	String filter;

	/**
	 * The nowPlaying fields hold the last values from setTrackInfo; rows are redrawn only when one
	 * of them changes.
	 */
	private int nowPlayingId;

	private long nowPlayingSeekPos;

	private long nowPlayingDuration;

	private long nowPlayingAlbumId;

	private String nowPlayingTitle;

	/**
	 * False until the first cursor reaches onCursorChanged.
	 */
	boolean listLoaded;

	/**
	 * Set when scheduleUpdate posts a RefreshRunnable; while true, no second runnable is posted.
	 */
	boolean updatePosted;

	/**
	 * Set by restoreListPosition when the span of visible rows is smaller than the cursor's row
	 * count.
	 */
	boolean atBottom;

	/**
	 * Becomes true in stop() and survives recreation; scheduleUpdate posts nothing until it is
	 * true.
	 */
	private boolean contentShown;

	/**
	 * True when playVideos or playVideo paused the music service; onResume resumes it once and
	 * clears the flag.
	 */
	private boolean wasPlaying;

	boolean showDuration;

	boolean showTitles;

	/**
	 * Settings version seen last; onResume reloads the display settings when AppSettings reports a
	 * different one.
	 */
	private int themeId;

	/**
	 * Counts videos under rootFolder in the background and reports through IntegerResultListener.
	 */
	private CountVideosInFolderTask folderTask;

	Cursor cursor;
	
	PlaybackListener listener;

	IconProvider iconSet;

	/**
	 * The folder being listed; onCreate resolves it, and onPause, onSaveInstanceState and
	 * getPlaylistNames call methods on it without a null check.
	 */
	File currentFolder;

	/**
	 * Upper limit for moving up in isPlaying; while it is null, moving up stops only at a folder
	 * with no parent.
	 */
	File rootFolder;

	Resources resources;

	IntentHandler parentCallbacks;

	SherlockFragmentActivity activity;

	VideoListAdapter adapter;

	ActionMode actionMode;

	private MediaLoadTask mediaLoadTask;

	private DeleteItemsFragment deleteWorker;

	/**
	 * Padding that centres a thumbnail in a list row, set in onCreate and used for the
	 * InsetDrawable in showVideoArt.
	 */
	int thumbInset;

	/**
	 * folderArt and defaultArt must both be non-null before scheduleUpdate posts a refresh;
	 * defaultArt also stands in for videos without cached artwork.
	 */
	Drawable folderArt;

	Drawable defaultArt;

	ListView listView;

	/**
	 * Each listener is built once per fragment and holds a reference to it.
	 */
	private final AdapterView.OnItemLongClickListener longClickListener = new ItemLongClickListener(this);

	private final AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	private final AbsListView.OnScrollListener scrollListener = new ScrollListener(this);

	/**
	 * Registered in onActivityCreated and unregistered in onDestroyView; videoArtReceiver is
	 * instead paired with onResume and onPause.
	 */
	private final BroadcastReceiver mediaReceiver = new MediaUnmountReceiver(this);

	private final BroadcastReceiver videoArtReceiver = new BroadcastForwarder(this);

	final ActionMode.Callback actionModeCallback = new MultiSelectCallback(this);

	final LoaderCallbacks<Cursor> loaderCallbacks = new VideoLoaderCallbacks(this);

	/**
	 * Its pending messages and callbacks are dropped in onDestroy.
	 */
	final Handler handler = new VideoIdHandler(this);

	/**
	 * scrollIndexes and scrollOffsets form parallel stacks: pushScrollPosition adds to the front
	 * and applyPendingScroll polls from the front, so the newest entry is restored first.
	 */
	LinkedList<Integer> scrollIndexes = new LinkedList<Integer>();

	LinkedList<Integer> scrollOffsets = new LinkedList<Integer>();

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Keeps the superclass view unchanged.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		
		return v;
	}

	@Override
	@TargetApi(11)
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The "file" data scheme is required because these media broadcasts carry a file URI, and
		// a filter without a matching scheme would not receive them.
		IntentFilter f = new IntentFilter();
		f.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		f.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		f.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		f.addAction("com.music.playerpro.mp3players.tageditor.actionmediatagmodified");
		f.addDataScheme("file");
		activity.registerReceiver(mediaReceiver, f);

		listLoaded = false;

		listView = getListView();
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(longClickListener);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setFadingEdgeLength(0);
		listView.setOnScrollListener(scrollListener);

		// The host activity must implement HostProvider, or this cast throws ClassCastException.
		iconSet = ((HostProvider)activity).getWidgetHost();
		
		ProgressBar progressBar = (ProgressBar)getView().findViewById(android.R.id.progress);
		Drawable indeterminateDrawable = iconSet.getProgressDrawable();
		progressBar.setIndeterminateDrawable(indeterminateDrawable);

		// The null checks stop a second task from starting if this method runs again on the same
		// instance.
		if (mediaLoadTask == null) {
			mediaLoadTask = new MediaLoadTask(this, (byte) 0);
			// From API 11, plain execute() runs tasks one after another, so the thread-pool
			// executor lets the media load run alongside other tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mediaLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				mediaLoadTask.execute();
			}
		}
		if (folderTask == null) {
			folderTask = new CountVideosInFolderTask(activity,
					rootFolder != null ? rootFolder.getPath() : null,
					new IntegerResultListener(this));
			folderTask.execute();
		}

		// A fresh empty adapter is made unless content was already shown and a refresh was posted;
		// the list stays hidden behind the progress bar until it loads.
		if (!contentShown || !updatePosted) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				adapter = new VideoListAdapter(this, new String[0], new int[0], (byte) 0);
			} else {
				adapter = new VideoListAdapter(this, new String[0], new int[0]);
			}
			setListShown(false);
		}

		// initLoader reuses an existing loader with id 0 when there is one, so results are
		// delivered again to loaderCallbacks after recreation.
		getLoaderManager().initLoader(0, null, loaderCallbacks);

		if (savedInstanceState != null) {
			// Reattaches a running delete worker to this new instance so its result reaches the
			// live fragment.
			deleteWorker = (DeleteItemsFragment)activity.getSupportFragmentManager().findFragmentByTag("DeleteItemsWorker");
			if (deleteWorker != null) {
				deleteWorker.setTargetFragment(this, 0);
			}
			// actionMode must exist before updateSelectionTitle, which sets its title; the rows
			// are checked again from the saved positions and ids.
			if (savedInstanceState.getBoolean("multimode", false)) {
				actionMode = activity.startActionMode(actionModeCallback);
				adapter.toggleFolders(savedInstanceState.getIntArray("fpos"), savedInstanceState.getLongArray("fids"));
				adapter.toggleVideos(savedInstanceState.getIntArray("spos"), savedInstanceState.getLongArray("sids"));
				actionMode.invalidate();
				updateSelectionTitle();
			}
		}
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);

		// The activity must be a SherlockFragmentActivity that also implements PlaybackListener
		// and IntentHandler, or attaching throws ClassCastException.
		this.activity = (SherlockFragmentActivity)activity;
		listener = (PlaybackListener)activity;
		parentCallbacks = (IntentHandler)activity;
		
		resources = activity.getResources();
		settings = AppSettings.getInstance(this.activity, true);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();

		String selectedFolder;
		// Saved state takes priority over arguments; newInstance supplies an empty bundle, so a
		// fresh start reads a null folder here.
		if (savedInstanceState != null) {
			selectedFolder = savedInstanceState.getString("selectedfolder");
			videoId = savedInstanceState.getLong("videoid", -1);
			selectedVideoPos = savedInstanceState.getIntArray("selectedvideopos");
			selectedFolderPos = savedInstanceState.getIntArray("selectedfolderpos");
			mimeType = savedInstanceState.getString("mimetype");
			videoTitle = savedInstanceState.getString(MediaStore.Video.VideoColumns.TITLE);
			numVideos = savedInstanceState.getInt("numvideos");
			filter = savedInstanceState.getString("filter");
			contentShown = savedInstanceState.getBoolean("showcontent", false);
		} else {
			selectedFolder = args.getString("selectedfolder");
		}

		if (selectedFolder != null && !selectedFolder.equals("")) {
			currentFolder = new File(selectedFolder);
			// A restored or passed folder that no longer exists is dropped so that the fallbacks
			// below apply.
			if (!currentFolder.exists()) {
				currentFolder = null;
			}
		}

		scrollRestorable = true;

		loadSettings();

		themeId = AppSettings.getSettingsVersion();
		
		// Fallback order: the last folder from settings, if it is still a directory, then
		// rootFolder, then the default folder.
		if (currentFolder == null) {
			String folder = settings.getLastVideoFolder();
			if (folder != null) {
				currentFolder = new File(folder);
				if (!currentFolder.exists() || !currentFolder.isDirectory()) {
					currentFolder = null;
				}
			}
			if (currentFolder == null) {
				currentFolder = rootFolder;
			}
			if (currentFolder == null) {
				currentFolder = MusicUtils.getDefaultFolder(activity);
			}
		}
		
		int listDim = resources.getDimensionPixelSize(
				R.dimen.default_list_dimen);
		
		thumbSize = resources.getDimensionPixelSize(
				R.dimen.video_list_dimen);
		// For example, a 64 px row and a 48 px thumbnail give an 8 px inset on each side.
		thumbInset = (listDim - thumbSize) / 2;
		
		animTime = resources.getInteger(
				android.R.integer.config_mediumAnimTime);
		
		setHasOptionsMenu(true);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {		
		iconSet = ((HostProvider)activity).getWidgetHost();
		// Items 49 (play all) and 9 (shuffle all) are handled in onOptionsItemSelected.
		menu.add(2, 49, 202, R.string.play_all).setIcon(
				iconSet.getPlayAllIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(2, 9, 203, R.string.shuffle_all).setIcon(
				iconSet.getShuffleAllIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public final void onDestroyView() {
		activity.unregisterReceiver(mediaReceiver);
		super.onDestroyView();
	}

	@Override
	public final void onDestroy() {
		// Detaching the delete worker and cancelling both tasks keeps them from calling back into
		// a destroyed fragment; cancel(true) may interrupt running work.
		handler.removeCallbacksAndMessages(null);
		if (deleteWorker != null) {
			deleteWorker.setTargetFragment(null, 0);
		}
		if (mediaLoadTask != null) {
			mediaLoadTask.cancel(true);
		}
		if (folderTask != null) {
			folderTask.cancel(true);
		}
		if (actionMode != null) {
			actionMode.finish();
		}
		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
			case 9:
			case 49: {
				// Acts only when the list has rows; the separate query returns videos anywhere
				// under currentFolder that pass the filter, and handled stays false otherwise.
				if (cursor != null && cursor.getCount() > 0) {
					Cursor videosCursor = queryVideos(activity, currentFolder, filter);
					if (videosCursor != null) {
						long[] ids = new long[videosCursor.getCount()];
						int index = 0;
						while (videosCursor.moveToNext()) {
							ids[index] = videosCursor.getLong(0);
							index++;
						}
						if (item.getItemId() == 9) {
							// shuffle all
							Random random = new Random();
							// Fisher-Yates shuffle. With 3 ids, i=3 swaps a random entry from
							// positions 0 to 2 into position 2, i=2 swaps one of positions 0 and 1
							// into position 1, and position 0 keeps what is left.
							for (int i = ids.length; i > 1; i--) {
								int nextIndex = random.nextInt(i);
								long oldValue = ids[nextIndex];
								ids[nextIndex] = ids[i-1];
								ids[i-1] = oldValue;
							}
						}
						playVideos(ids, 0);
					}
					if (videosCursor != null) {
						videosCursor.close();
					}
					handled = true;
				}
				break;
			}
		}
		return handled;
	}

	@Override
	public final void onPause() {
		activity.unregisterReceiver(videoArtReceiver);
		if (scrollRestorable) {
			if (listView != null) {
				// The first visible position and the pixel top of its view, negative when partly
				// scrolled off, are kept in the static fields for restoreListPosition.
				scrollIndex = listView.getFirstVisiblePosition();
				View v = listView.getChildAt(0);
				if (v != null) {
					scrollOffset = v.getTop();
				} else {
					scrollOffset = 0;
				}
			}
			// The folder is saved so onCreate can open it again on the next start.
			settings.setLastVideoFolder(currentFolder.getPath());
		}
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();

		IntentFilter f = new IntentFilter();
		f.addAction("com.music.playerpro.mp3players.videoartupdate");
		activity.registerReceiver(videoArtReceiver, f);

		// Resumes music that playVideos or playVideo paused; the flag is cleared even when resume
		// throws, so this is tried only once.
		PlaybackService service = MusicUtils.service;
		if (service != null && wasPlaying) {
			try {
				service.resume();
				wasPlaying = false;
			} catch (Exception e) {
				wasPlaying = false;
			}
		}
		
		int curTheme = themeId;
		themeId = AppSettings.getSettingsVersion();
		// A changed settings version means the duration and title display settings may have
		// changed.
		if (curTheme != themeId) {
			loadSettings();
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		outState.putString("selectedfolder", currentFolder.getPath());
		outState.putLong("videoid", videoId);
		outState.putInt("numvideos", numVideos);
		outState.putString("mimetype", mimeType);
		outState.putString(MediaStore.Video.VideoColumns.TITLE, videoTitle);
		// The selection arrays are saved only when an adapter exists.
		if (adapter != null) {
			outState.putBoolean("multimode", adapter.isCheckMode());
			outState.putLongArray("fids", adapter.getCheckedFolderIds());
			outState.putIntArray("fpos", adapter.getCheckedFolderPositions());
			outState.putLongArray("sids", adapter.getCheckedVideoIds());
			outState.putIntArray("spos", adapter.getCheckedVideoPositions());
			outState.putIntArray("selectedvideopos", selectedVideoPos);
			outState.putIntArray("selectedfolderpos", selectedFolderPos);
		}
		outState.putString("filter", filter);
		outState.putBoolean("showcontent", contentShown);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Cursors that arrive before the adapter exists are ignored; the cursor field and the adapter
	 * always hold the same cursor.
	 */
	public final void onCursorChanged(Cursor newCursor) {
		if (adapter != null) {
			cursor = newCursor;
			adapter.swapCursor(newCursor);
			if (newCursor != null) {
				newCursor.getCount();
			}
			listener.onTrackChanged(
					this, filter);
			// If no refresh could be posted now but one was posted earlier, the list position is
			// restored directly.
			if (!scheduleUpdate() && updatePosted) {
				restoreListPosition(true);
			}
			listLoaded = true;
		}
	}

	@Override
	public final void setTrackInfo(
			int id, long albumId, long seekPosMillis, long durationMillis, String remoteTitle) {
		// remoteTitle is not compared, so it is stored only when one of the other values changes.
		if (id != nowPlayingId || albumId != nowPlayingAlbumId || seekPosMillis != nowPlayingSeekPos
				|| durationMillis != nowPlayingDuration) {
			nowPlayingId = id;
			nowPlayingAlbumId = albumId;
			nowPlayingSeekPos = seekPosMillis;
			nowPlayingDuration = durationMillis;
			nowPlayingTitle = remoteTitle;
			if (listView != null) {
				listView.invalidateViews();
			}
		}
	}

	@Override
	public final String[] getPlaylistNames() {
		// While no cursor is loaded, only a working message is returned; afterwards the folder
		// name with a leading slash is returned, followed by null.
		if (cursor == null) {
			return new String[] {
					getString(R.string.working_videos)};
		}
		String folderName = currentFolder.getName();
		return new String[] { "/" + folderName, null };
	}

	@Override
	public final int getQueueSize() {
		return R.string.filter_videos;
	}

	@Override
	public final boolean isPlaying() {
		// Moves up one folder and reports whether it did, stopping at rootFolder or at a folder
		// with no parent; the scroll position pushed for the parent is queued before the loader
		// restarts.
		boolean hasBack = false;
		if (currentFolder != null) {
			File parentFolder = currentFolder.getParentFile();
			if (parentFolder != null && (rootFolder == null ||
					!rootFolder.getAbsolutePath().equals(currentFolder.getAbsolutePath()))) {
				hasBack = true;
				currentFolder = parentFolder;
				applyPendingScroll();
				getLoaderManager().restartLoader(0, null, loaderCallbacks);
			}
		}
		return hasBack;
	}

	@Override
	public final void setPlaylistName(String newFilter) {
		String setFilter;
		// Empty and null filters count as the same. For example, "" while no filter is set does
		// nothing, and "cat" twice restarts only once; the empty-state text is updated before
		// reloading.
		if (TextUtils.isEmpty(newFilter)) {
			setFilter = null;
		} else {
			setFilter = newFilter;
		}
		if (setFilter != null || filter != null) {
			if (setFilter == null || !setFilter.equals(filter)) {
				filter = setFilter;
				showEmptyState();
				getLoaderManager().restartLoader(0, null, loaderCallbacks);
			}
		}
	}

	@Override
	public final void onDeleteConfirmed() {
		// Any earlier worker is removed before a new one is added under the same tag, so
		// findFragmentByTag in onActivityCreated finds the current one.
		if (deleteWorker != null) {
			activity.getSupportFragmentManager().beginTransaction()
				.remove(deleteWorker).commit();
		}
		// Ids are collected while the selection positions are still set, before the action mode
		// finishes.
		long[] ids = getSelectedIds();
		DeleteItemsFragment fragment = new DeleteItemsFragment();
		Bundle args = new Bundle();
		args.putString("type", "video");
		args.putLongArray("ids", ids);
		fragment.setArguments(args);
		deleteWorker = fragment;
		deleteWorker.setTargetFragment(this, 0);
		activity.getSupportFragmentManager().beginTransaction()
			.add(deleteWorker, "DeleteItemsWorker").commit();
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	@Override
	public final void stop() {
		// Marks content as shown and tries to post the first refresh.
		contentShown = true;
		scheduleUpdate();
	}

	@Override
	public final void onRequest() {
		// Reloads the list, for example after another component reports a change.
		getLoaderManager().restartLoader(0, null, loaderCallbacks);
	}

	final boolean scheduleUpdate() {
		boolean hasWork = false;
		// All five conditions must hold; the return value tells onCursorChanged whether a refresh
		// was posted.
		if (contentShown && !updatePosted && folderArt != null &&
				defaultArt != null && cursor != null) {
			updatePosted = true;
			listView.post(new RefreshRunnable(this));
			hasWork = true;
		}
		return hasWork;
	}

	final void updateSelectionTitle() {
		// actionMode must be non-null here.
		selectedVideoPos = adapter.getCheckedVideoPositions();
		selectedFolderPos = adapter.getCheckedFolderPositions();
		int numVideos2 = countSelectedVideos();
		if (numVideos2 != -1) {
			numVideos = numVideos2;
		} else {
			numVideos2 = numVideos;
		}
		actionMode.setTitle(resources.getQuantityString(
				R.plurals.Nvideosselected, numVideos2, numVideos2));
	}

	final void rememberItem(int position) {
		if (cursor != null) {
			// Moves the shared list cursor, so other readers must position it again before
			// reading.
			cursor.moveToPosition(position);
			videoId = cursor.getLong(cursor.getColumnIndexOrThrow("VIDEO_ID"));
			mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.MIME_TYPE));
			videoTitle = cursor.getString(cursor.getColumnIndexOrThrow("FILE_NAME"));
		}
	}

	// fades out the progress bar of the row showing this video and fades in its artwork
	final void showVideoArt(long id) {
		// Only attached child rows are checked; the first row showing the video is updated and the
		// loop ends.
		if (adapter != null) {
			int childCount = listView.getChildCount();
			for (int i = 0; i < childCount; i++) {
				VideoViewHolder holder = (VideoViewHolder) listView.getChildAt(i).getTag();
				if (holder != null && holder.videoId == id) {
					ProgressBar progressBar = holder.progressBar;
					progressBar.animate().alpha(0.0F).setDuration(animTime).setListener(new ProgressHideListener(this, progressBar));
					ArtworkDrawable art = ArtworkCache.getVideoArtwork(Long.valueOf(id));
					if (art.drawable != null) {
						holder.iconView.setBackgroundDrawable(new InsetDrawable(art.drawable, thumbInset));
					} else {
						holder.iconView.setBackgroundDrawable(defaultArt);
					}
					holder.iconView.setVisibility(View.VISIBLE);
					holder.iconView.animate().alpha(1.0F).setDuration(animTime).setListener(null);
					return;
				}
			}
		}
	}

	final void buildSelectionMenu(Menu menu, boolean singleSelection, long id) {
		menu.clear();
		menu.add(0, 5, 0, R.string.play_selection).setIcon(iconSet.getPlayIcon())
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 72, 0, R.string.add_to_favorites).setIcon(iconSet.getAddToFavoritesIcon())
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		// Details and search are offered only for a single selection that has a video id; -1 marks
		// no video.
		if (singleSelection && id != -1L) {
			menu.add(0, 55, 0, R.string.view_details).setIcon(iconSet.getDetailsIcon())
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		if (singleSelection && id != -1L) {
			menu.add(0, 37, 0, R.string.search_title).setIcon(iconSet.getSearchIcon())
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		menu.add(0, 10, 0, R.string.delete_item).setIcon(iconSet.getDeleteIcon())
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	/**
	 * Item ids match those added in buildSelectionMenu; every branch except delete finishes the
	 * action mode at once.
	 */
	final boolean handleMenuAction(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
			case 5: {
				// A single video with no folders is played with its remembered MIME type;
				// otherwise every selected id is queued, folder contents included.
				if (selectedVideoPos.length == 1 && selectedFolderPos.length == 0) {
					playVideo(videoId, mimeType);
				} else {
					playVideos(getSelectedIds(), 0);
				}
				if (actionMode != null) {
					actionMode.finish();
				}
				handled = true;
				break;
			}
			case 55: {
				VideoDetailsDialog.newInstance(iconSet, videoId).show(
						activity.getSupportFragmentManager(),
						"ViewVideoDetailsFragment");
				if (actionMode != null) {
					actionMode.finish();
				}
				handled = true;
				break;
			}
			case 37: {
				String title = videoTitle;
				Intent mediaSearchIntent = new Intent();
				mediaSearchIntent.setAction(MediaStore.INTENT_ACTION_MEDIA_SEARCH);
				mediaSearchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mediaSearchIntent.putExtra(SearchManager.QUERY, videoTitle);
				mediaSearchIntent.putExtra(MediaStore.EXTRA_MEDIA_TITLE, (CharSequence) title);
				mediaSearchIntent.putExtra(MediaStore.EXTRA_MEDIA_FOCUS,
						"video/*");
				String chooserTitle = getString(R.string.mediasearch, title);
				Intent chooserIntent = Intent.createChooser(mediaSearchIntent, chooserTitle);
				startActivity(chooserIntent);
				if (actionMode != null) {
					actionMode.finish();
				}
				handled = true;
				break;
			}
			case 10: {
				String confirmMessage;
				// Delete only opens a confirmation dialog; the action mode finishes later in
				// onDeleteConfirmed, once the user confirms.
				if (selectedVideoPos.length == 1 && selectedFolderPos.length == 0) {
					String desc = getString(R.string.delete_video_desc);
					confirmMessage = String.format(desc, videoTitle);
				} else {
					int numVideos2 = countSelectedVideos();
					confirmMessage = resources.getQuantityString(
							R.plurals.Nvideosdelete_desc, numVideos2, numVideos2) +
							getString(R.string.delete_video_multiple_warning);
				}
				DeleteConfirmDialog fragment = DeleteConfirmDialog.newInstance(
						iconSet, confirmMessage);
				fragment.setTargetFragment(this, 0);
				fragment.show(activity.getSupportFragmentManager(),
						"DeleteItemsFragment");
				handled = true;
				break;
			}
			case 72: {
				FavoritesStore storeInstance = FavoritesStore.getInstance(activity);
				Cursor allCursor = null;
				if (cursor != null) {
					int fileDataIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
					String[] filePaths = new String[selectedFolderPos.length];
					for (int i = 0; i < selectedFolderPos.length; i++) {
						cursor.moveToPosition(selectedFolderPos[i]);
						filePaths[i] = cursor.getString(fileDataIndex);
					}
					// Videos in the selected folders are queried separately, and each selected
					// video row is copied into a MatrixCursor that uses the _ID, DATA and TITLE
					// names read back below.
					Cursor audioCursor = MusicUtils.queryVideosInFolders(activity, filePaths);
					int videoIdIndex = cursor.getColumnIndexOrThrow("VIDEO_ID");
					int videoNameIndex = cursor.getColumnIndexOrThrow("FILE_NAME");
					int numVideos2 = selectedVideoPos.length;
					MatrixCursor videoCursor = new MatrixCursor(
							new String[] {
									BaseColumns._ID,
									MediaStore.Video.VideoColumns.DATA,
									MediaStore.Video.VideoColumns.TITLE
							});
					for (int i = 0; i < numVideos2; i++) {
						cursor.moveToPosition(selectedVideoPos[i]);
						videoCursor.addRow(
								new Object[] {
										cursor.getLong(videoIdIndex),
										cursor.getString(fileDataIndex),
										cursor.getString(videoNameIndex)
								});
					}
					if (audioCursor != null) {
						allCursor = new MergeCursor(new Cursor[] {
								audioCursor, videoCursor});
					} else {
						allCursor = videoCursor;
					}
				}
				if (allCursor != null) {
					int videoIdIndex = allCursor.getColumnIndexOrThrow(BaseColumns._ID);
					int fileDataIndex = allCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
					int titleIndex = allCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE);
					// The merged rows are walked from the start; the toast reports the total row
					// count, and listener.onRefresh runs once per added favorite.
					allCursor.moveToPosition(-1);
					int numVideos2 = allCursor.getCount();
					while (allCursor.moveToNext()) {
						long videoId = allCursor.getLong(videoIdIndex);
						String filePath = allCursor.getString(fileDataIndex);
						String title = allCursor.getString(titleIndex);
						storeInstance.addFavorite(-6, title, videoId, filePath, -1, -1);
						listener.onRefresh();
					}
					allCursor.close();
					String message = resources.getQuantityString(
							R.plurals.Nvideostofavorites, numVideos2, numVideos2);
					Toast.makeText(
							activity, message, Toast.LENGTH_SHORT).show();
				}
				if (actionMode != null) {
					actionMode.finish();
				}
				handled = true;
				break;
			}
			default: {
				// Any other item just closes the action mode and reports it as not handled.
				if (actionMode != null) {
					actionMode.finish();
				}
				break;
			}
		}
		return handled;
	}

	/**
	 * Pads with zeros or truncates, e.g. {4, 5} with length 3 gives {4, 5, 0}; before API 9
	 * Arrays.copyOf is missing, so the copy length is capped by hand.
	 */
	static long[] copyOfIds(long[] ids, int newLength) {
		long[] copy;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			copy = Arrays.copyOf(ids, newLength);
		} else {
			copy = new long[newLength];
			System.arraycopy(ids, 0, copy, 0, newLength > ids.length ? ids.length : newLength);
		}
		return copy;
	}

	// selected videos plus the videos inside the selected folders, -1 without a cursor
	private int countSelectedVideos() {
		// Sums NUMBER_VIDEOS over the selected folder rows and adds one per selected video, e.g.
		// folders of 3 and 5 plus 2 videos give 10.
		int numSelected = -1;
		if (cursor != null) {
			int numSelectedVideos = 0;
			int numVideosIndex = cursor.getColumnIndexOrThrow("NUMBER_VIDEOS");
			for (int i = 0; i < selectedFolderPos.length; i++) {
				cursor.moveToPosition(selectedFolderPos[i]);
				numSelectedVideos += cursor.getInt(numVideosIndex);
			}
			numSelected = numSelectedVideos + selectedVideoPos.length;
		}
		return numSelected;
	}

	/**
	 * Returns selected video ids in selection order followed by the ids from the selected folders,
	 * e.g. 2 videos and a folder of 3 give 5 ids; returns null when no cursor is loaded.
	 */
	private long[] getSelectedIds() {
		long[] allSelected = null;
		if (cursor != null) {
			int fileDataIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
			String[] filePaths = new String[selectedFolderPos.length];
			for (int i = 0; i < selectedFolderPos.length; i++) {
				cursor.moveToPosition(selectedFolderPos[i]);
				filePaths[i] = cursor.getString(fileDataIndex);
			}
			long[] all = MusicUtils.getVideoIdsForFolders(activity, filePaths);
			int fileIndex = cursor.getColumnIndexOrThrow("VIDEO_ID");
			int numVideos = selectedVideoPos.length;
			long[] videoIds = new long[numVideos];
			for (int i = 0; i < numVideos; i++) {
				cursor.moveToPosition(selectedVideoPos[i]);
				videoIds[i] = cursor.getLong(fileIndex);
			}
			int numVideos2 = videoIds.length;
			int numSets = all != null ? all.length : 0;
			allSelected = new long[numVideos2 + numSets];
			System.arraycopy(videoIds, 0, allSelected, 0, numVideos2);
			if (all != null) {
				System.arraycopy(all, 0, allSelected, numVideos2, numSets);
			}
		}
		return allSelected;
	}

	/**
	 * Reads display options that the adapter may consult; onCreate and onResume call it.
	 */
	private void loadSettings() {
		showDuration = settings.showVideoDuration();
		showTitles = settings.showVideoTitles();
	}

	final void showEmptyState() {
		String title;
		String subtitle;
		// With a filter, the empty view names the search text and suggests checking the spelling.
		if (filter != null) {
			String format = getString(R.string.empty_results);
			title = String.format(format, filter);
			subtitle = getString(R.string.empty_check_spelling);
		} else {
			title = getString(R.string.empty_videos);
			subtitle = getString(R.string.empty_transfer_music);
		}
		setEmptyText(
				iconSet.getEmptyIcon(), title,
				iconSet.getEmptyTitleColor(),
				subtitle,
				iconSet.getEmptyHintColor());
	}

	final void restoreListPosition(boolean checkAtBottom) {
		// Needs a loaded cursor when checkAtBottom is true.
		if (checkAtBottom) {
			int visibleSelection = listView.getLastVisiblePosition() -
					listView.getFirstVisiblePosition();
			if (visibleSelection < cursor.getCount()) {
				atBottom = true;
			}
		}
		// Only the first restore uses the saved position; later ones scroll to the top.
		if (scrollRestorable && !scrollRestored) {
			listView.setSelectionFromTop(
					scrollIndex, scrollOffset);
			scrollRestored = true;
		} else {
			listView.setSelectionFromTop(0, 0);
		}
	}

	final void applyPendingScroll() {
		// With an empty stack nothing changes, so the previous position and restored flag are
		// kept.
		Integer scrollIndex2 = scrollIndexes.poll();
		if (scrollIndex2 != null) {
			scrollIndex = scrollIndex2;
			Integer scrollOffset2 = scrollOffsets.poll();
			if (scrollOffset2 != null) {
				scrollOffset = scrollOffset2;
			} else {
				scrollOffset = 0;
			}
			scrollRestored = false;
		}
	}

	final void pushScrollPosition() {
		scrollIndexes.addFirst(listView.getFirstVisiblePosition());
		View first = listView.getChildAt(0);
		if (first != null) {
			scrollOffsets.addFirst(first.getTop());
		} else {
			// A null offset is stored when no row view exists and is read back as 0.
			scrollOffsets.addFirst(null);
		}
	}

	/**
	 * An empty argument bundle lets onCreate call getString on it and fall back to the stored
	 * folders.
	 */
	public static VideoListFragment newInstance() {
		VideoListFragment frag = new VideoListFragment();
		Bundle b = new Bundle();
		frag.setArguments(b);
		return frag;
	}

	final void playVideos(long[] videoIds, int position) {
		// The music service is paused first and wasPlaying remembers it so onResume can resume it.
		PlaybackService musicService = MusicUtils.service;
		if (musicService != null) {
			try {
				if (musicService.isPlaying()) {
					wasPlaying = true;
					musicService.pause();
				} else {
					wasPlaying = false;
				}
			} catch (Exception e) {
				wasPlaying = false;
			}
		}

		Intent i = new Intent();
		i.setClass(activity, VideoPlayerActivity.class);
		i.setData(ContentUris.withAppendedId(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoIds[position]));
		// The player gets the whole id list and the starting index; position must lie inside
		// videoIds.
		i.putExtra("next", videoIds);
		i.putExtra("current", position);
		startActivity(i);
	}

	final void playVideo(long id, String mimeType) {
		PlaybackService musicService = MusicUtils.service;
		if (musicService != null) {
			try {
				if (musicService.isPlaying()) {
					wasPlaying = true;
					musicService.pause();
				} else {
					wasPlaying = false;
				}
			} catch (Exception e) {
				wasPlaying = false;
			}
		}

		Intent i = new Intent();
		i.setClass(activity, VideoPlayerActivity.class);
		// A single video is sent with its MIME type and no list.
		i.setDataAndType(
				ContentUris.withAppendedId(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id), mimeType);

		startActivity(i);
	}

	static Cursor queryVideos(Context context, File folder, String filter) {
		StringBuilder where = new StringBuilder();
		where.append(
				MediaStore.Video.VideoColumns.DATA + " LIKE ? AND " +
				MediaStore.Video.VideoColumns.TITLE + " != ''");
		String folderPath = folder.getPath();
		// A trailing separator stops "/sd/Movies" from also matching "/sd/Movies2".
		if (!folderPath.endsWith(File.separator)) {
			folderPath += File.separator;
		}
		String[] whereArgs;
		if (filter != null) {
			// Every word must appear in the file path, not in the title. For example, filter "cat
			// dog" gives arguments "/sd/Movies/%", "%cat%" and "%dog%" and two extra LIKE terms; a
			// double space yields "%%", which matches any path.
			String[] filterSplit = filter.split(" ");
			whereArgs = new String[filterSplit.length+1];
			whereArgs[0] = folderPath + "%";
			for (int i = 0; i < filterSplit.length; i++) {
				whereArgs[i+1] = "%" + filterSplit[i] + "%";
			}
			for (int i = 0; i < filterSplit.length; i++) {
				where.append(
						" AND " +
						MediaStore.Video.VideoColumns.DATA + " LIKE ?");
			}
		} else {
			whereArgs = new String[] { folderPath + "%" };
		}
		String whereClause = where.toString();
		// Rows with empty titles are left out and results are sorted by title.
		Cursor c = MusicUtils.query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				projection, whereClause, whereArgs, MediaStore.Video.VideoColumns.TITLE);
		return c;
	}
}
