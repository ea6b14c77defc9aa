/*
 * Shows the device's albums from MediaStore in a list, narrowed by optional artist and genre
 * filters, a library source key from settings, and a text filter. setCursor puts a new cursor into
 * the adapter and the artwork preloader, then restores the scroll position once art loading has
 * begun. Multi-selection runs through an ActionMode: buildActionMenu fills its menu and
 * handleActionItem carries out the chosen item. Several items open dialogs or activities whose
 * results come back through the listener methods and onActivityResult. These paths share the
 * selection arrays and the selected* row fields, which onSaveInstanceState saves and onCreate
 * reads back. Scroll state lives in coursePos/finePos, in a static pair for the unfiltered
 * all-albums list, and in a backup pair taken before a text filter starts.
 */
package com.music.playerpro.mp3players.album;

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
import android.support.v4.app.LoaderManager.LoaderCallbacks;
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
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackServiceApi;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artwork.ActivityArtPicker;
import com.music.playerpro.mp3players.artwork.AlbumArtBatchTask;
import com.music.playerpro.mp3players.artwork.AlbumArtLoadTask;
import com.music.playerpro.mp3players.artwork.ArtCropperActivity;
import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkUtils;
import com.music.playerpro.mp3players.favorites.FavoritesStore;
import com.music.playerpro.mp3players.artdialog.AddToPlaylistDialog;
import com.music.playerpro.mp3players.artdialog.CreatePlaylistDialog;
import com.music.playerpro.mp3players.artdialog.DeleteConfirmDialog;
import com.music.playerpro.mp3players.artdialog.AlbumArtDialog;
import com.music.playerpro.mp3players.artdialog.OnAlbumArtActionListener;
import com.music.playerpro.mp3players.artdialog.OnDeleteConfirmedListener;
import com.music.playerpro.mp3players.artdialog.OnItemSelectedListener;
import com.music.playerpro.mp3players.artdialog.OnPlaylistChosenListener;
import com.music.playerpro.mp3players.artdialog.ProgressListFragment;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.tageditor.EditActivity;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class AlbumListFragment
  extends ProgressListFragment
  implements MediaPlaybackCallback, OnItemSelectedListener, OnPlaylistChosenListener, OnDeleteConfirmedListener, OnAlbumArtActionListener
{
  /**
   * Static, so it outlives any one instance in the process: the first visible position and top
   * pixel offset of the unfiltered all-albums list, written by saveScrollPosition and read by
   * restoreScrollPosition.
   */
  private static int savedListPos;
  private static int savedListTop;
  private final BroadcastReceiver artUpdateReceiver = new AlbumUpdateReceiver(this);
  String artistFilter;
  String genreFilter;
  String sortMode;
  String sourceKey;
  Drawable defaultArt;
  /**
   * True only when neither an artist nor a genre filter was passed in; onCreate computes it from
   * the arguments.
   */
  private boolean showAllAlbums;
  /**
   * Current adapter position and pixel offset for setSelectionFromTop; -1 in either one means
   * unknown, and restoreScrollPosition then picks a fallback.
   */
  private int coursePos = -1;
  private int finePos = -1;
  /**
   * Backup of coursePos/finePos taken when a text filter starts, put back by setPlaylistName when
   * the filter is cleared.
   */
  private int savedCoursePos;
  private int savedFinePos;
  /**
   * Null means no text filter; setPlaylistName turns an empty string into null, so the two are
   * never told apart.
   */
  String filterText;
  /**
   * Album ids of the current selection.
   */
  long[] selectedIds;
  /**
   * List positions of the current selection.
   */
  int[] selectedPositions;
  /**
   * Set once tryStartArtLoad has posted its refresh, or at once in onActivityCreated when no
   * progress view is shown; it keeps the refresh from being posted twice.
   */
  boolean artLoaded;
  /**
   * Read from the arguments and true by default; newInstance passes false, newEmptyInstance passes
   * nothing.
   */
  private boolean showProgress;
  private boolean contentShown;
  /**
   * Last values passed to setTrackInfo; they are compared on each call so the list is redrawn only
   * when something changed.
   */
  private int mediaType;
  private long mediaDate;
  private String mediaUri;
  /**
   * Settings version at the last applySettings; onResume compares it to decide whether preferences
   * must be read again.
   */
  private int prefsVersion;
  int lastScrollState;
  /**
   * The album list view
   */
  ListView listView;
  /**
   * Loads art for albums.
   */
  ArtworkPreloader artPreloader;
  /**
   * Internet art preference, handed to the preloader and to the batch art task.
   */
  boolean artEnabled;
  String artistName;
  String genreName;
  
  /**
   * onDestroy clears every pending message and callback on this handler.
   */
  final Handler handler = new AlbumHandler(this);
  ActionMode actionMode;
  final ActionMode.Callback actionCallback = new AlbumActionModeCallback(this);
  /**
   * Details of one album, filled by loadRow (all six) or loadSelectedAlbum (id, album, artist
   * only); the single-album actions and onArtAction read them.
   */
  String selectedArtist;
  String selectedNumTracks;
  String selectedFirstYear;
  String selectedLastYear;
  String selectedAlbum;
  AppSettings prefs;
  SherlockFragmentActivity hostActivity;
  /**
   * To update media item list
   */
  private final BroadcastReceiver mediaReceiver = new MediaMountReceiver2(this);
  private final AbsListView.OnScrollListener scrollListener = new AlbumScrollListener(this);
  /**
   * Adapter to populate list
   */
  AlbumListAdapter adapter;
  /**
   * Null until setCursor first runs; getPlaylistNames shows the "working" subtitle while it is
   * null.
   */
  Cursor cursor;
  private long mediaAlbumId;
  private final AdapterView.OnItemLongClickListener longClickListener = new AlbumLongClickListener(this);
  IconProvider iconSet;
  /**
   * Started at most once, in onActivityCreated, and cancelled in onDestroy.
   */
  private DefaultArtworkTask preloadTask;
  /**
   * The loader to load the album cursor
   */
  final LoaderCallbacks loaderCallbacks = new AlbumLoaderCallbacks(this);
  private final AdapterView.OnItemClickListener clickListener = new AlbumItemClickListener(this);
  PlaybackServiceApi callbacks;
  int listState;
  /**
   * False from onActivityCreated until setCursor has put in the first cursor.
   */
  boolean listReady;
  
  /**
   * Non-cancelable dialog shown while a picked image is saved as album art; onDestroy dismisses it
   * if it is still set.
   */
  ProgressDialog progressDialog;
  long selectedAlbumId;
  long mediaCount;
  /**
   * Pixel size from default_list_dimen, used as both width and height for cached thumbnails and
   * the preloader.
   */
  int thumbSize;
  
  static void showArtFailureToast(AlbumListFragment fragment)
  {
    // Uses hostActivity as the context, so it needs the fragment to be attached.
    Toast.makeText(fragment.hostActivity, fragment.getResources().getString(R.string.albumart_failure), Toast.LENGTH_SHORT).show();
  }
  
  /**
   * Copies six columns of row i into the selected* fields; i must be a valid row, and
   * getColumnIndexOrThrow throws if a column is absent from the projection.
   */
  private void loadRow(int i)
  {
    if (cursor != null)
    {
      cursor.moveToPosition(i);
      selectedAlbumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID));
      selectedAlbum = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.ALBUM));
      selectedArtist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.ARTIST));
      selectedNumTracks = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.NUMBER_OF_SONGS));
      selectedFirstYear = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.FIRST_YEAR));
      selectedLastYear = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.LAST_YEAR));
    }
  }
  
  private void applySort(MenuItem menuitem, String sort)
  {
    // The sort order is stored per list kind (artist filter on or off, genre filter on or off), so
    // an artist's album list keeps its own sort apart from the full list.
    prefs.setAlbumSortOrder(artistFilter != null, genreFilter != null, sort);
    menuitem.setChecked(true);
    // Restarting loader 0 runs the query again so the new order takes effect.
    getLoaderManager().restartLoader(0, null, loaderCallbacks);
  }
  
  static void showArtSuccessToast(AlbumListFragment fragment, int count)
  {
    // The plural form is chosen by count, and count is also formatted into the text, e.g. 3 gives
    // the "other" form with 3.
    String message = fragment.getResources().getQuantityString(R.plurals.albumart_success, count, new Object[] { count });
    Toast.makeText(fragment.hostActivity, message, Toast.LENGTH_SHORT).show();
  }
  
  /**
   * Reloads the art of the visible row that shows the given album.
   */
  static void refreshAlbumArt(AlbumListFragment fragment, long albumId)
  {
    // Nothing happens before the adapter exists; seekTo is handed the album id before the rows are
    // scanned.
    if (fragment.adapter != null)
    {
      fragment.callbacks.seekTo(albumId);
      // Only rows on screen are children of the list, so albums scrolled out of view are left
      // alone and the loop ends at the first row whose holder matches.
      int childCount = fragment.listView.getChildCount();
      for (int i = 0; i < childCount; i++)
      {
        AlbumViewHolder2 holder = (AlbumViewHolder2) fragment.listView.getChildAt(i).getTag();
        if ((holder != null) && (holder.albumId == albumId))
        {
          ImageView artView = holder.iconView;
          // A square thumbSize image is fetched from the cache; when it holds no drawable, the row
          // gets the default art.
          Drawable art = ArtworkCache.getArtwork(fragment.hostActivity, Long.valueOf(albumId), fragment.thumbSize, fragment.thumbSize).drawable;
          if (art != null)
          {
            artView.setImageDrawable(art);
            return;
          }
          artView.setImageDrawable(fragment.defaultArt);
          return;
        }
      }
    }
  }
  
  static void buildActionMenu(AlbumListFragment fragment, Menu menu, boolean singleSelection, boolean albumNameMissing, boolean artistNameMissing)
  {
    // The menu is cleared and rebuilt on each call, so flags that change with the selection show
    // up at once.
    menu.clear();
    // The play, enqueue or play-next item that matches sortMode is left out. With sortMode
    // "enqueue" and two albums selected the menu holds play, play next, shuffle, add to playlist,
    // add to favorites, edit and delete: seven items.
    if (!"play".equals(fragment.sortMode)) {
      menu.add(0, 5, 0, R.string.play_selection).setIcon(fragment.iconSet.getPlayIcon()).setShowAsAction(1);
    }
    if (!"enqueue".equals(fragment.sortMode)) {
      menu.add(0, 12, 0, R.string.enqueue).setIcon(fragment.iconSet.getEnqueueIcon()).setShowAsAction(1);
    }
    if (!"play_next".equals(fragment.sortMode)) {
      menu.add(0, 77, 0, R.string.play_selection_next).setIcon(fragment.iconSet.getPlayNextIcon()).setShowAsAction(1);
    }
    menu.add(0, 39, 0, R.string.shuffle).setIcon(fragment.iconSet.getShuffleIcon()).setShowAsAction(1);
    // Browse, album info, artwork and search need exactly one album; info and artwork also need a
    // known album name, and search needs at least one known name.
    if (singleSelection && !"browse_tracks".equals(fragment.sortMode)) {
      menu.add(0, 27, 0, R.string.browse).setIcon(fragment.iconSet.getBrowseIcon()).setShowAsAction(1);
    }
    menu.add(0, 1, 0, R.string.add_to_playlist).setIcon(fragment.iconSet.getAddToPlaylistIcon()).setShowAsAction(1);
    menu.add(0, 72, 0, R.string.add_to_favorites).setIcon(fragment.iconSet.getAddToFavoritesIcon()).setShowAsAction(1);
    if (singleSelection && !albumNameMissing) {
      menu.add(0, 16, 0, R.string.get_album_info).setIcon(fragment.iconSet.getInfoIcon()).setShowAsAction(1);
      menu.add(0, 40, 0, R.string.manage_album_art).setIcon(fragment.iconSet.getManageArtIcon()).setShowAsAction(1);
    }
    menu.add(0, 36, 0, R.string.edit_item).setIcon(fragment.iconSet.getEditIcon()).setShowAsAction(1);
    if (singleSelection && (!albumNameMissing || !artistNameMissing)) {
      menu.add(0, 37, 0, R.string.search_title).setIcon(fragment.iconSet.getSearchIcon()).setShowAsAction(1);
    }
    menu.add(0, 10, 0, R.string.delete_item).setIcon(fragment.iconSet.getDeleteIcon()).setShowAsAction(1);
  }
  
  /**
   * Handles an action mode item for the selected albums.
   */
  static boolean handleActionItem(AlbumListFragment fragment, MenuItem item)
  {
    // Stays false only on the default branch, which just ends the action mode; every listed id
    // returns true.
    boolean handled = false;
    switch (item.getItemId())
    {
    case 1:
    {
      // This fragment is made the dialog's target; the action mode stays open here and is ended
      // later in onPlaylistChosen or onItemSelected.
      AddToPlaylistDialog dialog = AddToPlaylistDialog.newInstance(fragment.iconSet);
      dialog.setTargetFragment(fragment, 0);
      dialog.show(fragment.hostActivity.getSupportFragmentManager(), "AddToPlaylistFragment");
      handled = true;
      break;
    }
    case 5:
    {
      // Album ids become track ids, narrowed by the genre, artist and source-key filters, and
      // playback starts at index 0.
      long[] ids = MusicUtils.getTracksForAlbums(fragment.hostActivity, fragment.selectedIds, fragment.genreFilter, fragment.artistFilter, fragment.sourceKey);
      MusicUtils.playAll(fragment.hostActivity, ids, 0);
      if (fragment.actionMode != null)
        fragment.actionMode.finish();
      handled = true;
      break;
    }
    case 10:
    {
      // For one album the text depends on the active filters: artist with genre uses artistName
      // and genreName, artist alone uses selectedArtist. It relies on selectedAlbum already
      // holding the selected row. For several albums, e.g. 3, the plural string is filled with the
      // count, and the warning is added in both cases.
      int count = fragment.selectedIds.length;
      String message;
      if (count == 1)
      {
        if (fragment.genreFilter != null)
        {
          if (fragment.artistFilter != null)
            message = String.format(fragment.getString(R.string.delete_album_artist_genre_desc), fragment.selectedAlbum, fragment.artistName, fragment.genreName);
          else
            message = String.format(fragment.getString(R.string.delete_album_genre_desc), fragment.selectedAlbum, fragment.genreName);
        }
        else if (fragment.artistFilter != null)
        {
          message = String.format(fragment.getString(R.string.delete_album_artist_desc), fragment.selectedAlbum, fragment.selectedArtist);
        }
        else
        {
          message = String.format(fragment.getString(R.string.delete_album_desc), fragment.selectedAlbum);
        }
      }
      else
      {
        message = fragment.getResources().getQuantityString(R.plurals.Nalbumsdelete_desc, count, Integer.valueOf(count));
      }
      message = message + fragment.getString(R.string.delete_multiple_warning);
      DeleteConfirmDialog dialog = DeleteConfirmDialog.newInstance(fragment.iconSet, message);
      dialog.setTargetFragment(fragment, 0);
      // The action mode is ended in onDeleteConfirmed, not here, so the selection lives on while
      // the dialog is open.
      dialog.show(fragment.hostActivity.getSupportFragmentManager(), "DeleteItemsFragment");
      handled = true;
      break;
    }
    case 12:
    {
      long[] ids = MusicUtils.getTracksForAlbums(fragment.hostActivity, fragment.selectedIds, fragment.genreFilter, fragment.artistFilter, fragment.sourceKey);
      MusicUtils.enqueue(fragment.hostActivity, ids);
      if (fragment.actionMode != null)
        fragment.actionMode.finish();
      handled = true;
      break;
    }
    case 16:
    {
      // loadRow comes first so the extras describe the first selected row instead of whatever the
      // selected* fields held before.
      fragment.loadRow(fragment.selectedPositions[0]);
      Intent intent = new Intent();
      intent.setClass(fragment.hostActivity, ActivityAlbumGetInfo.class);
      intent.putExtra("album", fragment.selectedAlbum);
      intent.putExtra("artist", fragment.selectedArtist);
      intent.putExtra("albumid", fragment.selectedAlbumId);
      intent.putExtra("numtracks", fragment.selectedNumTracks);
      intent.putExtra("firstyear", fragment.selectedFirstYear);
      intent.putExtra("lastyear", fragment.selectedLastYear);
      fragment.startActivity(intent);
      if (fragment.actionMode != null)
        fragment.actionMode.finish();
      handled = true;
      break;
    }
    case 27:
      // Uses selectedAlbumId as last loaded; loadRow is not called on this path.
      fragment.callbacks.playTrack("browse_tracks", fragment.selectedAlbumId, fragment.artistFilter, fragment.artistName, fragment.genreFilter, fragment.genreName);
      if (fragment.actionMode != null)
        fragment.actionMode.finish();
      handled = true;
      break;
    case 36:
    {
      Intent intent = new Intent();
      intent.setClass(fragment.hostActivity, EditActivity.class);
      long[] ids;
      // One album sends its id, its name and its own track list; several albums send only the
      // combined track ids. Request code 36 sends the result to handleTagEditResult in
      // onActivityResult.
      if (fragment.selectedIds.length == 1)
      {
        intent.putExtra("albumid", fragment.selectedAlbumId);
        intent.putExtra("trackalbum", fragment.selectedAlbum);
        ids = MusicUtils.getTracksForAlbum(fragment.hostActivity, fragment.selectedAlbumId, fragment.genreFilter, fragment.artistFilter, fragment.sourceKey);
      }
      else
      {
        ids = MusicUtils.getTracksForAlbums(fragment.hostActivity, fragment.selectedIds, fragment.genreFilter, fragment.artistFilter, fragment.sourceKey);
      }
      intent.putExtra("trackids", ids);
      fragment.startActivityForResult(intent, 36);
      if (fragment.actionMode != null)
        fragment.actionMode.finish();
      handled = true;
      break;
    }
    case 37:
    {
      String query = "";
      Intent intent = new Intent();
      intent.setAction("android.intent.action.MEDIA_SEARCH");
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // Unknown names are left out of the query and the title. Album "Blue" with an unknown artist
      // gives the query "Blue"; an unknown album with artist "X" gives " X", with a leading space.
      boolean albumNameMissing = MusicUtils.isUnknown(fragment.selectedAlbum);
      boolean artistNameMissing = MusicUtils.isUnknown(fragment.selectedArtist);
      String title = "";
      if (!albumNameMissing)
      {
        query = fragment.selectedAlbum;
        intent.putExtra("android.intent.extra.album", fragment.selectedAlbum);
        title = fragment.selectedAlbum;
      }
      if (!artistNameMissing)
      {
        query = query + " " + fragment.selectedArtist;
        intent.putExtra("android.intent.extra.artist", fragment.selectedArtist);
        title = title + " " + fragment.selectedArtist;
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
    case 39:
    {
      long[] ids = MusicUtils.getTracksForAlbums(fragment.hostActivity, fragment.selectedIds, fragment.genreFilter, fragment.artistFilter, fragment.sourceKey);
      MusicUtils.shuffleAll(fragment.hostActivity, ids);
      if (fragment.actionMode != null)
        fragment.actionMode.finish();
      handled = true;
      break;
    }
    case 40:
    {
      // loadRow fills the selected* fields, which onArtAction reads once the dialog answers; the
      // action mode stays open until then.
      fragment.loadRow(fragment.selectedPositions[0]);
      AlbumArtDialog dialog = AlbumArtDialog.newInstance(fragment.iconSet,
          ArtworkUtils.findArtwork(fragment.hostActivity, Long.valueOf(fragment.selectedIds[0])));
      dialog.setTargetFragment(fragment, 0);
      dialog.show(fragment.hostActivity.getSupportFragmentManager(), "ManageArtworkFragment");
      handled = true;
      break;
    }
    case 72:
    {
      FavoritesStore favorites = FavoritesStore.getInstance(fragment.hostActivity);
      // selectedPositions and selectedIds are read as parallel arrays, so entry i of each must
      // name the same album; the title comes from the cursor row and onRefresh runs once per
      // album.
      for (int i = 0; i < fragment.selectedPositions.length; i++)
      {
        fragment.cursor.moveToPosition(fragment.selectedPositions[i]);
        String album = fragment.cursor.getString(fragment.cursor.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.ALBUM));
        PlaybackServiceApi api = fragment.callbacks;
        favorites.addFavorite(-1, album, fragment.selectedIds[i], album, fragment.selectedIds[i], -1L);
        api.onRefresh();
      }
      String message = fragment.getResources().getQuantityString(R.plurals.Nalbumstofavorites,
          fragment.selectedPositions.length, new Object[] { fragment.selectedPositions.length });
      Toast.makeText(fragment.hostActivity, message, Toast.LENGTH_SHORT).show();
      if (fragment.actionMode != null)
        fragment.actionMode.finish();
      handled = true;
      break;
    }
    case 77:
    {
      long[] ids = MusicUtils.getTracksForAlbums(fragment.hostActivity, fragment.selectedIds, fragment.genreFilter, fragment.artistFilter, fragment.sourceKey);
      // Same expansion as enqueue, with the extra argument 1 used by the play-next item.
      MusicUtils.enqueue(fragment.hostActivity, ids, 1);
      if (fragment.actionMode != null)
        fragment.actionMode.finish();
      handled = true;
      break;
    }
    default:
      // Unknown ids only close the action mode and report false.
      if (fragment.actionMode != null)
        fragment.actionMode.finish();
      break;
    }
    return handled;
  }
  
  static void loadSelectedAlbum(AlbumListFragment fragment, int position)
  {
    // Loads only id, album and artist; track count and years keep their older values, unlike
    // loadRow.
    if (fragment.cursor != null)
    {
      fragment.cursor.moveToPosition(position);
      fragment.selectedAlbumId = fragment.cursor.getLong(fragment.cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID));
      fragment.selectedAlbum = fragment.cursor.getString(fragment.cursor.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.ALBUM));
      fragment.selectedArtist = fragment.cursor.getString(fragment.cursor.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.ARTIST));
    }
  }
  
  static void showArtClearedToast(AlbumListFragment fragment)
  {
    Toast.makeText(fragment.hostActivity, fragment.getResources().getString(R.string.albumart_cleared), Toast.LENGTH_SHORT).show();
  }
  
  /**
   * Null artist and genre give the full album list; showprogress false makes onActivityCreated
   * show the list at once instead of a progress view.
   */
  public static AlbumListFragment newInstance(String artist, String artistName, String genre, String genreName) {
    AlbumListFragment fragment = new AlbumListFragment();
    Bundle args = new Bundle();
    args.putString("artist", artist);
    args.putString("artistname", artistName);
    args.putString("genre", genre);
    args.putString("genrename", genreName);
    args.putBoolean("showprogress", false);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Called with true from onCreate, before any loader exists, and with false from onResume when
   * the settings version has changed.
   */
  private void applySettings(boolean changeListMode) {
    String oldSourceKey;

    sortMode = this.prefs.getAlbumDefaultAction();
    
    artEnabled = this.prefs.isInternetArtEnabled();

    oldSourceKey = this.sourceKey;
    if (this.prefs.isLibraryFilterEnabled()) {
      this.sourceKey = this.prefs.getLibraryFilter();
    } else {
      this.sourceKey = null;
    }
    if (!changeListMode) {
      // Restarts only when the source key really changed: null to "x" or "x" to null restarts, "x"
      // to "x" and null to null do not.
      if (((oldSourceKey != null) && (!oldSourceKey.equals(this.sourceKey))) || ((oldSourceKey == null) && (this.sourceKey != null)))
      {
        getLoaderManager().restartLoader(0, null, loaderCallbacks);
      }
    }

    // The preloader is null on the first call from onCreate, so it gets the flag through its
    // constructor instead.
    if (this.artPreloader != null)
      this.artPreloader.setEnabled(this.artEnabled);
  }

  private void saveScrollPosition(boolean filtering)
  {
    boolean rememberAfis;
    View c;
    // The unfiltered all-albums list also saves into the static pair, so a new instance of this
    // list can scroll back to the same spot.
    if ((showAllAlbums) && (filterText == null) && (listView != null))
    {
      rememberAfis = true;
      savedListPos = this.listView.getFirstVisiblePosition();
      c = this.listView.getChildAt(0);
      if (c != null)
      {
        savedListTop = c.getTop();
      }
    }
    else
    {
      rememberAfis = false;
    }

    if (rememberAfis)
    {
      coursePos = savedListPos;
      finePos = savedListTop;
    }
    else if (listView != null)
    {
      coursePos = this.listView.getFirstVisiblePosition();
      c = this.listView.getChildAt(0);
      // With no child views finePos keeps its earlier value, while coursePos is still updated.
      if (c != null) {
        finePos = c.getTop();
      }
    }

    // true only when a text filter is about to start, so the backup holds the position from before
    // filtering.
    if (filtering)
    {
      savedCoursePos = coursePos;
      savedFinePos = finePos;
    }
  }

  /**
   * With no arguments, onCreate sees null filters and showprogress falls back to true.
   */
  public static AlbumListFragment newEmptyInstance() {
    AlbumListFragment f = new AlbumListFragment();
    Bundle args = new Bundle();
    f.setArguments(args);
    return f;
  }

  final void updateSelectionTitle()
  {
    // Needs both the adapter and an active action mode; the plural title follows the selected
    // count.
    int selection = this.adapter.selectedCount();
    String title = getResources().getQuantityString(R.plurals.Nalbumsselected, selection, new Object[]{Integer.valueOf(selection)});
    this.actionMode.setTitle(title);
  }

  final void restoreScrollPosition()
  {
    // Either value being -1 means no saved position. The unfiltered all-albums list then uses the
    // static pair (0 and 0 if nothing was saved), and other lists go to the top.
    if ((coursePos == -1) || (finePos == -1))
    {
      boolean rememberAfis = (showAllAlbums) && (filterText == null);
      if (rememberAfis)
      {
        coursePos = savedListPos;
        finePos = savedListTop;
      }
      else
      {
        coursePos = 0;
        finePos = 0;
      }
    }

    listView.setSelectionFromTop(coursePos, finePos);
  }

  final void showEmptyState()
  {
    // A filter that matches nothing gets a text with the filter and a spelling hint; an empty
    // library gets the transfer-music hint.
    if (filterText != null)
    {
      String title = String.format(getString(R.string.empty_results), new Object[] { filterText });
      String summary = getString(R.string.empty_check_spelling);
      setEmptyText(iconSet.getEmptyIcon(), title, iconSet.getEmptyTitleColor(), summary, iconSet.getEmptyHintColor());
    }
    else
    {
      String title = getString(R.string.empty_albums);
      String summary = getString(R.string.empty_transfer_music);
      setEmptyText(iconSet.getEmptyIcon(), title, iconSet.getEmptyTitleColor(), summary, iconSet.getEmptyHintColor());
    }
  }

  /**
   * Returns the track ids of the albums in the cursor's _id column, filtered by the source key. Returns null
   * when there is no cursor or it is empty, and callers then do nothing. The loop stops early if
   * the cursor runs out.
   */
  private long[] collectTrackIds()
  {
    if ((cursor != null) && (cursor.getCount() > 0))
    {
      long[] ids = new long[cursor.getCount()];
      cursor.moveToFirst();
      // Media._ID and Albums._ID are both the column "_id", so this reads album ids; the cursor is
      // left moved from its earlier row.
      int colIdx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
      for (int i = 0; i < ids.length; )
      {
        ids[(i++)] = cursor.getLong(colIdx);
        if (!cursor.moveToNext()) {
          break;
        }
      }

      return MusicUtils.getTracksForAlbums(hostActivity, ids, genreFilter, artistFilter, sourceKey);
    }

    return null;
  }

  final boolean tryStartArtLoad()
  {
    // All four conditions must hold and artLoaded must still be false, so the refresh is posted at
    // most once until artLoaded is reset.
    boolean rdy = (contentShown) && (!this.artLoaded) && (this.defaultArt != null) && (this.cursor != null);
    if (rdy)
    {
      this.artLoaded = true;
      // post queues the task on the list view's UI thread, so it runs after the current call
      // finishes.
      this.listView.post(new AlbumRefreshTask(this));
    }
    return rdy;
  }

  @Override
  public final void setTrackInfo(int type, long albumId, long trackCount, long dura, String cacheid)
  {
    // A change in the uri alone does not count; it is stored only together with a change in one of
    // the four compared values.
    if ((type != this.mediaType) || (albumId != this.mediaAlbumId) || (trackCount != this.mediaCount) || (dura != this.mediaDate))
    {
      this.mediaType = type;
      this.mediaAlbumId = albumId;
      this.mediaCount = trackCount;
      this.mediaDate = dura;
      this.mediaUri = cacheid;
      if (this.listView != null)
        this.listView.invalidateViews();
    }
  }

  @Override
  public final void onPlaylistChosen(int priority, Uri playlistUri) {
    // A null uri means nothing was chosen. Otherwise the last path segment is read as the playlist
    // id, e.g. a uri ending in /7 gives 7, and a segment that is not a number throws
    // NumberFormatException.
    if (playlistUri != null) {
      long[] ids = MusicUtils.getTracksForAlbums(hostActivity, this.selectedIds, genreFilter, artistFilter, sourceKey);
      MusicUtils.addToPlaylist(hostActivity, ids, Long.parseLong(playlistUri.getLastPathSegment()));
    }
    // The action mode ends whether or not a playlist was chosen.
    if (this.actionMode != null)
      this.actionMode.finish();
  }

  @Override
  public final void onItemSelected(int itemId, String label, long itemIndex) {
    switch (itemId) {
    default:
      break;
    case 12:
      long[] ids = MusicUtils.getTracksForAlbums(hostActivity, this.selectedIds, genreFilter, artistFilter, sourceKey);
      MusicUtils.enqueue(hostActivity, ids);
      if (this.actionMode != null)
        this.actionMode.finish();
      break;
    case 4:
      // Opens the create-playlist dialog with this fragment as target and leaves the action mode
      // open.
      CreatePlaylistDialog newFragment = CreatePlaylistDialog.newInstance(iconSet);
      newFragment.setTargetFragment(this, 0);
      hostActivity.getSupportFragmentManager().beginTransaction().add(newFragment, "CreatePlaylistFragment").commit();
      break;
    case 3:
      // Reuses the ids variable declared in case 12; label and itemIndex are passed through to
      // addToPlaylist.
      ids = MusicUtils.getTracksForAlbums(hostActivity, this.selectedIds, genreFilter, artistFilter, sourceKey);
      MusicUtils.addToPlaylist(hostActivity, ids, label, itemIndex);
      if (this.actionMode != null)
        this.actionMode.finish();
      break;
    }
  }

  public final void setCursor(Cursor cursor)
  {
    // Calls that come before onActivityCreated has made the adapter are ignored, and the cursor is
    // not kept.
    if (this.adapter == null) {
      return;
    }

    this.cursor = cursor;
    // Section headers follow the setting for this list kind and are reapplied on every new cursor.
    if (this.prefs.isAlbumSectionsEnabled(artistFilter != null, genreFilter != null))
      this.adapter.setSectionsEnabled(true);
    else {
      this.adapter.setSectionsEnabled(false);
    }

    this.artPreloader.setCursor(this.cursor);
    this.adapter.swapCursor(cursor);

    // The stored album count is updated only from the unfiltered all-albums list, so filtered or
    // narrowed results never change it.
    if ((showAllAlbums) && (this.filterText == null) && (cursor != null)) {
      this.prefs.setAlbumCount(cursor.getCount());
    }
    this.callbacks.onTrackChanged(this, filterText);

    // If this call starts the art refresh, the scroll position is not restored here. Once art
    // loading has already started, every new cursor restores it straight away.
    if ((!tryStartArtLoad()) && (this.artLoaded)) {
      restoreScrollPosition();
    }
    this.listReady = true;
  }

  @Override
  public final void setPlaylistName(String filterName)
  {
    String txt = filterName;
    if (TextUtils.isEmpty(filterName)) {
      txt = null;
    }

    // Returns without reloading when the filter has not changed: null after null, or equal text.
    if (((txt == null) && (filterText == null)) || ((txt != null) && (txt.equals(filterText))))
    {
      return;
    }

    // Clearing the filter restores the position saved before filtering. Starting a filter saves
    // the current position first, and starting or changing a filter scrolls to the top.
    if ((filterText != null) && (txt == null))
    {
      coursePos = savedCoursePos;
      finePos = savedFinePos;
    }
    else
    {
      if ((filterText == null) && (txt != null))
      {
        saveScrollPosition(true);
      }

      coursePos = 0;
      finePos = 0;
    }

    filterText = txt;
    showEmptyState();
    // Loader 0 is restarted so the query picks up the new filter.
    getLoaderManager().restartLoader(0, null, loaderCallbacks);
  }

  @Override
  public final String[] getPlaylistNames()
  {
    String[] subtitle;
    if (cursor == null)
    {
      subtitle = new String[] { getString(R.string.working_albums), null };
    }
    else
    {
      String artist = null;
      if (artistFilter != null)
      {
        // When no artist name was passed in, it is read from the first row and kept in artistName
        // for later calls.
        if ((artistName == null) && (cursor != null) && (cursor.getCount() > 0))
        {
          cursor.moveToFirst();
          artistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ARTIST));
        }
        artist = MusicUtils.getArtistDisplayName(hostActivity, artistName);
      }
      // With both a genre name and an artist the subtitle is genre, separator and artist; with
      // only a genre name it is the genre; with neither it falls back to albums_title. The second
      // entry is always null.
      String gen = artist;
      if ((genreFilter != null) && (genreName != null))
      {
        if (artist != null)
          gen = genreName + getString(R.string.genreartistseparator) + artist;
        else {
          gen = genreName;
        }
      }
      subtitle = new String[] { gen == null ? getString(R.string.albums_title) : gen, null };
    }

    return subtitle;
  }

  @Override
  public final void onArtAction(int itemid)
  {
    // Each case starts its activity with a request code equal to the case value, so
    // onActivityResult can tell the results apart; all of them read the selected* fields filled
    // earlier.
    switch (itemid)
    {
    case 35:
      Bundle preIn = new Bundle();
      preIn.putString("album", selectedAlbum);
      preIn.putLong("albumid", selectedAlbumId);
      preIn.putInt("source", 25421);
      Intent intent2 = new Intent();
      intent2.setClass(hostActivity, ActivityArtPicker.class);
      intent2.putExtras(preIn);
      startActivityForResult(intent2, 35);
      if (actionMode != null)
        actionMode.finish();
      break;
    default:
      break;
    case 33:
      Intent intent = new Intent();
      intent.setType("image/*");
      intent.setAction("android.intent.action.GET_CONTENT");
      startActivityForResult(Intent.createChooser(intent, getString(R.string.pick_art_app)), 33);
      if (actionMode != null)
        actionMode.finish();
      break;
    case 34:
      Bundle preIn2 = new Bundle();
      preIn2.putString("album", selectedAlbum);
      preIn2.putLong("albumid", selectedAlbumId);
      preIn2.putInt("source", 15421);
      Intent intent3 = new Intent();
      intent3.setClass(hostActivity, ActivityArtPicker.class);
      intent3.putExtras(preIn2);
      startActivityForResult(intent3, 34);
      if (actionMode != null) {
        actionMode.finish();
      }
      break;
    case 14:
      Intent intent4 = new Intent();
      intent4.putExtra("albumid", selectedAlbumId);
      // Sends the album id to the handler as message 15527 instead of doing the work here.
      Message send = handler.obtainMessage(15527);
      send.obj = intent4;
      handler.sendMessage(send);
      if (actionMode != null) {
        actionMode.finish();
      }
      break;
    case 32:
      Bundle pbudle = new Bundle();
      pbudle.putString("album", selectedAlbum);
      pbudle.putString("artist", selectedArtist);
      pbudle.putLong("albumid", selectedAlbumId);
      Intent n = new Intent();
      n.setClass(hostActivity, AlbumActivityArtPicker.class);
      n.putExtras(pbudle);
      startActivityForResult(n, 32);
      if (actionMode != null)
        actionMode.finish();
      break;
    case 73:
      Bundle newbudle = new Bundle();
      newbudle.putString("album", selectedAlbum);
      newbudle.putString("artist", selectedArtist);
      newbudle.putLong("albumid", selectedAlbumId);
      Intent newintent = new Intent();
      newintent.setClass(hostActivity, ArtCropperActivity.class);
      newintent.putExtras(newbudle);
      startActivityForResult(newintent, 73);
      if (actionMode != null) {
        actionMode.finish();
      }

      break;
    case 13:
      // Runs the batch art task for the selected album with all its fields; AlbumUpdateTask gets
      // the album name and id.
      AlbumArtBatchTask task = new AlbumArtBatchTask(hostActivity, selectedAlbum, selectedArtist, selectedNumTracks, selectedFirstYear, selectedLastYear, selectedAlbumId, artEnabled, new AlbumUpdateTask(this, selectedAlbum, Long.valueOf(selectedAlbumId)));
      task.execute(new Void[0]);

      if (actionMode != null)
        actionMode.finish();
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
    return R.string.filter_albums;
  }

  @Override
  public final void onDeleteConfirmed()
  {
    long[] ids = MusicUtils.getTracksForAlbums(hostActivity, this.selectedIds, genreFilter, artistFilter, sourceKey);
    // Any worker already under the tag "DeleteItemsWorker" is removed and the new one added in one
    // transaction, so only one worker stays registered under that tag.
    DeleteItemsFragment oldFrag = (DeleteItemsFragment)hostActivity.getSupportFragmentManager().findFragmentByTag("DeleteItemsWorker");

    if (oldFrag != null) {
      DeleteItemsFragment frag = DeleteItemsFragment.newInstance(ids);

      FragmentTransaction ft = hostActivity.getSupportFragmentManager().beginTransaction();
      ft.remove(oldFrag);
      ft.add(frag, "DeleteItemsWorker");
      ft.commit();
    } else {
      DeleteItemsFragment frag = DeleteItemsFragment.newInstance(ids);
      hostActivity.getSupportFragmentManager().beginTransaction().add(frag, "DeleteItemsWorker").commit();
    }
    if (actionMode != null)
      actionMode.finish();
  }

  @Override
  public final void stop()
  {
    // Marks the content as shown and tries to start the art refresh, which also needs defaultArt
    // and a cursor.
    this.contentShown = true;
    tryStartArtLoad();
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // The filter has the "file" data scheme, so only broadcasts whose data is a file uri match;
    // the art update filter has no scheme and matches broadcasts without data.
    IntentFilter f = new IntentFilter();
    f.addAction("android.intent.action.MEDIA_SCANNER_STARTED");
    f.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
    f.addAction("android.intent.action.MEDIA_UNMOUNTED");
    f.addAction("com.music.playerpro.mp3players.tageditor.actionmediatagmodified");
    f.addDataScheme("file");
    // Both receivers are registered here and unregistered in onDestroyView, one pair per view
    // lifetime.
    hostActivity.registerReceiver(mediaReceiver, f);

    f = new IntentFilter();
    f.addAction("com.music.playerpro.mp3players.albumartupdate");
    hostActivity.registerReceiver(artUpdateReceiver, f);

    // The host activity must implement HostProvider, otherwise the cast throws ClassCastException.
    iconSet = ((HostProvider)hostActivity).getWidgetHost();

    this.listReady = false;
    listView = getListView();

    listView.setOnItemClickListener(clickListener);
    listView.setOnItemLongClickListener(longClickListener);
    listView.setVerticalFadingEdgeEnabled(false);
    listView.setFadingEdgeLength(0);
    listView.setFastScrollEnabled(true);

    if (Build.VERSION.SDK_INT >= 16) {
      listView.setVerticalScrollBarEnabled(false);
    }

    this.lastScrollState = -1;
    listView.setOnScrollListener(scrollListener);
    ProgressBar pBar = (ProgressBar)getView().findViewById(android.R.id.progress);
    pBar.setIndeterminateDrawable(iconSet.getProgressDrawable());

    if (this.preloadTask == null) {
      this.preloadTask = new DefaultArtworkTask(this);
      // From API 11 the task runs on the thread pool executor instead of the serial default.
      if (Build.VERSION.SDK_INT >= 11)
        this.preloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
      else {
        this.preloadTask.execute(new Void[0]);
      }
    }

    // Without a progress view the list shows at once and artLoaded is set, so tryStartArtLoad
    // never posts its refresh and setCursor restores scrolling on each load.
    if ((!this.contentShown) || (!this.artLoaded))
    {
      if (Build.VERSION.SDK_INT >= 11)
        adapter = new AlbumListAdapter(this, new String[0], new int[0], (byte) 0);
      else
        adapter = new AlbumListAdapter(this, new String[0], new int[0]);

      if (!this.showProgress) {
        this.contentShown = true;
        this.artLoaded = true;
        setAdapter(adapter);
        setListShown(true);
      } else {
        setListShown(false);
      }
    }

    // Initializes loader 0 for the album query; restartLoader elsewhere reuses the same id.
    getLoaderManager().initLoader(0, null, loaderCallbacks);
    if (savedInstanceState != null)
    {
      // Multi-selection is brought back from the keys written in onSaveInstanceState: the action
      // mode is started again, the saved positions and ids are selected, and the title is
      // refreshed.
      boolean multiselection = savedInstanceState.getBoolean("multimode", false);
      if (multiselection)
      {
        actionMode = hostActivity.startActionMode(actionCallback);
        adapter.toggleSelections(savedInstanceState.getIntArray("pos"), savedInstanceState.getLongArray("ids"));
        actionMode.invalidate();
        updateSelectionTitle();
      }
    }
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    switch (requestCode)
    {
    case 33:
      // -1 is Activity.RESULT_OK. The picked image uri is saved as this album's art behind a
      // non-cancelable progress dialog.
      if (resultCode == -1) {
        progressDialog = ProgressDialog.show(hostActivity, "", getString(R.string.dialog_saving_album_art), true, false);

        new AlbumArtLoadTask(hostActivity, null, selectedAlbum, selectedAlbumId, data.getData(), new AlbumSelectCallback(this, selectedAlbumId)).execute(new Void[0]);
      }
      break;
    case 32:
    case 34:
    case 35:
    case 73:
      // The art activities must return RESULT_OK together with a true "success" extra; then the
      // album id goes to the handler as message 15528.
      if ((resultCode == -1) && (data.getBooleanExtra("success", false))) {
        Intent rs = new Intent();
        rs.putExtra("albumid", selectedAlbumId);
        Message message = handler.obtainMessage(15528);
        message.obj = rs;
        handler.sendMessage(message);
      }
      break;
    case 36:
      if (resultCode == -1)
        MusicUtils.handleTagEditResult(hostActivity, data, true);
      break;
    default:
      break;
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host must be a SherlockFragmentActivity that also implements PlaybackServiceApi, or
    // these casts throw ClassCastException.
    hostActivity = (SherlockFragmentActivity)activity;
    callbacks = ((PlaybackServiceApi)activity);
    prefs = AppSettings.getInstance(hostActivity, true);
  }

  @Override
  public final void onCreate(Bundle icicle)
  {
    super.onCreate(icicle);
    // Needs arguments, which both factory methods set; the keys match newInstance.
    Bundle args = getArguments();
    this.artistFilter = args.getString("artist");
    this.artistName = args.getString("artistname");
    this.genreFilter = args.getString("genre");
    this.genreName = args.getString("genrename");
    this.showProgress = args.getBoolean("showprogress", true);

    // Keys match those written in onSaveInstanceState.
    if (icicle != null) {
      this.savedCoursePos = icicle.getInt("lastlistposcoursebf");
      this.savedFinePos = icicle.getInt("lastlistposfinebf");
      this.coursePos = icicle.getInt("lastlistposcoursecur");
      this.finePos = icicle.getInt("lastlistposfinecur");
      this.selectedAlbumId = icicle.getLong("selectedalbumid");
      this.selectedAlbum = icicle.getString("selectedalbum");
      this.selectedArtist = icicle.getString("selectedartist");
      this.selectedNumTracks = icicle.getString("selectednumtracks");
      this.selectedFirstYear = icicle.getString("selectedfirstyear");
      this.selectedLastYear = icicle.getString("selectedlastyear");
      this.selectedPositions = icicle.getIntArray("selectedalbumpos");
      this.selectedIds = icicle.getLongArray("selectedalbumids");
      this.filterText = icicle.getString("filter");
      this.contentShown = icicle.getBoolean("showcontent", false);
    }

    this.showAllAlbums = ((artistFilter == null) && (genreFilter == null));

    Resources res = getResources();
    thumbSize = res.getDimensionPixelSize(R.dimen.default_list_dimen);

    // Settings are read before the preloader is built so it starts with the current artEnabled
    // value.
    applySettings(true);
    this.prefsVersion = AppSettings.getSettingsVersion();
    this.artPreloader = new ArtworkPreloader(hostActivity, "album art preloader", thumbSize, artEnabled);
    this.artPreloader.start();
    this.listState = 0;
    setHasOptionsMenu(true);
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    iconSet = ((HostProvider)hostActivity).getWidgetHost();
    // Group 2 items with orders 202 to 204; setShowAsAction(0) keeps them in the overflow menu.
    MenuItem play = menu.add(2, 49, 202, R.string.play_all);
    play.setIcon(iconSet.getPlayAllIcon()).setShowAsAction(0);
    MenuItem shuff = menu.add(2, 9, 203, R.string.shuffle_all);
    shuff.setIcon(iconSet.getShuffleAllIcon()).setShowAsAction(0);
    SubMenu sub = menu.addSubMenu(2, 56, 204, R.string.sort_title);
    sub.setIcon(iconSet.getSortIcon());
    MusicUtils.buildSortMenu(sub, hostActivity, prefs, artistFilter, genreFilter);
    menu.findItem(56).setShowAsAction(0);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public final void onDestroy()
  {
    // Clearing the handler queue keeps queued messages from being handled after the fragment is
    // destroyed.
    this.handler.removeCallbacksAndMessages(null);
    if (this.preloadTask != null) {
      this.preloadTask.cancel(true);
    }
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
    if (this.artPreloader != null) {
      this.artPreloader.stop();
    }
    if (this.actionMode != null) {
      this.actionMode.finish();
    }
    super.onDestroy();
  }

  @Override
  public final void onDestroyView()
  {
    // Pairs with the registrations in onActivityCreated; unregistering a receiver that was never
    // registered throws IllegalArgumentException.
    hostActivity.unregisterReceiver(mediaReceiver);
    hostActivity.unregisterReceiver(artUpdateReceiver);
    super.onDestroyView();
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    case 49:
      // collectTrackIds returns null for a missing or empty cursor, and then nothing is played.
      long[] firstIds = collectTrackIds();
      if (firstIds != null) {
        MusicUtils.playAll(hostActivity, firstIds, 0);
      }
      break;
    case 9:
      long[] groupId = collectTrackIds();
      if (groupId != null) {
        MusicUtils.shuffleAll(hostActivity, groupId);
      }
      break;
    case 57:
      applySort(item, "sorting_title");
      break;
    case 58:
      applySort(item, "sorting_artist");
      item.setChecked(true);
      break;
    case 59:
      applySort(item, "sorting_year");
      break;
    case 61:
      applySort(item, "sorting_numsongs");
      break;
    case 67:
      // Flips the checked state, stores it for this list kind and reloads.
      item.setChecked(!item.isChecked());
      prefs.setAlbumSortChecked(artistFilter != null, genreFilter != null, item.isChecked());
      getLoaderManager().restartLoader(0, null, loaderCallbacks);
      break;
    case 70:
      // Starts multi-selection with no albums selected; updateSelectionTitle shows the zero count.
      actionMode = hostActivity.startActionMode(actionCallback);
      updateSelectionTitle();
      break;
    default:
      return false;
    }
    return true;
  }

  @Override
  public final void onPause()
  {
    // false: the position is kept in coursePos/finePos without overwriting the filter backup.
    saveScrollPosition(false);
    super.onPause();
  }

  @Override
  public final void onResume()
  {
    super.onResume();

    int newPrefsVersion = AppSettings.getSettingsVersion();
    // Settings are read again only when their global version moved since the last read.
    if (newPrefsVersion != prefsVersion) {
      prefsVersion = newPrefsVersion;
      applySettings(false);
    }
  }

  @Override
  public final void onSaveInstanceState(Bundle bundle)
  {
    bundle.putInt("lastlistposcoursebf", savedCoursePos);
    bundle.putInt("lastlistposfinebf", savedFinePos);
    bundle.putInt("lastlistposcoursecur", coursePos);
    bundle.putInt("lastlistposfinecur", finePos);
    bundle.putLong("selectedalbumid", selectedAlbumId);
    bundle.putString("selectedalbum", selectedAlbum);
    bundle.putString("selectedartist", selectedArtist);
    bundle.putString("selectednumtracks", selectedNumTracks);
    bundle.putString("selectedfirstyear", selectedFirstYear);
    bundle.putString("selectedlastyear", selectedLastYear);
    bundle.putIntArray("selectedalbumpos", selectedPositions);
    bundle.putLongArray("selectedalbumids", selectedIds);
    // Selection mode and the selected positions and ids are saved only when the adapter exists;
    // onActivityCreated reads them back under the same keys.
    if (adapter != null) {
      bundle.putBoolean("multimode", adapter.isCheckMode());
      bundle.putLongArray("ids", adapter.getSelectedIds());
      bundle.putIntArray("pos", adapter.getSelectedPositions());
    }
    bundle.putString("filter", filterText);
    bundle.putBoolean("showcontent", contentShown);
    super.onSaveInstanceState(bundle);
  }
}
