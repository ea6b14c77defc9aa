/*
 * Shows a filterable list of albums, artists and songs from a sectioned cursor, and runs play,
 * queue, playlist, favorite, delete, edit, lyrics, share and artwork actions on what the user
 * picks. LoaderManager loader 0 fills the list; onCursorLoaded swaps the cursor into the adapter
 * and then either starts artwork preloading or restores the scroll position. A long press starts
 * an ActionMode, and the static on…ActionItemClicked handlers turn the selected ids into track id
 * arrays through MusicUtils. Dialogs and started activities report back through the listener
 * interfaces and onActivityResult, which read the selected* fields that were filled beforehand.
 * The host activity must be attached first, because onAttach casts it to every callback type used
 * here.
 */
package com.music.playerpro.mp3players.track;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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

import java.util.concurrent.Executor;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.lyrics.client.LyricsClient;
import com.music.playerpro.mp3players.DeleteItemsFragment;
import com.music.playerpro.mp3players.MediaPlaybackCallback;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackServiceApi;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.PlaybackListener;
import com.music.playerpro.mp3players.ShareWorker;
import com.music.playerpro.mp3players.TrackUpdateCallback;
import com.music.playerpro.mp3players.album.ActivityAlbumGetInfo;
import com.music.playerpro.mp3players.album.AlbumActivityArtPicker;
import com.music.playerpro.mp3players.artist.ActivityArtistArtPicker;
import com.music.playerpro.mp3players.artist.ArtistGetInfoActivity;
import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ActivityArtPicker;
import com.music.playerpro.mp3players.artwork.AlbumArtBatchTask;
import com.music.playerpro.mp3players.artwork.AlbumArtLoadTask;
import com.music.playerpro.mp3players.artwork.AlbumArtLoader;
import com.music.playerpro.mp3players.artwork.ArtCropperActivity;
import com.music.playerpro.mp3players.artwork.ArtSaveTask;
import com.music.playerpro.mp3players.artwork.ArtworkUtils;
import com.music.playerpro.mp3players.artwork.MultiArtSaveTask;
import com.music.playerpro.mp3players.artwork.model.ArtworkSize;
import com.music.playerpro.mp3players.favorites.FavoritesStore;
import com.music.playerpro.mp3players.artdialog.AddToPlaylistDialog;
import com.music.playerpro.mp3players.artdialog.CreatePlaylistDialog;
import com.music.playerpro.mp3players.artdialog.DeleteConfirmDialog;
import com.music.playerpro.mp3players.artdialog.LyricsCallback;
import com.music.playerpro.mp3players.artdialog.AlbumArtDialog;
import com.music.playerpro.mp3players.artdialog.ArtistArtDialog;
import com.music.playerpro.mp3players.artdialog.OnAlbumArtActionListener;
import com.music.playerpro.mp3players.artdialog.OnDeleteConfirmedListener;
import com.music.playerpro.mp3players.artdialog.OnItemSelectedListener;
import com.music.playerpro.mp3players.artdialog.OnPlaylistChosenListener;
import com.music.playerpro.mp3players.artdialog.ProgressListFragment;
import com.music.playerpro.mp3players.artdialog.SelectionListener;
import com.music.playerpro.mp3players.artdialog.ShareChoiceCallback;
import com.music.playerpro.mp3players.artdialog.ShareAttachmentDialog;
import com.music.playerpro.mp3players.artdialog.SongDetailsDialog;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.tageditor.EditActivity;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;

/**
 * A single list fragment that implements several dialog listener interfaces. Dialogs started with
 * setTargetFragment(this) call back into those methods, and each callback reads the selection
 * fields that the action handler wrote before opening the dialog.
 */
public final class TrackBrowseFragment extends ProgressListFragment implements MediaPlaybackCallback, SelectionListener, LyricsCallback,
        ShareChoiceCallback, OnItemSelectedListener, OnPlaylistChosenListener, OnDeleteConfirmedListener, OnAlbumArtActionListener {
	/**
	 * These are static, so they outlive any one instance. They hold the first visible position and
	 * that row's pixel top for the unfiltered list, so a new instance can restore them.
	 * saveScrollPosition writes them only while restoringScroll is set and no filter is active,
	 * and restoreScrollPosition reads them under the same condition.
	 */
	private static int savedCourseScroll;
	private static int savedFineScroll;

	/**
	 * Stores the filter text under the "filter" argument, which onCreate reads back. A null filter
	 * means the unfiltered list. No "showprogress" argument is set here, so onCreate falls back to
	 * true and the list stays hidden until content is ready.
	 */
	public static TrackBrowseFragment newInstance(String str) {
            TrackBrowseFragment localTrackBrowseFragment = new TrackBrowseFragment();
            Bundle localBundle = new Bundle();
            localBundle.putString("filter", str);
            localTrackBrowseFragment.setArguments(localBundle);
            return localTrackBrowseFragment;
        }
	
    /**
     * When non-null, onPlaylistChosen, onItemSelected and onDeleteConfirmed expand these album ids
     * into track ids, and they check them before selectedArtistIds and selectedSongIds.
     * selectedAlbumPositions holds the cursor rows of the same albums, index for index.
     */
    long[] selectedAlbumIds;
    String selectedAlbumName;
    String selectedArtistName;
    /**
     * Copied from settings.isInternetArtEnabled() in loadSettings, passed to the artwork preloader
     * and to AlbumArtBatchTask.
     */
    boolean preferLargeArt;
    /**
     * Copied from settings.isArtistArtEnabled() in loadSettings and handed to the artwork
     * preloader.
     */
    boolean preferRoundArt;
    long[] selectedArtistIds;
    /**
     * Single-item artist state, written by setArtistFromCursor or loadTrackInfo. It is read later
     * by the artist menu actions, the artist-art callbacks and onActivityResult, so it must be set
     * before those dialogs or activities are opened.
     */
    long selectedArtistId;
    String selectedArtistLabel;
    long[] selectedSongIds;
    
    /**
     * The active search text, or null when unfiltered. setPlaylistName turns an empty string into
     * null, so the empty-result message and the scroll logic only test for null.
     */
    String filterText;
    ListView listView;
    /**
     * Holds the album, artist and song sections together. Rows after getAudioIndex() are songs
     * whose column 0 is the track id, which playTrack and collectAllSongIds rely on.
     */
    SectionedCursor trackCursor;
    Drawable defaultAlbumArt;
    Drawable defaultArtistArt;
    IconProvider iconProvider;
    /**
     * Read from the "showprogress" argument, defaulting to true. When false, onActivityCreated
     * attaches the adapter and shows the list at once instead of waiting.
     */
    private boolean showProgress;
    /**
     * Becomes true once content may be shown: in stop(), or immediately when showProgress is
     * false. tryPreloadArt refuses to run until it is set, and it is saved in the instance state.
     */
    private boolean contentShown;
    /**
     * Current scroll position and pixel offset. A value of -1 in either field means unknown, and
     * restoreScrollPosition then falls back to the static saved values or to the top.
     */
    private int coursePosition = -1;
    private int finePosition = -1;
    int lastTopIndex;
    /**
     * Position of the unfiltered list captured just before the first filter was applied.
     * setPlaylistName copies it back into the current position when the filter is cleared.
     */
    private int savedCourseBefore;
    private int savedFineBefore;
    /**
     * Set in onCreate. While true and unfiltered, scroll positions go to and come from the static
     * fields, and onCursorLoaded records the track count in settings.
     */
    private boolean restoringScroll;
    ArtworkPrefetcher artPreloader;
    int loadCount;
    /**
     * Once true, tryPreloadArt never posts another preload. onActivityCreated also sets it when
     * showProgress is false, which skips preloading entirely.
     */
    boolean artPreloadDone;
    /**
     * Cleared in onActivityCreated and set after the first cursor reaches the adapter in
     * onCursorLoaded.
     */
    boolean cursorLoaded;
    private MediaLoadTask mediaTask;
    /**
     * Holds settings.getArtistDefaultAction(). buildArtistMenu leaves out the play, enqueue,
     * play-next or browse item that matches it.
     */
    String trackDefaultAction;
    /**
     * Holds settings.getTrackDefaultAction(). playTrack branches on it: "play_next", "play_last",
     * "shuffle_all", or otherwise plays all songs starting from the tapped one.
     */
    String shuffleAction;
    /**
     * Holds settings.getAlbumDefaultAction(). buildAlbumMenu leaves out the item that matches it.
     */
    String albumDefaultAction;
    /**
     * Passed to every MusicUtils track lookup. loadSettings overwrites it only when
     * settings.isSortOrderSet(), so otherwise it keeps its previous value, which is null on first
     * load.
     */
    String sortOrder;
    
    /**
     * Snapshot of AppSettings.getSettingsVersion(). onResume compares it with the current version
     * and calls loadSettings only when they differ.
     */
    private int updateSettings;
    ActionMode actionMode;
    TrackListAdapter listAdapter;
    String selectedTrackPath;
    int[] selectedSongPositions;
    /**
     * Chooses the plural used for the action-mode title: "album", "artist", or songs for any other
     * value. It is saved under "mimeactionmode" so multi-select can be rebuilt after recreation.
     */
    String mimeActionType;
    int[] selectedAlbumPositions;
    int[] selectedArtistPositions;
    /**
     * Shown while a picked image is being saved in onActivityResult (request codes 30 and 33), and
     * dismissed in onDestroy if still set.
     */
    ProgressDialog progressDialog;
    final ActionMode.Callback actionModeCallback = new MultiSelectCallback(this);
    private final AbsListView.OnScrollListener scrollListener = new ScrollListener(this);
    private final BroadcastReceiver mediaScanReceiver = new MediaScanReceiver(this);
    private final AdapterView.OnItemLongClickListener itemLongClickListener = new BrowseItemLongClickListener(this);
    private final AdapterView.OnItemClickListener itemClickListener = new BrowseItemClickListener(this);
    private final BroadcastReceiver albumArtReceiver = new MessageReceiver(this);
    /**
     * Callbacks for loader id 0, used by both initLoader in onActivityCreated and restartLoader in
     * setPlaylistName.
     */
    final LoaderManager.LoaderCallbacks loaderCallbacks = new SearchLoaderCallbacks(this);
	/**
	 * These three fields are the same host activity cast to three callback interfaces in onAttach,
	 * so they are null before attach.
	 */
	PlaybackServiceApi albumCallbacks;
	TrackUpdateCallback artistCallbacks;
	PlaybackListener trackCallbacks;
	SherlockFragmentActivity hostActivity;
	/**
	 * Last now-playing values passed to setTrackInfo. They are compared so that the list is
	 * redrawn only when the type or one of the ids changes.
	 */
	private int nowPlayingType;
	long nowPlayingTrackId;
	long nowPlayingAlbumId;
	long nowPlayingArtistId;
	private String nowPlayingTitle;
	AppSettings settings;
	LyricsClient networkMonitor;
	long selectedAlbumId;
	String selectedTrackName;
	/**
	 * Pixel size from R.dimen.default_list_dimen, used as both width and height for the artwork
	 * cache and the preloader.
	 */
	int artSize;
	/**
	 * Receives the message codes posted by the art actions and by onActivityResult, with an Intent
	 * in obj. onDestroy removes every pending message.
	 */
	final Handler uiHandler = new LibraryMessageHandler(this);

	static void showAlbumArtFailure(TrackBrowseFragment fragment) {
		Toast.makeText(fragment.hostActivity, fragment.getResources().getString(R.string.albumart_failure), Toast.LENGTH_SHORT).show();
	}

	static void showArtistArtFailure(TrackBrowseFragment fragment) {
		Toast.makeText(fragment.hostActivity, fragment.getResources().getString(R.string.artistart_failure), Toast.LENGTH_SHORT).show();
	}

	/**
	 * count picks the plural form and also fills its placeholder, so a count of 1 yields the
	 * singular string.
	 */
	static void showAlbumArtSuccess(TrackBrowseFragment fragment, int count) {
		Object[] arrayOfObject = { count };
		String str = fragment.getResources().getQuantityString(R.plurals.albumart_success, count, arrayOfObject);
		Toast.makeText(fragment.hostActivity, str, Toast.LENGTH_SHORT).show();
	}

	// Redraws the art of the visible row showing the given album.
	static void refreshAlbumArt(TrackBrowseFragment fragment, long albumId) {
		if (fragment.listAdapter != null) {
			// Notifies the host through seekTo(albumId) before scanning rows. Only children
			// currently laid out by the ListView are scanned.
			fragment.albumCallbacks.seekTo(albumId);
			int childCount = fragment.listView.getChildCount();
			for (int i = 0; i < childCount; i++) {
				TrackViewHolder holder = (TrackViewHolder) fragment.listView.getChildAt(i).getTag();
				// Matches only album rows whose holder id equals albumId, and returns after the
				// first match, so at most one visible row is redrawn.
				if (holder != null && holder.menuData != null && holder.menuData.isAlbum && holder.menuData.itemId == albumId) {
					ImageView icon = holder.albumArtView;
					Drawable art = ArtworkCache.getArtwork(fragment.hostActivity, Long.valueOf(albumId), fragment.artSize, fragment.artSize).drawable;
					// If the cache returns no drawable, the default album art replaces whatever
					// the row showed before.
					if (art != null) {
						icon.setImageDrawable(art);
						return;
					}
					icon.setImageDrawable(fragment.defaultAlbumArt);
					return;
				}
			}
		}
	}

	/**
	 * Clears and rebuilds the artist action menu. Items whose action equals trackDefaultAction are
	 * left out. For example, with "enqueue" configured, ids 5, 77 and 39 appear but 12 does not.
	 * Browse needs a single selection, and info, art and search need a single artist that is not
	 * unknown. Every item uses setShowAsAction(1). The ids added here are the ones
	 * onArtistActionItemClicked dispatches on.
	 */
	static void buildArtistMenu(TrackBrowseFragment fragment, Menu menu, boolean singleItem, boolean unknownArtist) {
		menu.clear();
		if (!"play".equals(fragment.trackDefaultAction))
			menu.add(0, 5, 0, R.string.play_selection).setIcon(fragment.iconProvider.getPlayIcon()).setShowAsAction(1);
		if (!"enqueue".equals(fragment.trackDefaultAction))
			menu.add(0, 12, 0, R.string.enqueue).setIcon(fragment.iconProvider.getEnqueueIcon()).setShowAsAction(1);
		if (!"play_next".equals(fragment.trackDefaultAction))
			menu.add(0, 77, 0, R.string.play_selection_next).setIcon(fragment.iconProvider.getPlayNextIcon()).setShowAsAction(1);
		menu.add(0, 39, 0, R.string.shuffle).setIcon(fragment.iconProvider.getShuffleIcon()).setShowAsAction(1);
		if (singleItem && !"browse_tracks".equals(fragment.trackDefaultAction))
			menu.add(0, 27, 0, R.string.browse).setIcon(fragment.iconProvider.getBrowseIcon()).setShowAsAction(1);
		menu.add(0, 1, 0, R.string.add_to_playlist).setIcon(fragment.iconProvider.getAddToPlaylistIcon()).setShowAsAction(1);
		menu.add(0, 72, 0, R.string.add_to_favorites).setIcon(fragment.iconProvider.getAddToFavoritesIcon()).setShowAsAction(1);
		if (singleItem && !unknownArtist) {
			menu.add(0, 20, 0, R.string.get_artist_info).setIcon(fragment.iconProvider.getInfoIcon()).setShowAsAction(1);
			menu.add(0, 41, 0, R.string.manage_artist_art).setIcon(fragment.iconProvider.getManageArtIcon()).setShowAsAction(1);
		}
		menu.add(0, 36, 0, R.string.edit_item).setIcon(fragment.iconProvider.getEditIcon()).setShowAsAction(1);
		if (singleItem && !unknownArtist)
			menu.add(0, 37, 0, R.string.search_title).setIcon(fragment.iconProvider.getSearchIcon()).setShowAsAction(1);
		menu.add(0, 10, 0, R.string.delete_item).setIcon(fragment.iconProvider.getDeleteIcon()).setShowAsAction(1);
	}

	/**
	 * Album version of buildArtistMenu, keyed on albumDefaultAction. Info and art-management items
	 * need one selected album that is not unknown. Search needs one album with at least one known
	 * name, matching how case 37 of onAlbumActionItemClicked builds its query from whichever names
	 * are known.
	 */
	static void buildAlbumMenu(TrackBrowseFragment fragment, Menu menu, boolean singleItem, boolean unknownAlbum, boolean unknownArtist) {
		menu.clear();
		if (!"play".equals(fragment.albumDefaultAction))
			menu.add(0, 5, 0, R.string.play_selection).setIcon(fragment.iconProvider.getPlayIcon()).setShowAsAction(1);
		if (!"enqueue".equals(fragment.albumDefaultAction))
			menu.add(0, 12, 0, R.string.enqueue).setIcon(fragment.iconProvider.getEnqueueIcon()).setShowAsAction(1);
		if (!"play_next".equals(fragment.albumDefaultAction))
			menu.add(0, 77, 0, R.string.play_selection_next).setIcon(fragment.iconProvider.getPlayNextIcon()).setShowAsAction(1);
		menu.add(0, 39, 0, R.string.shuffle).setIcon(fragment.iconProvider.getShuffleIcon()).setShowAsAction(1);
		if (singleItem && !"browse_tracks".equals(fragment.albumDefaultAction))
			menu.add(0, 27, 0, R.string.browse).setIcon(fragment.iconProvider.getBrowseIcon()).setShowAsAction(1);
		menu.add(0, 1, 0, R.string.add_to_playlist).setIcon(fragment.iconProvider.getAddToPlaylistIcon()).setShowAsAction(1);
		menu.add(0, 72, 0, R.string.add_to_favorites).setIcon(fragment.iconProvider.getAddToFavoritesIcon()).setShowAsAction(1);
		if (singleItem && !unknownAlbum) {
			menu.add(0, 16, 0, R.string.get_album_info).setIcon(fragment.iconProvider.getInfoIcon()).setShowAsAction(1);
			menu.add(0, 40, 0, R.string.manage_album_art).setIcon(fragment.iconProvider.getManageArtIcon()).setShowAsAction(1);
		}
		menu.add(0, 36, 0, R.string.edit_item).setIcon(fragment.iconProvider.getEditIcon()).setShowAsAction(1);
		if (singleItem && (!unknownAlbum || !unknownArtist))
			menu.add(0, 37, 0, R.string.search_title).setIcon(fragment.iconProvider.getSearchIcon()).setShowAsAction(1);
		menu.add(0, 10, 0, R.string.delete_item).setIcon(fragment.iconProvider.getDeleteIcon()).setShowAsAction(1);
	}

	// Redraws the art of the visible row showing the given artist.
	static void refreshArtistArt(TrackBrowseFragment fragment, String artistName, long artistId) {
		if (fragment.listAdapter != null) {
			fragment.artistCallbacks.removeTrack(artistId);
			int childCount = fragment.listView.getChildCount();
			for (int i = 0; i < childCount; i++) {
				TrackViewHolder holder = (TrackViewHolder) fragment.listView.getChildAt(i).getTag();
				if (holder != null && holder.menuData != null && holder.menuData.isArtist && holder.menuData.itemId == artistId) {
					ImageView icon = holder.albumArtView;
					Drawable art = ArtworkCache.getArtwork(fragment.hostActivity, Long.valueOf(artistId), artistName, fragment.artSize, fragment.artSize).drawable;
					if (art != null) {
						icon.setImageDrawable(art);
						return;
					}
					icon.setImageDrawable(fragment.defaultArtistArt);
					return;
				}
			}
		}
	}

  /**
   * Looks the track up in MediaStore by _id and fills the six selected* track, album and artist
   * fields, in the column order of the projection (indexes 0 to 5). It returns false and leaves
   * the fields unchanged when the query yields no cursor or no row. Song actions that need names
   * or paths call it first and skip their work on false.
   */
  private boolean loadTrackInfo(long trackId)
  {
    Cursor localCursor = MusicUtils.query(hostActivity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{ "title", "_data", "album_id", "album", "artist_id", "artist" }, "_id=" + trackId, null, null);
    if (localCursor != null)
    {
      if (localCursor.moveToFirst())
      {
        selectedTrackName = localCursor.getString(0);
        selectedTrackPath = localCursor.getString(1);
        selectedAlbumId = localCursor.getLong(2);
        selectedAlbumName = localCursor.getString(3);
        selectedArtistId = localCursor.getLong(4);
        selectedArtistLabel = localCursor.getString(5);
        // The cursor is closed on both the found and not-found paths, before returning.
        localCursor.close();
        return true;
      }
      localCursor.close();
    }
    return false;
  }

	/**
	 * Handles album action-mode items using the ids from buildAlbumMenu. Play, enqueue, play-next
	 * and shuffle expand selectedAlbumIds with getTracksForAlbums in sortOrder. Items that finish
	 * immediately close the action mode. Items that open a dialog (1, 10, 40) leave it open, and
	 * the dialog's callback closes it. Unknown ids close it and return false.
	 */
	static boolean onAlbumActionItemClicked(TrackBrowseFragment fragment, MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case 1: {
			AddToPlaylistDialog addDialog = AddToPlaylistDialog.newInstance(fragment.iconProvider);
			addDialog.setTargetFragment(fragment, 0);
			addDialog.show(fragment.hostActivity.getSupportFragmentManager(), "AddToPlaylistFragment");
			handled = true;
			break;
		}
		case 5: {
			long[] ary = MusicUtils.getTracksForAlbums(fragment.hostActivity, fragment.selectedAlbumIds, null, null, fragment.sortOrder);
			MusicUtils.playAll(fragment.hostActivity, ary, 0);
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		}
		case 10: {
			int length = fragment.selectedAlbumIds.length;
			// One album formats delete_album_desc with selectedAlbumName. Three albums use the
			// Nalbumsdelete_desc plural filled with 3. The multiple-item warning is appended in
			// both cases.
			String message = (length == 1
					? String.format(fragment.getString(R.string.delete_album_desc), fragment.selectedAlbumName)
					: fragment.getResources().getQuantityString(R.plurals.Nalbumsdelete_desc, length, Integer.valueOf(length)))
					+ fragment.getString(R.string.delete_multiple_warning);
			DeleteConfirmDialog deleteDialog = DeleteConfirmDialog.newInstance(fragment.iconProvider, message);
			deleteDialog.setTargetFragment(fragment, 0);
			deleteDialog.show(fragment.hostActivity.getSupportFragmentManager(), "DeleteItemsFragment");
			handled = true;
			break;
		}
		case 12: {
			long[] ary = MusicUtils.getTracksForAlbums(fragment.hostActivity, fragment.selectedAlbumIds, null, null, fragment.sortOrder);
			MusicUtils.enqueue(fragment.hostActivity, ary);
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		}
		case 16: {
			// Re-reads the first selected row so that the album id, album name and artist name
			// passed to the info activity belong together.
			fragment.setAlbumFromCursor(fragment.selectedAlbumPositions[0]);
			Intent intent = new Intent();
			intent.setClass(fragment.hostActivity, ActivityAlbumGetInfo.class);
			intent.putExtra("album", fragment.selectedAlbumName);
			intent.putExtra("artist", fragment.selectedArtistName);
			intent.putExtra("albumid", fragment.selectedAlbumId);
			fragment.startActivity(intent);
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		}
		case 27:
			// Hands "browse_tracks" and selectedAlbumId to the host through playTrack, with the
			// remaining arguments null.
			fragment.albumCallbacks.playTrack("browse_tracks", fragment.selectedAlbumId, null, null, null, null);
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		case 36: {
			Intent intent = new Intent();
			intent.setClass(fragment.hostActivity, EditActivity.class);
			long[] ary;
			// A single album also passes its id and name to the editor. Several albums pass only
			// the combined track ids. Request code 36 is handled in onActivityResult by
			// MusicUtils.handleTagEditResult.
			if (fragment.selectedAlbumIds.length == 1) {
				intent.putExtra("albumid", fragment.selectedAlbumId);
				intent.putExtra("trackalbum", fragment.selectedAlbumName);
				ary = MusicUtils.getTracksForAlbum(fragment.hostActivity, fragment.selectedAlbumId, null, null, fragment.sortOrder);
			} else {
				ary = MusicUtils.getTracksForAlbums(fragment.hostActivity, fragment.selectedAlbumIds, null, null, fragment.sortOrder);
			}
			intent.putExtra("trackids", ary);
			fragment.startActivityForResult(intent, 36);
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		}
		case 37: {
			// Builds the media-search query from whichever names are known. Album "A" and artist
			// "B" give query "A B". Only artist "B" gives " B", because the artist is appended
			// after a space to the empty string. The same concatenation builds the chooser title.
			String query = "";
			Intent intent = new Intent();
			intent.setAction("android.intent.action.MEDIA_SEARCH");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			boolean unknownAlbum = MusicUtils.isUnknown(fragment.selectedAlbumName);
			boolean unknownArtist = MusicUtils.isUnknown(fragment.selectedArtistName);
			String title = "";
			if (!unknownAlbum) {
				query = fragment.selectedAlbumName;
				intent.putExtra("android.intent.extra.album", fragment.selectedAlbumName);
				title = fragment.selectedAlbumName;
			}
			if (!unknownArtist) {
				query = query + " " + fragment.selectedArtistName;
				intent.putExtra("android.intent.extra.artist", fragment.selectedArtistName);
				title = title + " " + fragment.selectedArtistName;
			}
			intent.putExtra("android.intent.extra.focus", "vnd.android.cursor.item/album");
			String chooserTitle = fragment.getString(R.string.mediasearch, title);
			intent.putExtra("query", query);
			fragment.startActivity(Intent.createChooser(intent, chooserTitle));
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		}
		case 39: {
			long[] ary = MusicUtils.getTracksForAlbums(fragment.hostActivity, fragment.selectedAlbumIds, null, null, fragment.sortOrder);
			MusicUtils.shuffleAll(fragment.hostActivity, ary);
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		}
		case 40: {
			// Loads the first selected album's names first, because onArtAction reads
			// selectedAlbumName and selectedArtistName when the dialog reports a choice. The
			// dialog is told whether artwork already exists.
			fragment.setAlbumFromCursor(fragment.selectedAlbumPositions[0]);
			AlbumArtDialog artworkDialog = AlbumArtDialog.newInstance(fragment.iconProvider,
					ArtworkUtils.findArtwork(fragment.hostActivity, Long.valueOf(fragment.selectedAlbumIds[0])));
			artworkDialog.setTargetFragment(fragment, 0);
			artworkDialog.show(fragment.hostActivity.getSupportFragmentManager(), "ManageArtworkFragment");
			handled = true;
			break;
		}
		// Favorite type -1 marks albums. Positions and ids are paired by index, and the album name
		// is read from the cursor row at each position. The host's onRefresh runs once per added
		// album, and the toast counts the positions.
		case 72: {
			FavoritesStore favorites = FavoritesStore.getInstance(fragment.hostActivity);
			for (int i = 0; i < fragment.selectedAlbumPositions.length; i++) {
				fragment.trackCursor.moveToPosition(fragment.selectedAlbumPositions[i]);
				String name = fragment.trackCursor.getString(fragment.trackCursor.getColumnIndexOrThrow("album"));
				PlaybackServiceApi callbacks = fragment.albumCallbacks;
				favorites.addFavorite(-1, name, fragment.selectedAlbumIds[i], name, fragment.selectedAlbumIds[i], -1L);
				callbacks.onRefresh();
			}
			Object[] arrayOfObject = { fragment.selectedAlbumPositions.length };
			String str = fragment.getResources().getQuantityString(R.plurals.Nalbumstofavorites, fragment.selectedAlbumPositions.length, arrayOfObject);
			Toast.makeText(fragment.hostActivity, str, Toast.LENGTH_SHORT).show();
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		}
		case 77: {
			long[] ary = MusicUtils.getTracksForAlbums(fragment.hostActivity, fragment.selectedAlbumIds, null, null, fragment.sortOrder);
			// The enqueue overload with argument 1 is the one used by the play-next item (id 77).
			MusicUtils.enqueue(fragment.hostActivity, ary, 1);
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		}
		default:
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			break;
		}
		return handled;
	}

	// Plays, queues or shuffles from the tapped track according to the track click setting.
	static void playTrack(TrackBrowseFragment fragment, long trackId) {
		if ("play_next".equals(fragment.shuffleAction)) {
			long[] ary = { trackId };
			// The single tapped track is queued with argument 1 for "play_next" and 2 for
			// "play_last". The list is not collected in these cases.
			MusicUtils.enqueue(fragment.hostActivity, ary, 1);
		} else if ("play_last".equals(fragment.shuffleAction)) {
			long[] ary = { trackId };
			MusicUtils.enqueue(fragment.hostActivity, ary, 2);
		} else {
			// Songs are the cursor rows after getAudioIndex(), so the array is sized to count
			// minus that start. With 10 rows and an audio index of 3, the start is 4 and the array
			// holds 6 ids. If the tapped id sits at row 6, position becomes 2 and playback starts
			// there.
			int start = fragment.trackCursor.getAudioIndex() + 1;
			fragment.trackCursor.moveToPosition(start);
			long[] ary = new long[fragment.trackCursor.getCount() - start];
			int index = 0;
			int position = 0;
			do {
				ary[index] = fragment.trackCursor.getLong(0);
				if (ary[index] == trackId)
					position = index;
				index++;
			} while (fragment.trackCursor.moveToNext());
			if ("shuffle_all".equals(fragment.shuffleAction))
				MusicUtils.shuffleAll(fragment.hostActivity, ary);
			else
				MusicUtils.playAll(fragment.hostActivity, ary, position);
		}
	}

	/**
	 * Unlike the album and artist builders, the play, enqueue, play-next and shuffle items are not
	 * filtered by any default action. Lyrics (unless hideLyrics), details, search, share and
	 * ringtone need a single selected song.
	 */
	static void buildSongMenu(TrackBrowseFragment fragment, Menu menu, boolean singleItem, boolean hideLyrics) {
		menu.clear();
		menu.add(0, 5, 0, R.string.play_selection).setIcon(fragment.iconProvider.getPlayIcon()).setShowAsAction(1);
		menu.add(0, 12, 0, R.string.enqueue).setIcon(fragment.iconProvider.getEnqueueIcon()).setShowAsAction(1);
		menu.add(0, 77, 0, R.string.play_selection_next).setIcon(fragment.iconProvider.getPlayNextIcon()).setShowAsAction(1);
		menu.add(0, 39, 0, R.string.shuffle).setIcon(fragment.iconProvider.getShuffleIcon()).setShowAsAction(1);
		menu.add(0, 1, 0, R.string.add_to_playlist).setIcon(fragment.iconProvider.getAddToPlaylistIcon()).setShowAsAction(1);
		menu.add(0, 72, 0, R.string.add_to_favorites).setIcon(fragment.iconProvider.getAddToFavoritesIcon()).setShowAsAction(1);
		if (singleItem) {
			if (!hideLyrics)
				menu.add(0, 24, 0, R.string.get_lyrics).setIcon(fragment.iconProvider.getLyricsIcon()).setShowAsAction(1);
			menu.add(0, 55, 0, R.string.view_details).setIcon(fragment.iconProvider.getDetailsIcon()).setShowAsAction(1);
		}
		menu.add(0, 36, 0, R.string.edit_item).setIcon(fragment.iconProvider.getEditIcon()).setShowAsAction(1);
		if (singleItem) {
			menu.add(0, 37, 0, R.string.search_title).setIcon(fragment.iconProvider.getSearchIcon()).setShowAsAction(1);
			menu.add(0, 28, 0, R.string.share_music).setIcon(fragment.iconProvider.getShareIcon()).setShowAsAction(1);
			menu.add(0, 2, 0, R.string.ringtone_menu_short).setIcon(fragment.iconProvider.getRingtoneIcon()).setShowAsAction(1);
		}
		menu.add(0, 10, 0, R.string.delete_item).setIcon(fragment.iconProvider.getDeleteIcon()).setShowAsAction(1);
	}

  /**
   * Records the current scroll position. When restoringScroll is set, no filter is active and the
   * list exists, it also updates the static fields and copies them into the current fields.
   * Otherwise it reads the current fields straight from the list. If the first child is missing,
   * the pixel offset keeps its old value. With true, the result is also kept as the pre-filter
   * position that setPlaylistName restores when the filter is cleared.
   */
  private void saveScrollPosition(boolean paramBoolean)
  {
    int i = 0;
    
    if (restoringScroll && (filterText == null) && (listView != null))
    {
      i = 1;
      savedCourseScroll = listView.getFirstVisiblePosition();
      View localView = listView.getChildAt(0);
      if (localView != null)
        savedFineScroll = localView.getTop();
    }
    if (i != 0)
    {
      coursePosition = savedCourseScroll;
      finePosition = savedFineScroll;
    }
    else if (listView != null)
    {
      coursePosition = listView.getFirstVisiblePosition();
      View localView2 = listView.getChildAt(0);
      if (localView2 != null)
        finePosition = localView2.getTop();
    }
    if (paramBoolean)
    {
      savedCourseBefore = coursePosition;
      savedFineBefore = finePosition;
    }
  }

	/**
	 * Artist counterpart of onAlbumActionItemClicked, using the ids from buildArtistMenu and
	 * expanding selectedArtistIds with getTracksForArtists. Items 1, 10 and 41 open dialogs and
	 * leave the action mode for their callbacks to close. Unknown ids close it and return false.
	 */
	static boolean onArtistActionItemClicked(TrackBrowseFragment fragment, MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		case 1: {
			AddToPlaylistDialog addDialog = AddToPlaylistDialog.newInstance(fragment.iconProvider);
			addDialog.setTargetFragment(fragment, 0);
			addDialog.show(fragment.hostActivity.getSupportFragmentManager(), "AddToPlaylistFragment");
			handled = true;
			break;
		}
		case 5: {
			long[] ary = MusicUtils.getTracksForArtists(fragment.hostActivity, fragment.selectedArtistIds, fragment.sortOrder);
			MusicUtils.playAll(fragment.hostActivity, ary, 0);
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		}
		case 10: {
			int length = fragment.selectedArtistIds.length;
			// One artist formats delete_artist_desc with selectedArtistLabel. Several use the
			// Nartistsdelete_desc plural with the count. The warning is appended either way.
			String message = (length == 1
					? String.format(fragment.getString(R.string.delete_artist_desc), fragment.selectedArtistLabel)
					: fragment.getResources().getQuantityString(R.plurals.Nartistsdelete_desc, length, Integer.valueOf(length)))
					+ fragment.getString(R.string.delete_multiple_warning);
			DeleteConfirmDialog deleteDialog = DeleteConfirmDialog.newInstance(fragment.iconProvider, message);
			deleteDialog.setTargetFragment(fragment, 0);
			deleteDialog.show(fragment.hostActivity.getSupportFragmentManager(), "DeleteItemsFragment");
			handled = true;
			break;
		}
		case 12: {
			long[] ary = MusicUtils.getTracksForArtists(fragment.hostActivity, fragment.selectedArtistIds, fragment.sortOrder);
			MusicUtils.enqueue(fragment.hostActivity, ary);
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		}
		case 20: {
			Bundle bundle = new Bundle();
			bundle.putString("artist", fragment.selectedArtistLabel);
			bundle.putLong("artistid", fragment.selectedArtistId);
			Intent intent = new Intent();
			intent.setClass(fragment.hostActivity, ArtistGetInfoActivity.class);
			intent.putExtras(bundle);
			fragment.startActivity(intent);
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		}
		case 27:
			// Hands "browse_tracks" with the selected artist id and label to the host through
			// updateTrackInfo, with the last argument true.
			fragment.artistCallbacks.updateTrackInfo("browse_tracks", fragment.selectedArtistId, fragment.selectedArtistLabel, null, null, true);
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		case 36: {
			Intent intent = new Intent();
			intent.setClass(fragment.hostActivity, EditActivity.class);
			long[] ary;
			if (fragment.selectedArtistIds.length == 1) {
				intent.putExtra("artistid", fragment.selectedArtistId);
				intent.putExtra("trackartist", fragment.selectedArtistLabel);
				ary = MusicUtils.getTracksForArtist(fragment.hostActivity, fragment.selectedArtistId, fragment.sortOrder);
			} else {
				ary = MusicUtils.getTracksForArtists(fragment.hostActivity, fragment.selectedArtistIds, fragment.sortOrder);
			}
			intent.putExtra("trackids", ary);
			fragment.startActivityForResult(intent, 36);
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		}
		case 37: {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.MEDIA_SEARCH");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String title = fragment.selectedArtistLabel;
			String query = fragment.selectedArtistLabel;
			intent.putExtra("android.intent.extra.artist", fragment.selectedArtistLabel);
			intent.putExtra("android.intent.extra.focus", "vnd.android.cursor.item/artist");
			String chooserTitle = fragment.getString(R.string.mediasearch, title);
			intent.putExtra("query", query);
			fragment.startActivity(Intent.createChooser(intent, chooserTitle));
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		}
		case 39: {
			long[] ary = MusicUtils.getTracksForArtists(fragment.hostActivity, fragment.selectedArtistIds, fragment.sortOrder);
			MusicUtils.shuffleAll(fragment.hostActivity, ary);
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		}
		case 41: {
			ArtistArtDialog pictureDialog = ArtistArtDialog.newInstance(fragment.iconProvider,
					AlbumArtLoader.getArtistImage(fragment.selectedArtistId, fragment.selectedArtistLabel, ArtworkSize.LARGE) != null);
			pictureDialog.setTargetFragment(fragment, 0);
			pictureDialog.show(fragment.hostActivity.getSupportFragmentManager(), "ManagePictureFragment");
			handled = true;
			break;
		}
		case 72: {
			FavoritesStore favorites = FavoritesStore.getInstance(fragment.hostActivity);
			// The column index is looked up once outside the loop. Favorite type -2 marks artists,
			// with -1 passed as the album id. Positions and ids are paired by index.
			int columnIndex = fragment.trackCursor.getColumnIndexOrThrow("artist");
			for (int i = 0; i < fragment.selectedArtistPositions.length; i++) {
				fragment.trackCursor.moveToPosition(fragment.selectedArtistPositions[i]);
				String name = fragment.trackCursor.getString(columnIndex);
				TrackUpdateCallback callbacks = fragment.artistCallbacks;
				favorites.addFavorite(-2, name, fragment.selectedArtistIds[i], name, -1L, fragment.selectedArtistIds[i]);
				callbacks.onRefresh();
			}
			Object[] arrayOfObject = { fragment.selectedArtistPositions.length };
			String str = fragment.getResources().getQuantityString(R.plurals.Nartiststofavorites, fragment.selectedArtistPositions.length, arrayOfObject);
			Toast.makeText(fragment.hostActivity, str, Toast.LENGTH_SHORT).show();
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		}
		case 77: {
			long[] ary = MusicUtils.getTracksForArtists(fragment.hostActivity, fragment.selectedArtistIds, fragment.sortOrder);
			MusicUtils.enqueue(fragment.hostActivity, ary, 1);
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		}
		default:
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = false;
			break;
		}
		return handled;
	}

	// Maps a row's mime type to "album", "artist", "audio" or "".
	static String getMimeCategory(String mimeType) {
		// The literal types "album" and "artist" map to themselves. Any "audio/" type and the two
		// ogg application types map to "audio", and everything else maps to "". mimeType must be
		// non-null, since it reaches startsWith.
		return "album".equals(mimeType) ? "album"
				: "artist".equals(mimeType) ? "artist"
				: !mimeType.startsWith("audio/") && !mimeType.equals("application/ogg") && !mimeType.equals("application/x-ogg") ? ""
				: "audio";
	}

  /**
   * Moves the shared cursor to the given row, then reads _id as the album id, plus the album and
   * artist names. Callers that iterate the cursor must not rely on its position afterwards. It
   * does nothing when there is no cursor yet.
   */
  final void setAlbumFromCursor(int paramInt)
  {
    if (trackCursor != null)
    {
      trackCursor.moveToPosition(paramInt);
      selectedAlbumId = trackCursor.getLong(trackCursor.getColumnIndexOrThrow("_id"));
      selectedAlbumName = trackCursor.getString(trackCursor.getColumnIndexOrThrow("album"));
      selectedArtistName = trackCursor.getString(trackCursor.getColumnIndexOrThrow("artist"));
    }
  }

	static void showAlbumArtCleared(TrackBrowseFragment fragment) {
		Toast.makeText(fragment.hostActivity, fragment.getResources().getString(R.string.albumart_cleared), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same pattern as setAlbumFromCursor for artist rows: _id becomes selectedArtistId and the
	 * artist column becomes the label. It also moves the shared cursor.
	 */
	static void setArtistFromCursor(TrackBrowseFragment fragment, int position) {
		if (fragment.trackCursor != null) {
			fragment.trackCursor.moveToPosition(position);
			fragment.selectedArtistId = fragment.trackCursor.getLong(fragment.trackCursor.getColumnIndexOrThrow("_id"));
			fragment.selectedArtistLabel = fragment.trackCursor.getString(fragment.trackCursor.getColumnIndexOrThrow("artist"));
		}
	}

	/**
	 * Song action-mode handler using the ids from buildSongMenu. Song ids are used as they are,
	 * with no lookup, and items needing names or paths first call loadTrackInfo on the first id.
	 * When that lookup fails, lyrics, share, edit and search do nothing, but the action mode still
	 * closes. Unknown ids close it and return false.
	 */
	static boolean onSongActionItemClicked(TrackBrowseFragment fragment, MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		case 1: {
			AddToPlaylistDialog addDialog = AddToPlaylistDialog.newInstance(fragment.iconProvider);
			addDialog.setTargetFragment(fragment, 0);
			addDialog.show(fragment.hostActivity.getSupportFragmentManager(), "AddToPlaylistFragment");
			handled = true;
			break;
		}
		case 2:
			MusicUtils.setRingtone(fragment.hostActivity, fragment.selectedSongIds[0]);
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		case 5:
			MusicUtils.playAll(fragment.hostActivity, fragment.selectedSongIds, 0);
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		case 10: {
			String message = null;
			int length = fragment.selectedSongIds.length;
			// For one song, the message needs its title, so nothing is shown if loadTrackInfo
			// fails. For several songs, the count is formatted as a string and the warning is
			// appended, with no lookup.
			if (length == 1) {
				if (fragment.loadTrackInfo(fragment.selectedSongIds[0]))
					message = String.format(fragment.getString(R.string.delete_song_desc), fragment.selectedTrackName);
			} else {
				message = String.format(fragment.getString(R.string.delete_song_multiple_desc), String.valueOf(length))
						+ fragment.getString(R.string.delete_multiple_warning);
			}
			if (message != null) {
				DeleteConfirmDialog deleteDialog = DeleteConfirmDialog.newInstance(fragment.iconProvider, message);
				deleteDialog.setTargetFragment(fragment, 0);
				deleteDialog.show(fragment.hostActivity.getSupportFragmentManager(), "DeleteItemsFragment");
			}
			handled = true;
			break;
		}
		case 12:
			MusicUtils.enqueue(fragment.hostActivity, fragment.selectedSongIds);
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		case 24:
			// Passes this fragment as the lyrics callback. If the user accepts, onAccepted later
			// downloads using the track, artist and album fields filled here.
			if (fragment.loadTrackInfo(fragment.selectedSongIds[0]))
				MusicUtils.getLyrics(fragment.hostActivity, fragment.iconProvider, fragment, fragment.settings, fragment.networkMonitor,
						fragment.selectedTrackPath, fragment.selectedTrackName, fragment.selectedArtistLabel, fragment.selectedArtistId,
						fragment.selectedAlbumName, fragment.selectedAlbumId);
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		case 28:
			if (fragment.loadTrackInfo(fragment.selectedSongIds[0])) {
				ShareAttachmentDialog shareDialog = ShareAttachmentDialog.newInstance(fragment.iconProvider, fragment.selectedSongIds[0], fragment.selectedTrackPath,
						fragment.selectedAlbumId, fragment.selectedAlbumName, fragment.selectedArtistId, fragment.selectedArtistLabel);
				shareDialog.setTargetFragment(fragment, 0);
				shareDialog.show(fragment.hostActivity.getSupportFragmentManager(), "ShareFragment");
			}
			handled = true;
			break;
		case 36: {
			Intent intent = new Intent();
			intent.setClass(fragment.hostActivity, EditActivity.class);
			// A single song passes its id and path and opens the editor only when the lookup
			// succeeds. Several songs pass just the id array. Both use request code 36.
			if (fragment.selectedSongIds.length == 1) {
				if (fragment.loadTrackInfo(fragment.selectedSongIds[0])) {
					intent.putExtra("trackid", fragment.selectedSongIds[0]);
					intent.putExtra("trackpath", fragment.selectedTrackPath);
					fragment.startActivityForResult(intent, 36);
				}
			} else {
				intent.putExtra("trackids", fragment.selectedSongIds);
				fragment.startActivityForResult(intent, 36);
			}
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		}
		case 37:
			if (fragment.loadTrackInfo(fragment.selectedSongIds[0]))
				MusicUtils.searchTrack(fragment.hostActivity, fragment.selectedTrackName, fragment.selectedAlbumName, fragment.selectedArtistLabel);
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		case 39:
			MusicUtils.shuffleAll(fragment.hostActivity, fragment.selectedSongIds);
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		case 55:
			SongDetailsDialog.newInstance(fragment.iconProvider, fragment.selectedSongIds[0])
					.show(fragment.hostActivity.getSupportFragmentManager(), "ViewSongDetailsFragment");
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		case 72: {
			FavoritesStore favorites = FavoritesStore.getInstance(fragment.hostActivity);
			int added = 0;
			// The loop bound is selectedSongPositions while the index reads selectedSongIds, so
			// the two arrays are expected to have equal length. Favorite type -4 marks songs, with
			// the path and the album and artist ids from loadTrackInfo. Only successful lookups
			// are counted, and the toast is skipped when none succeeded.
			for (int i = 0; i < fragment.selectedSongPositions.length; i++) {
				if (fragment.loadTrackInfo(fragment.selectedSongIds[i])) {
					PlaybackListener callbacks = fragment.trackCallbacks;
					favorites.addFavorite(-4, fragment.selectedTrackName, fragment.selectedSongIds[i], fragment.selectedTrackPath,
							fragment.selectedAlbumId, fragment.selectedArtistId);
					callbacks.onRefresh();
					added++;
				}
			}
			if (added > 0) {
				Object[] arrayOfObject = { added };
				String str = fragment.getResources().getQuantityString(R.plurals.Nsongstofavorites, added, arrayOfObject);
				Toast.makeText(fragment.hostActivity, str, Toast.LENGTH_SHORT).show();
			}
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		}
		case 77:
			MusicUtils.enqueue(fragment.hostActivity, fragment.selectedSongIds, 1);
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = true;
			break;
		default:
			if (fragment.actionMode != null)
				fragment.actionMode.finish();
			handled = false;
			break;
		}
		return handled;
	}

	static void showArtistArtCleared(TrackBrowseFragment fragment) {
		Toast.makeText(fragment.hostActivity, fragment.getResources().getString(R.string.artistart_cleared), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Moves the shared cursor to a song row and copies its title, album and artist into the
	 * selection fields. It does nothing without a cursor.
	 */
	static void setTrackFromCursor(TrackBrowseFragment fragment, int position) {
		if (fragment.trackCursor != null) {
			fragment.trackCursor.moveToPosition(position);
			fragment.selectedTrackName = fragment.trackCursor.getString(fragment.trackCursor.getColumnIndexOrThrow("title"));
			fragment.selectedAlbumName = fragment.trackCursor.getString(fragment.trackCursor.getColumnIndexOrThrow("album"));
			fragment.selectedArtistLabel = fragment.trackCursor.getString(fragment.trackCursor.getColumnIndexOrThrow("artist"));
		}
	}

	static void showArtistArtSuccess(TrackBrowseFragment fragment) {
		Object[] arrayOfObject = { 1 };
		String str = fragment.getResources().getQuantityString(R.plurals.artistart_success, 1, arrayOfObject);
		Toast.makeText(fragment.hostActivity, str, Toast.LENGTH_SHORT).show();
	}
  
  /**
   * Copies the settings into fields. In onCreate this runs before artPreloader exists, so the null
   * check skips the push there, and the preloader gets the same values through its constructor.
   * Later calls from onResume update the running preloader.
   */
  private void loadSettings()
  {
    albumDefaultAction = settings.getAlbumDefaultAction();
    trackDefaultAction = settings.getArtistDefaultAction();
    shuffleAction = settings.getTrackDefaultAction();
    preferLargeArt = settings.isInternetArtEnabled();
    preferRoundArt = settings.isArtistArtEnabled();
    if (settings.isSortOrderSet())
      sortOrder = settings.getSortOrder();
    if (artPreloader != null)
    {
      artPreloader.setFetchInternet(preferLargeArt);
      artPreloader.setFetchArtist(preferRoundArt);
    }
  }

  /**
   * Requires listAdapter and actionMode to be non-null. The selected count fills a plural chosen
   * by mimeActionType, so 2 selected albums would use Nalbumsselected with 2.
   */
  final void updateSelectionTitle()
  {
    int i = listAdapter.getSelectedCount();
    Object[] arrayOfObject;
    String str;
    if ("album".equals(mimeActionType))
    {
      Resources localResources2 = getResources();
      int i2 = R.plurals.Nalbumsselected;
      arrayOfObject = new Object[] { Integer.valueOf(i) };
      str = localResources2.getQuantityString(i2, i, arrayOfObject);
    }
    else if ("artist".equals(mimeActionType))
    {
      Resources localResources = getResources();
      int i3 = R.plurals.Nartistsselected;
      arrayOfObject = new Object[] { Integer.valueOf(i) };
      str = localResources.getQuantityString(i3, i, arrayOfObject);
    }
    else
    {
      Resources localResources3 = getResources();
      int i4 = R.plurals.Nsongsselected;
      arrayOfObject = new Object[] { Integer.valueOf(i) };
      str = localResources3.getQuantityString(i4, i, arrayOfObject);
    }
    actionMode.setTitle(str);
  }

  /**
   * Keeps a known position. If either value is -1, it uses the static saved pair while
   * restoringScroll is set and unfiltered, and otherwise scrolls to the top. For example, with
   * coursePosition 12 and finePosition -1 on a filtered list, it goes to 0,0.
   */
  final void restoreScrollPosition()
  {
    if ((coursePosition == -1) || (finePosition == -1))
      if ((restoringScroll) && (filterText == null))
      {
        coursePosition = savedCourseScroll;
        finePosition = savedFineScroll;
      }
      else
      {
        coursePosition = 0;
        finePosition = 0;
      }
    listView.setSelectionFromTop(coursePosition, finePosition);
  }

  /**
   * With a filter, the title embeds the filter text and the hint suggests checking spelling.
   * Without one, generic empty-library strings are shown. Icons and colors come from iconProvider.
   */
  final void updateEmptyView()
  {
    if (filterText != null)
    {
      String str1 = String.format(getString(R.string.empty_results), new Object[] { filterText });
      String str2 = getString(R.string.empty_check_spelling);
      setEmptyText(iconProvider.getEmptyIcon(), str1, iconProvider.getEmptyTitleColor(), str2, iconProvider.getEmptyHintColor());
    }
    else
    {
      String str3 = getString(R.string.empty_music);
      String str4 = getString(R.string.empty_transfer_music);
      setEmptyText(iconProvider.getEmptyIcon(), str3, iconProvider.getEmptyTitleColor(), str4, iconProvider.getEmptyHintColor());
    }
  }

  /**
   * Returns null when there is no cursor or it is empty. Otherwise it returns the ids from column
   * 0 of every row after getAudioIndex(), the same song range that playTrack uses.
   */
  private long[] collectAllSongIds()
  {
    long[] arrayOfLong = null;
    if ((trackCursor != null) && (trackCursor.getCount() > 0))
    {
      int i = 1 + trackCursor.getAudioIndex();
      trackCursor.moveToPosition(i);
      arrayOfLong = new long[trackCursor.getCount() - i];
      int j = 0;
      do
      {
        int k = j + 1;
        arrayOfLong[j] = trackCursor.getLong(0);
        if (!trackCursor.moveToNext())
          return arrayOfLong;
        j = k;
      }
      while (true);
    }
    return arrayOfLong;
  }

  /**
   * Runs at most once, because artPreloadDone is set before the runnable is posted. It also waits
   * until content is shown, both default drawables exist and a cursor is loaded. The runnable goes
   * through the ListView's message queue. The return value tells onCursorLoaded whether a preload
   * was started by this call.
   */
  final boolean tryPreloadArt()
  {
    if ((!contentShown) || (artPreloadDone) || (defaultAlbumArt == null) || (defaultArtistArt == null) || (trackCursor == null))
      return false;
    artPreloadDone = true;
    listView.post(new ArtPreloadRunnable(this));
    return true;
  }
  
  @Override
  public final void onSelect(int action)
  {
    switch (action)
    {
		case 17:
		  new MultiArtSaveTask(hostActivity, selectedArtistId, selectedArtistLabel, new ArtistArtSaveCallback(this, selectedArtistLabel, selectedArtistId)).execute(new Void[0]);
		  if (actionMode != null)
		    actionMode.finish();
		  break;
		case 19:
		  Intent localIntent = new Intent();
		  localIntent.putExtra("artist", selectedArtistLabel);
		  localIntent.putExtra("artistid", selectedArtistId);
		  Message localMessage = uiHandler.obtainMessage(15530);
		  localMessage.obj = localIntent;
		  uiHandler.sendMessage(localMessage);
		  if (actionMode != null)
		    actionMode.finish();
		  break;
		case 29:
		  Bundle localBundle3 = new Bundle();
		  localBundle3.putString("artist", selectedArtistLabel);
		  localBundle3.putLong("artistid", selectedArtistId);
		  Intent localIntent2 = new Intent();
		  localIntent2.setClass(hostActivity, ActivityArtistArtPicker.class);
		  localIntent2.putExtras(localBundle3);
		  startActivityForResult(localIntent2, 29);
		  if (actionMode == null)
		    break;
		  actionMode.finish();
		  break;
		case 30:
		  Intent localIntent3 = new Intent();
		  localIntent3.setType("image/*");
		  localIntent3.setAction("android.intent.action.GET_CONTENT");
		  Intent localIntent4 = Intent.createChooser(localIntent3, getString(R.string.pick_art_app));
		  startActivityForResult(localIntent4, 30);
		  if (actionMode == null)
		    break;
		  actionMode.finish();
		  break;
		case 31:
		  Bundle localBundle4 = new Bundle();
		  localBundle4.putString("artist", selectedArtistLabel);
		  localBundle4.putLong("artistid", selectedArtistId);
		  localBundle4.putInt("source", 15421);
		  Intent localIntent5 = new Intent();
		  localIntent5.setClass(hostActivity, ActivityArtPicker.class);
		  localIntent5.putExtras(localBundle4);
		  startActivityForResult(localIntent5, 31);
		  if (actionMode == null)
		    break;
		  actionMode.finish();
		  break;
		case 45:
		  Bundle localBundle5 = new Bundle();
		  localBundle5.putString("artist", selectedArtistLabel);
		  localBundle5.putLong("artistid", selectedArtistId);
		  localBundle5.putInt("source", 35421);
		  Intent localIntent6 = new Intent();
		  localIntent6.setClass(hostActivity, ActivityArtPicker.class);
		  localIntent6.putExtras(localBundle5);
		  startActivityForResult(localIntent6, 45);
		  if (actionMode == null)
		    break;
		  actionMode.finish();
		  break;
		case 75:
		  Bundle localBundle6 = new Bundle();
		  localBundle6.putString("artist", selectedArtistLabel);
		  localBundle6.putLong("artistid", selectedArtistId);
		  Intent localIntent7 = new Intent();
		  localIntent7.setClass(hostActivity, ArtCropperActivity.class);
		  localIntent7.putExtras(localBundle6);
		  startActivityForResult(localIntent7, 75);
		  if (actionMode == null)
		    break;
		  actionMode.finish();
		  break;
        }
    }
	
	@Override
	public final void setTrackInfo(int type, long trackId, long albumId, long artistId, String name)
    {
      if ((type != nowPlayingType) || (trackId != nowPlayingTrackId) || (albumId != nowPlayingAlbumId) || (artistId != nowPlayingArtistId))
      {
		nowPlayingType = type;
		nowPlayingTrackId = trackId;
		nowPlayingAlbumId = albumId;
		nowPlayingArtistId = artistId;
		nowPlayingTitle = name;
		if (listView != null)
        listView.invalidateViews();
      }
    }
	
	@Override
    public final String[] getPlaylistNames()
    {
		String[] NextSong = null;
		if (trackCursor == null)
			NextSong = new String[] { getString(R.string.search_menu), null };
		else
		{
			String str = filterText;
	        if (str == null)
				str = getString(R.string.search_menu);
			NextSong = new String[] { str, null };
		}
		return NextSong;
    }
	
	@Override
	public final void onPlaylistChosen(int paramInt, Uri uri)
    {
		if (uri != null)
		{
			long[] ary;
			if (selectedAlbumIds != null)
				ary = MusicUtils.getTracksForAlbums(hostActivity, selectedAlbumIds, null, null, sortOrder);
			else if (selectedArtistIds != null)
				ary = MusicUtils.getTracksForArtists(hostActivity, selectedArtistIds, sortOrder);
			else
				ary = selectedSongIds;
			MusicUtils.addToPlaylist(hostActivity, ary, Long.parseLong(uri.getLastPathSegment()));
		}
		if (actionMode != null)
			actionMode.finish();
    }
	
	@Override
	public final void onItemSelected(int paramInt, String name, long paramLong)
    {
		switch(paramInt)
		{
			case 3:
			{
				long[] ary;
				if (selectedAlbumIds != null)
					ary = MusicUtils.getTracksForAlbums(hostActivity, selectedAlbumIds, null, null, sortOrder);
				else if (selectedArtistIds != null)
					ary = MusicUtils.getTracksForArtists(hostActivity, selectedArtistIds, sortOrder);
				else
					ary = selectedSongIds;
				MusicUtils.addToPlaylist(hostActivity, ary, name, paramLong);
				if (actionMode != null)
					actionMode.finish();
				break;
			}
			case 4:
			{
				CreatePlaylistDialog createPlaylistDialog = CreatePlaylistDialog.newInstance(iconProvider);
			    createPlaylistDialog.setTargetFragment(this, 0);
				hostActivity.getSupportFragmentManager().beginTransaction().add(createPlaylistDialog, "CreatePlaylistFragment").commit();
				break;
			}
			case 12:
			{
				long[] ary;
				if (selectedAlbumIds != null)
					ary = MusicUtils.getTracksForAlbums(hostActivity, selectedAlbumIds, null, null, sortOrder);
				else if (selectedArtistIds != null)
					ary = MusicUtils.getTracksForArtists(hostActivity, selectedArtistIds, sortOrder);
				else
					ary = selectedSongIds;
				MusicUtils.enqueue(hostActivity, ary);
				if (actionMode != null)
					actionMode.finish();
				break;
			}
			default:
				break;
		}
    }
	
	/**
	 * Ignored until the adapter exists. The cursor is stored, given to the preloader and swapped
	 * into the adapter. For the unfiltered list, the data count is saved as the track count. The
	 * host is told about the filter through onTrackChanged. The scroll position is restored here
	 * only when preloading had already run before this call.
	 */
	public final void onCursorLoaded(Cursor paramCursor)
    {
		if (listAdapter != null)
		{
			trackCursor = ((SectionedCursor)paramCursor);
		    artPreloader.setCursor(paramCursor);
		    listAdapter.swapCursor(paramCursor);
		    if ((restoringScroll) && (filterText == null) && (paramCursor != null))
				settings.setTrackCount(((SectionedCursor)paramCursor).getDataCount());
		    PlaybackServiceApi localPlaybackServiceApi = albumCallbacks;
		    if (paramCursor != null)
				paramCursor.getCount();
		    localPlaybackServiceApi.onTrackChanged(this, filterText);
		    if (!tryPreloadArt() && artPreloadDone)
				restoreScrollPosition();
			cursorLoaded = true;
		}
    }

	@Override
	public final void setPlaylistName(String str)
    {
		if (TextUtils.isEmpty(str))
		str = null;
		if ((str != null) || (filterText != null))
		if ((str == null) || (!str.equals(filterText)))
		{
			if ((filterText != null) && (str == null))
			{
				coursePosition = savedCourseBefore;
				finePosition = savedFineBefore;
			}
			else
			{
				if ((filterText == null) && (str != null))
				saveScrollPosition(true);
				coursePosition = 0;
				finePosition = 0;
			}
			filterText = str;
			updateEmptyView();
			getLoaderManager().restartLoader(0, null, loaderCallbacks);
		}
    }
	
	@Override
	public final void onChoiceSelected(int paramInt)
    {
		ShareWorker localShareWorker = null;
		switch (SortModeMap.ordinals[paramInt - 1])
		{
		case 1:
		  localShareWorker = ShareWorker.forArtist(selectedTrackName, selectedArtistId, selectedArtistLabel);
		  break;
		case 2:
		  localShareWorker = ShareWorker.forAlbum(selectedTrackName, selectedAlbumId, selectedAlbumName, selectedArtistLabel);
		  break;
		case 3:
		  localShareWorker = ShareWorker.forSong(selectedSongIds[0], selectedTrackName, selectedArtistLabel);
		  break;
		case 4:
		  localShareWorker = ShareWorker.forText(selectedTrackName, selectedArtistLabel);
		  break;
		}
		ShareWorker localShareWorker2 = (ShareWorker)hostActivity.getSupportFragmentManager().findFragmentByTag("ShareWorker");
		if (localShareWorker2 != null)
		{
		  FragmentTransaction localFragmentTransaction2 = hostActivity.getSupportFragmentManager().beginTransaction();
		  localFragmentTransaction2.remove(localShareWorker2);
		  localFragmentTransaction2.add(localShareWorker, "ShareWorker");
		  localFragmentTransaction2.commit();
		}
		else
		{
		  FragmentTransaction localFragmentTransaction1 = hostActivity.getSupportFragmentManager().beginTransaction();
		  localFragmentTransaction1.add(localShareWorker, "ShareWorker");
		  localFragmentTransaction1.commit();
		}
		if (actionMode != null)
		  actionMode.finish();
    }
	
	@Override
	public final void onArtAction(int paramInt)
    {
		Intent actionWorker = null;
		switch (paramInt)
		{
		case 73:
		  Bundle localBundle6 = new Bundle();
		  localBundle6.putString("album", selectedAlbumName);
		  localBundle6.putString("artist", selectedArtistName);
		  localBundle6.putLong("albumid", selectedAlbumId);
		  actionWorker = new Intent();
		  actionWorker.setClass(hostActivity, ArtCropperActivity.class);
		  actionWorker.putExtras(localBundle6);
		  startActivityForResult(actionWorker, 73);
		  if (actionMode != null)
		    actionMode.finish();
		  break;
		case 13:
		  new AlbumArtBatchTask(hostActivity, selectedAlbumName, selectedArtistName, null, null, null, selectedAlbumId, preferLargeArt, new AlbumArtSaveCallback(this, selectedAlbumName, Long.valueOf(selectedAlbumId))).execute(new Void[0]);
		  if (actionMode != null)
		    actionMode.finish();
		  break;
		case 14:
		  Intent localIntent1 = new Intent();
		  localIntent1.putExtra("albumid", selectedAlbumId);
		  Message localMessage = uiHandler.obtainMessage(15527);
		  localMessage.obj = localIntent1;
		  uiHandler.sendMessage(localMessage);
		  if (actionMode != null)
		    actionMode.finish();
		  break;
		case 33:
		  Intent localIntent2 = new Intent();
		  localIntent2.setType("image/*");
		  localIntent2.setAction("android.intent.action.GET_CONTENT");
		  Intent localIntent3 = Intent.createChooser(localIntent2, getString(R.string.pick_art_app));
		  startActivityForResult(localIntent3, 33);
		  if (actionMode != null)
		    actionMode.finish();
		  break;
		case 32:
		  Bundle localBundle3 = new Bundle();
		  localBundle3.putString("album", selectedAlbumName);
		  localBundle3.putString("artist", selectedArtistName);
		  localBundle3.putLong("albumid", selectedAlbumId);
		  Intent localIntent4 = new Intent();
		  localIntent4.setClass(hostActivity, AlbumActivityArtPicker.class);
		  localIntent4.putExtras(localBundle3);
		  startActivityForResult(localIntent4, 32);
		  if (actionMode != null)
		    actionMode.finish();
		  break;
		case 34:
		  Bundle localBundle4 = new Bundle();
		  localBundle4.putString("album", selectedAlbumName);
		  localBundle4.putLong("albumid", selectedAlbumId);
		  localBundle4.putInt("source", 15421);
		  Intent localIntent5 = new Intent();
		  localIntent5.setClass(hostActivity, ActivityArtPicker.class);
		  localIntent5.putExtras(localBundle4);
		  startActivityForResult(localIntent5, 34);
		  if (actionMode != null)
		    actionMode.finish();
		  break;
		case 35:
		  Bundle localBundle5 = new Bundle();
		  localBundle5.putString("album", selectedAlbumName);
		  localBundle5.putLong("albumid", selectedAlbumId);
		  localBundle5.putInt("source", 25421);
		  Intent localIntent6 = new Intent();
		  localIntent6.setClass(hostActivity, ActivityArtPicker.class);
		  localIntent6.putExtras(localBundle5);
		  startActivityForResult(localIntent6, 35);
		  if (actionMode != null)
		    actionMode.finish();
		  break;
		}
    }
	
	@Override
	public final boolean isPlaying()
    {
      return false;
    }
	
	@Override
	public final int getQueueSize()
    {
		return R.string.search_music;
    }
	
	@Override
	public final void onDeleteConfirmed()
    {
		long[] ary;
		if (selectedAlbumIds != null)
			ary = MusicUtils.getTracksForAlbums(hostActivity, selectedAlbumIds, null, null, sortOrder);
		else if (selectedArtistIds != null)
			ary = MusicUtils.getTracksForArtists(hostActivity, selectedArtistIds, sortOrder);
		else
			ary = selectedSongIds;
		DeleteItemsFragment localDeleteItemsFragment1 = (DeleteItemsFragment)hostActivity.getSupportFragmentManager().findFragmentByTag("DeleteItemsWorker");
		if (localDeleteItemsFragment1 != null)
		{
		DeleteItemsFragment localDeleteItemsFragment2 = DeleteItemsFragment.newInstance(ary);
		FragmentTransaction localFragmentTransaction2 = hostActivity.getSupportFragmentManager().beginTransaction();
		localFragmentTransaction2.remove(localDeleteItemsFragment1);
		localFragmentTransaction2.add(localDeleteItemsFragment2, "DeleteItemsWorker");
		localFragmentTransaction2.commit();
		}
		else
		{
		DeleteItemsFragment localDeleteItemsFragment3 = DeleteItemsFragment.newInstance(ary);
		FragmentTransaction localFragmentTransaction1 = hostActivity.getSupportFragmentManager().beginTransaction();
		localFragmentTransaction1.add(localDeleteItemsFragment3, "DeleteItemsWorker");
		localFragmentTransaction1.commit();
		}
		if (actionMode != null)
		actionMode.finish();
    }
	
	@Override
	public final void stop()
    {
		contentShown = true;
		  tryPreloadArt();
    }
	
	@Override
	public final void onAccepted()
    {
      MusicUtils.downloadLyrics(hostActivity, settings, networkMonitor, selectedTrackName, selectedArtistLabel, selectedAlbumName);
    }
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void onActivityCreated(Bundle paramBundle)
    {
      super.onActivityCreated(paramBundle);
      IntentFilter localIntentFilter = new IntentFilter();
      localIntentFilter.addAction("android.intent.action.MEDIA_SCANNER_STARTED");
      localIntentFilter.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
      localIntentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
      localIntentFilter.addAction("com.music.playerpro.mp3players.tageditor.actionmediatagmodified");
      localIntentFilter.addDataScheme("file");
      hostActivity.registerReceiver(mediaScanReceiver, localIntentFilter);
      IntentFilter localIntentFilter2 = new IntentFilter();
      localIntentFilter2.addAction("com.music.playerpro.mp3players.albumartupdate");
      hostActivity.registerReceiver(albumArtReceiver, localIntentFilter2);
      iconProvider = ((HostProvider)hostActivity).getWidgetHost();
      cursorLoaded = false;
      listView = getListView();
      listView.setOnItemClickListener(itemClickListener);
      listView.setOnItemLongClickListener(itemLongClickListener);
      listView.setVerticalFadingEdgeEnabled(false);
      listView.setFadingEdgeLength(0);
      listView.setFastScrollEnabled(true);
      if (Build.VERSION.SDK_INT >= 16)
        listView.setVerticalScrollBarEnabled(false);
      lastTopIndex = -1;
      listView.setOnScrollListener(scrollListener);
      ((ProgressBar)getView().findViewById(android.R.id.progress)).setIndeterminateDrawable(this.iconProvider.getProgressDrawable());
      if (mediaTask == null)
      {
        mediaTask = new MediaLoadTask(this, (byte)0);
        if (Build.VERSION.SDK_INT >= 11)
        {
          MediaLoadTask localMediaLoadTask2 = mediaTask;
          Executor localExecutor = AsyncTask.THREAD_POOL_EXECUTOR;
          Void[] arrayOfVoid2 = new Void[0];
          localMediaLoadTask2.executeOnExecutor(localExecutor, arrayOfVoid2);
        }
        else
        {
          MediaLoadTask localMediaLoadTask = mediaTask;
          Void[] arrayOfVoid1 = new Void[0];
          localMediaLoadTask.execute(arrayOfVoid1);
        }
      }
      if ((!contentShown) || (!artPreloadDone))
      {
        if (Build.VERSION.SDK_INT >= 11)
          listAdapter = new TrackListAdapter(this, new String[0], new int[0], (byte)0);
        else
          listAdapter = new TrackListAdapter(this, new String[0], new int[0]);
        if (!showProgress)
        {
          contentShown = true;
          artPreloadDone = true;
          setAdapter(listAdapter);
          setListShown(true);
        }
        else
        {
          setListShown(false);
        }
      }
      getLoaderManager().initLoader(0, null, loaderCallbacks);
      if ((paramBundle != null) && (paramBundle.getBoolean("multimode", false)))
      {
        mimeActionType = paramBundle.getString("mimeactionmode");
        actionMode = hostActivity.startActionMode(this.actionModeCallback);
        listAdapter.toggleItems(paramBundle.getIntArray("pos"), paramBundle.getLongArray("ids"));
        actionMode.invalidate();
        updateSelectionTitle();
      }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Intent localIntent;
		Message localMessage;
		switch (requestCode) {
		case 29:
		case 31:
		case 45:
			if ((resultCode == Activity.RESULT_OK) && (intent.getBooleanExtra("success", false))) {
				localIntent = new Intent();
				localIntent.putExtra("artist", selectedArtistLabel);
				localIntent.putExtra("artistid", selectedArtistId);
				localMessage = uiHandler.obtainMessage(15531);
				localMessage.obj = localIntent;
				uiHandler.sendMessage(localMessage);
			}
			break;
		case 30:
			if (resultCode == Activity.RESULT_OK) {
				progressDialog = ProgressDialog.show(hostActivity, "", getString(R.string.dialog_saving_pic), true, false);
				new ArtSaveTask(hostActivity, selectedArtistId, selectedArtistLabel, intent.getData(),
						new ArtistDeleteCallback(this, selectedArtistId, selectedArtistLabel)).execute(new Void[0]);
			}
			break;
		case 32:
		case 34:
		case 35:
		case 73:
			if ((resultCode == Activity.RESULT_OK) && (intent.getBooleanExtra("success", false))) {
				localIntent = new Intent();
				localIntent.putExtra("albumid", selectedAlbumId);
				localMessage = uiHandler.obtainMessage(15528);
				localMessage.obj = localIntent;
				uiHandler.sendMessage(localMessage);
			}
			break;
		case 33:
			if (resultCode == Activity.RESULT_OK) {
				progressDialog = ProgressDialog.show(hostActivity, "", getString(R.string.dialog_saving_album_art), true, false);
				new AlbumArtLoadTask(hostActivity, null, selectedAlbumName, selectedAlbumId, intent.getData(), new AlbumDeleteCallback(this, selectedAlbumId)).execute();
			}
			
			break;
		case 36:
			
			if (resultCode == Activity.RESULT_OK) {
				MusicUtils.handleTagEditResult(hostActivity, intent, true);
			}
			break;
		case 75:
			if ((resultCode == Activity.RESULT_OK) && (intent.getBooleanExtra("success", false))) {
				localIntent = new Intent();
				localIntent.putExtra("artist", selectedArtistLabel);
				localIntent.putExtra("artistid", selectedArtistId);
				localMessage = uiHandler.obtainMessage(15531);
				localMessage.obj = localIntent;
				uiHandler.sendMessage(localMessage);
			}
			break;
		}
	}

	/**
	 * The host must be a SherlockFragmentActivity that also implements PlaybackServiceApi,
	 * TrackUpdateCallback and PlaybackListener. Otherwise these casts throw ClassCastException.
	 */
	@Override
	public final void onAttach(Activity hostActivity) {
		super.onAttach(hostActivity);
		this.hostActivity = ((SherlockFragmentActivity) hostActivity);
		albumCallbacks = ((PlaybackServiceApi) hostActivity);
		artistCallbacks = ((TrackUpdateCallback) hostActivity);
		trackCallbacks = ((PlaybackListener) hostActivity);
		settings = AppSettings.getInstance(this.hostActivity, true);
	}

	@Override
	public final void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		showProgress = getArguments().getBoolean("showprogress", true);
		filterText = getArguments().getString("filter");
		if (paramBundle != null) {
			savedCourseBefore = paramBundle.getInt("lastlistposcoursebf");
			savedFineBefore = paramBundle.getInt("lastlistposfinebf");
			coursePosition = paramBundle.getInt("lastlistposcoursecur");
			finePosition = paramBundle.getInt("lastlistposfinecur");
			selectedAlbumId = paramBundle.getLong("selectedalbumid");
			selectedAlbumName = paramBundle.getString("selectedalbum");
			selectedArtistName = paramBundle.getString("selectedartist");
			selectedAlbumPositions = paramBundle.getIntArray("selectedalbumpos");
			selectedAlbumIds = paramBundle.getLongArray("selectedalbumids");
			selectedArtistId = paramBundle.getLong("selectedartistid");
			selectedArtistLabel = paramBundle.getString("selectedartistlabel");
			selectedArtistPositions = paramBundle.getIntArray("selectedartistpos");
			selectedArtistIds = paramBundle.getLongArray("selectedartistids");
			selectedSongPositions = paramBundle.getIntArray("selectedsongpos");
			selectedSongIds = paramBundle.getLongArray("selectedsongids");
			selectedTrackName = paramBundle.getString("selectedtrackname");
			selectedTrackPath = paramBundle.getString("selectedtrackpath");
			filterText = paramBundle.getString("filter");
			contentShown = paramBundle.getBoolean("showcontent", false);
		}
		restoringScroll = true;
		loadSettings();
		updateSettings = AppSettings.getSettingsVersion();
		networkMonitor = new LyricsClient(hostActivity);
		artSize = getResources().getDimensionPixelSize(R.dimen.default_list_dimen);
		artPreloader = new ArtworkPrefetcher(hostActivity, "album art preloader", artSize, preferLargeArt, preferRoundArt);
		artPreloader.start();
		loadCount = 0;
		setHasOptionsMenu(true);
	}

	@Override
	public final void onCreateOptionsMenu(Menu paramMenu, MenuInflater paramMenuInflater) {
		iconProvider = ((HostProvider) hostActivity).getWidgetHost();

		Menu localMenu = paramMenu;
		localMenu.add(2, 49, 202, R.string.play_all).setIcon(iconProvider.getPlayAllIcon())
				.setShowAsAction(0);
		localMenu.add(2, 9, 203, R.string.shuffle_all)
				.setIcon(iconProvider.getShuffleAllIcon()).setShowAsAction(0);
		super.onCreateOptionsMenu(paramMenu, paramMenuInflater);
	}

	@Override
	public final View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		return super.onCreateView(paramLayoutInflater, paramViewGroup,
				paramBundle);
	}

	@Override
	public final void onDestroy() {
		uiHandler.removeCallbacksAndMessages(null);
		if (mediaTask != null)
			mediaTask.cancel(true);
		networkMonitor.disconnect();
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

	@Override
	public final void onDestroyView() {
		hostActivity.unregisterReceiver(mediaScanReceiver);
		hostActivity.unregisterReceiver(albumArtReceiver);
		super.onDestroyView();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		boolean bool = true;
		long[] ary;
		switch (paramMenuItem.getItemId()) {
		case 9:
			ary = collectAllSongIds();
			if (ary != null)
				MusicUtils.shuffleAll(hostActivity, ary);
			break;
		case 49:
			ary = collectAllSongIds();
			if (ary != null)
				MusicUtils.playAll(hostActivity, ary, 0);
			break;
		case 70:
			actionMode = hostActivity.startActionMode(actionModeCallback);
			updateSelectionTitle();
			break;
		default:
			return false;

		}
		return bool;
	}

	@Override
	public final void onPause() {
		saveScrollPosition(false);
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (!networkMonitor.isConnected())
			networkMonitor.connect();
		int i = updateSettings;
		int j = AppSettings.getSettingsVersion();
		updateSettings = j;
		if (i != j)
			loadSettings();
	}

	@Override
	public final void onSaveInstanceState(Bundle paramBundle) {
		paramBundle.putInt("lastlistposcoursebf", savedCourseBefore);
		paramBundle.putInt("lastlistposfinebf", savedFineBefore);
		paramBundle.putInt("lastlistposcoursecur", coursePosition);
		paramBundle.putInt("lastlistposfinecur", finePosition);
		paramBundle.putLong("selectedalbumid", selectedAlbumId);
		paramBundle.putString("selectedalbum", selectedAlbumName);
		paramBundle.putString("selectedartist", selectedArtistName);
		paramBundle.putIntArray("selectedalbumpos", selectedAlbumPositions);
		paramBundle.putLongArray("selectedalbumids", selectedAlbumIds);
		paramBundle.putLong("selectedartistid", selectedArtistId);
		paramBundle.putString("selectedartistlabel", selectedArtistLabel);
		paramBundle.putIntArray("selectedartistpos", selectedArtistPositions);
		paramBundle.putLongArray("selectedartistids", selectedArtistIds);
		paramBundle.putIntArray("selectedsongpos", selectedSongPositions);
		paramBundle.putLongArray("selectedsongids", selectedSongIds);
		paramBundle.putString("selectedtrackname", selectedTrackName);
		paramBundle.putString("selectedtrackpath", selectedTrackPath);
		if (listAdapter != null) {
			paramBundle.putBoolean("multimode", listAdapter.isSelectionMode());
			paramBundle.putLongArray("ids", listAdapter.getSelectedIds());
			paramBundle.putIntArray("pos", listAdapter.getSelectedPositions());
			paramBundle.putString("mimeactionmode", mimeActionType);
		}
		paramBundle.putString("filter", filterText);
		paramBundle.putBoolean("showcontent", contentShown);
		super.onSaveInstanceState(paramBundle);
	}
	
    /**
     * Column order matters, because code reading by index expects "_id" at 0. The other columns
     * are mime type, artist, album, title, data1 and data2.
     */
    static final String[] columnProjection;

	static
    {
      String[] arrayOfString = new String[7];
      arrayOfString[0] = "_id";
      arrayOfString[1] = "mime_type";
      arrayOfString[2] = "artist";
      arrayOfString[3] = "album";
      arrayOfString[4] = "title";
      arrayOfString[5] = "data1";
      arrayOfString[6] = "data2";
      columnProjection = arrayOfString;
    }
}
