/*
 * Browses the device's music by folder. A loader delivers rows to onCursorLoaded, which stores
 * them in folderCursor and swaps them into the list adapter. The user moves between folders by
 * changing currentFolder and restarting loader 0, and pushScrollPosition and popScrollPosition
 * keep a per-level scroll stack. Multi-select actions turn the selected cursor positions into
 * MediaStore song ids through getSelectedIds and pass them to playback, playlist, favorites,
 * tag-edit and delete helpers. Dialogs opened with this fragment as target report back through the
 * listener methods. The list is shown only once checkArtworkReady sees the frame drawables, the
 * cursor and the showContent flag all present.
 */
package com.music.playerpro.mp3players.browse;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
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
import android.util.Log;
import android.view.Gravity;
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
import com.actionbarsherlock.view.SubMenu;
import com.lyrics.client.LyricsClient;
import com.music.playerpro.mp3players.CountFoldersTask;
import com.music.playerpro.mp3players.DeleteItemsFragment;
import com.music.playerpro.mp3players.MediaPlaybackCallback;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackServiceApi;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.ShareWorker;
import com.music.playerpro.mp3players.album.ActivityAlbumGetInfo;
import com.music.playerpro.mp3players.album.AlbumActivityArtPicker;
import com.music.playerpro.mp3players.artdialog.AddToPlaylistDialog;
import com.music.playerpro.mp3players.artdialog.AlbumArtDialog;
import com.music.playerpro.mp3players.artdialog.CreatePlaylistDialog;
import com.music.playerpro.mp3players.artdialog.DeleteConfirmDialog;
import com.music.playerpro.mp3players.artdialog.LyricsCallback;
import com.music.playerpro.mp3players.artdialog.OnAlbumArtActionListener;
import com.music.playerpro.mp3players.artdialog.OnDeleteConfirmedListener;
import com.music.playerpro.mp3players.artdialog.OnItemSelectedListener;
import com.music.playerpro.mp3players.artdialog.OnPlaylistChosenListener;
import com.music.playerpro.mp3players.artdialog.ProgressListFragment;
import com.music.playerpro.mp3players.artdialog.ShareAttachmentDialog;
import com.music.playerpro.mp3players.artdialog.ShareChoiceCallback;
import com.music.playerpro.mp3players.artdialog.SongDetailsDialog;
import com.music.playerpro.mp3players.artwork.ActivityArtPicker;
import com.music.playerpro.mp3players.artwork.AlbumArtBatchTask;
import com.music.playerpro.mp3players.artwork.AlbumArtLoadTask;
import com.music.playerpro.mp3players.artwork.AlbumArtPreloadTask;
import com.music.playerpro.mp3players.artwork.ArtworkResult;
import com.music.playerpro.mp3players.artwork.ArtworkUtils;
import com.music.playerpro.mp3players.favorites.FavoritesStore;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.tageditor.EditActivity;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;

import java.io.File;
import java.util.LinkedList;

/**
 * Implements the host and dialog callback interfaces itself, so the single-item fields set by
 * loadSelectedItem and the selection arrays are shared by every action path.
 */
public final class FolderBrowserFragment extends ProgressListFragment implements MediaPlaybackCallback, LyricsCallback,
		ShareChoiceCallback, OnItemSelectedListener, OnPlaylistChosenListener, OnDeleteConfirmedListener,
		OnAlbumArtActionListener {
	/**
	 * The folderCursor rows are read by the names "AUDIO_ID", "FILE_NAME", "NUMBER_TRACKS" and
	 * "FILE_TYPE", along with album_id, _data and artist, through getColumnIndexOrThrow. A cursor
	 * that lacks any of them makes those reads throw IllegalArgumentException.
	 */
	static final String[] folderProjection = { MediaStore.Audio.Media._ID, "AUDIO_ID",
			MediaStore.Audio.Media.DATA, "FILE_NAME", MediaStore.Audio.AudioColumns.ARTIST,
			MediaStore.Audio.Media.DURATION, "NUMBER_TRACKS", MediaStore.Audio.Media.ALBUM_ID, "FILE_TYPE" };
	/**
	 * Column order used for rows returned by queryFolderMedia, which are handed straight to the
	 * play-all and shuffle-all helpers.
	 */
	private static final String[] audioProjection = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
			MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.TITLE };
	File rootFolder;
	File currentFolder;
	/**
	 * Static, so one saved position is shared by every instance in the process and survives
	 * recreation of the fragment. It is written by onPause and popScrollPosition and read once by
	 * restoreListPosition.
	 */
	private static int savedPosition;
	private static int savedOffset;
	Drawable folderIcon;
	Drawable songIcon;
	Drawable albumIcon;
	/**
	 * These four values, with highlightText, are the last ones passed to setTrackInfo. They are
	 * compared there so the list is only redrawn when one of them changes.
	 */
	private int highlightType;
	private long highlightId;
	private long highlightParent;
	private long highlightExtra;
	String highlightText;
	Drawable defaultArt;
	Drawable frameBack;
	Drawable frameFront;
	private Paint bitmapPaint;
	ProgressDialog progressDialog;
	/**
	 * Assigned only in onCursorLoaded. Several methods move its position, so every reader calls
	 * moveToPosition before reading a row.
	 */
	Cursor folderCursor;
	long selectedFileId;
	String selectedFileName;
	String selectedFilePath;
	String selectedFileType;
	long selectedAlbumId;
	String selectedAlbumName;
	long selectedArtistId;
	String selectedArtistName;
	String albumNumTracks;
	String albumFirstYear;
	String albumLastYear;
	private boolean hasCover;
	/**
	 * These hold cursor row positions of the selected songs and folders. getSelectedIds,
	 * countSelectedTracks and the delete, edit and favorites actions read their length, so both
	 * must be non-null before those run. They are restored from saved state in onCreate.
	 */
	int[] selectedSongPositions;
	int[] selectedFolderPositions;
	/**
	 * These are pixel offsets used as the inset of the artwork layer inside the frame drawables in
	 * updateAlbumArt.
	 */
	int thumbOffsetLeft;
	int thumbOffsetBottom;
	int thumbSize;
	/**
	 * Set in onCreate to an 11 degree rotation about the centre of a thumbSize square, and applied
	 * by rotateBitmap.
	 */
	private Matrix rotateMatrix;
	String filterText;
	/**
	 * Set in onCreate. When true, onPause saves the scroll position and the last folder, and
	 * restoreListPosition applies the saved position once.
	 */
	private boolean rememberScroll;
	/**
	 * Guards the one-time restore; popScrollPosition clears it so the next restoreListPosition
	 * uses the popped position.
	 */
	private boolean scrollRestored;
	/**
	 * This flag becomes true in stop() and is kept across recreation. It is one of the conditions
	 * checkArtworkReady needs before the list is revealed.
	 */
	private boolean showContent;
	boolean listFitsScreen;
	/**
	 * Set once by checkArtworkReady. After that, onCursorLoaded restores the list position itself
	 * instead of waiting for the posted refresh.
	 */
	boolean contentReady;
	boolean cursorLoaded;
	ListView listView;
	private ThumbnailLoadTask loadTask;
	private CountFoldersTask folderLoadTask;
	private AlbumArtPreloadTask artworkTask;
	SherlockFragmentActivity activity;
	ActionMode actionMode;
	BrowseAdapter adapter;
	PlaybackServiceApi callback;
	LyricsClient playbackHelper;
	IconProvider iconProvider;
	AppSettings settings;
	/**
	 * This is the AppSettings version seen last. onResume compares it with the current version and
	 * reloads the settings only when it differs.
	 */
	private int lastSettingsVersion;
	/**
	 * Both lists are used as stacks: pushScrollPosition adds entries to the head and
	 * popScrollPosition polls the head, so the most recent folder level comes out first. One entry
	 * goes onto each list per push, which keeps them the same length.
	 */
	LinkedList positionStack = new LinkedList();
	LinkedList offsetStack = new LinkedList();
	String sortField;
	/**
	 * Receives messages 11117 and 11118, each carrying an Intent with the "albumid" extra, from
	 * onArtAction and onActivityResult.
	 */
	final Handler handler = new ActionHandler(this);
	final ActionMode.Callback multiSelectCallback = new MultiSelectCallback(this);
	private final AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);
	private final AbsListView.OnScrollListener scrollListener = new ScrollListener(this);
	/**
	 * The configured root folder path, or null when the root-folder setting is off. reloadSettings
	 * compares its old and new values to decide whether to reload.
	 */
	private String savedFolderPath;
	final LoaderManager.LoaderCallbacks loaderCallbacks = new FolderLoaderCallbacks(this);
	boolean sortReverse;
	boolean showHidden;
	int listDimen;

	private final AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	/**
	 * Both receivers are registered in onActivityCreated and unregistered in onDestroyView, so
	 * their lifetime follows the fragment's view.
	 */
	private final BroadcastReceiver mediaScanReceiver = new MediaUnmountReceiver(this);
	private final BroadcastReceiver albumArtReceiver = new ScanReceiver(this);

	final void showAlbumArtFailure() {
		Toast.makeText(activity, getResources().getString(R.string.albumart_failure), Toast.LENGTH_SHORT).show();
	}

	// Draws the bitmap tilted by the rotation matrix, enlarging the result to fit the rotated bounds.
	Bitmap rotateBitmap(Bitmap original) {
		Bitmap b = null;
		int w = original.getWidth();
		int h = original.getHeight();
		Rect rect = new Rect(0, 0, w, h);
		RectF src = new RectF(0, 0, w, h);
		RectF dst = new RectF();
		// mapRect gives the axis-aligned bounds of the rotated rectangle. For a 100 by 100
		// thumbnail turned 11 degrees, each side grows to about 100 times (0.982 plus 0.191),
		// which rounds to 117 pixels.
		rotateMatrix.mapRect(dst, src);
		b = Bitmap
				.createBitmap(Math.round(dst.width()), Math.round(dst.height()), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas();
		// The density is copied so a BitmapDrawable built from the result scales it the same way
		// as the source.
		b.setDensity(original.getDensity());
		c.setBitmap(b);
		// The rotated bounds can start at negative coordinates. Shifting by minus left and minus
		// top moves them to the origin; otherwise the corners would be clipped off the new bitmap.
		c.translate(-dst.left, -dst.top);
		c.concat(rotateMatrix);

		// The source and destination rectangles are the same size, so the only transform applied
		// is the rotation from the matrix.
		c.drawBitmap(original, rect, src, bitmapPaint);
		return b;
	}

	private void setSortOrder(MenuItem item, String order) {
		// The order string is saved with the fourth flag set and the others cleared. Restarting
		// loader 0 then re-queries the list.
		settings.saveSortOrder(false, false, false, true, false, order);
		item.setChecked(true);
		getLoaderManager().restartLoader(0, null, loaderCallbacks);
	}

	final void showAlbumArtSuccess(int count) {
		// count is passed twice: once to choose the plural form and once as the format argument.
		String message = getResources().getQuantityString(R.plurals.albumart_success, count, count);
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Redraws the thumbnail only in rows currently on screen, and stops at the first visible row
	 * whose holder carries this album id. It does nothing before the adapter exists.
	 */
	final void updateAlbumArt(long albumId) {
		if (adapter != null) {
			callback.seekTo(albumId);
			int childCount = listView.getChildCount();
			for (int i = 0; i < childCount; i++) {
				BrowseViewHolder holder = (BrowseViewHolder) listView.getChildAt(i).getTag();
				if (holder != null && holder.albumId == albumId) {
					// The art is loaded on the calling thread at thumbSize by thumbSize. When no
					// bitmap comes back, the row falls back to defaultArt.
					ArtworkResult art = ArtworkUtils.loadThumbnail(activity, Long.valueOf(albumId), thumbSize, thumbSize);
					if (art.bitmap != null) {
						Bitmap rotated = rotateBitmap(art.bitmap);
						BitmapDrawable drawable = new BitmapDrawable(getResources(), rotated);
						drawable.setGravity(Gravity.CENTER);
						// The layers are stacked back frame, artwork, front frame. The inset on
						// layer 1 pushes the artwork in from the left by thumbOffsetLeft and up
						// from the bottom by thumbOffsetBottom.
						LayerDrawable layers = new LayerDrawable(new Drawable[] { frameBack, drawable, frameFront });
						layers.setLayerInset(1, thumbOffsetLeft, 0, 0, thumbOffsetBottom);
						holder.iconView.setImageDrawable(layers);
						return;
					}
					holder.iconView.setImageDrawable(defaultArt);
					return;
				}
			}
		}
	}

	/**
	 * Rebuilds the action-mode menu from scratch each call, and the item ids must match the cases
	 * in handleActionItem. One audio file with search allowed gives 13 items; a multiple selection
	 * gives 8: six play and list actions, edit and delete.
	 */
	final void buildActionMenu(Menu menu, boolean single, boolean hideSearch, String fileType) {
		// Without the clear, each invalidation of the action mode would add a second copy of every
		// item.
		menu.clear();
		menu.add(0, 5, 0, R.string.play_selection).setIcon(iconProvider.getPlayIcon()).setShowAsAction(1);
		menu.add(0, 12, 0, R.string.enqueue).setIcon(iconProvider.getEnqueueIcon()).setShowAsAction(1);
		menu.add(0, 77, 0, R.string.play_selection_next).setIcon(iconProvider.getPlayNextIcon()).setShowAsAction(1);
		menu.add(0, 39, 0, R.string.shuffle).setIcon(iconProvider.getShuffleIcon()).setShowAsAction(1);
		menu.add(0, 1, 0, R.string.add_to_playlist).setIcon(iconProvider.getAddToPlaylistIcon()).setShowAsAction(1);
		menu.add(0, 72, 0, R.string.add_to_favorites).setIcon(iconProvider.getAddToFavoritesIcon()).setShowAsAction(1);
		if (single && "AUDIO_FILE".equals(fileType)) {
			menu.add(0, 24, 0, R.string.get_lyrics).setIcon(iconProvider.getLyricsIcon()).setShowAsAction(1);
			menu.add(0, 55, 0, R.string.view_details).setIcon(iconProvider.getDetailsIcon()).setShowAsAction(1);
		}
		if (single && "ALBUM_FOLDER".equals(fileType)) {
			menu.add(0, 16, 0, R.string.get_album_info).setIcon(iconProvider.getInfoIcon()).setShowAsAction(1);
			menu.add(0, 40, 0, R.string.manage_album_art).setIcon(iconProvider.getManageArtIcon()).setShowAsAction(1);
		}
		menu.add(0, 36, 0, R.string.edit_item).setIcon(iconProvider.getEditIcon()).setShowAsAction(1);
		if (single && !hideSearch) {
			menu.add(0, 37, 0, R.string.search_title).setIcon(iconProvider.getSearchIcon()).setShowAsAction(1);
		}
		if (single && "AUDIO_FILE".equals(fileType)) {
			menu.add(0, 28, 0, R.string.share_music).setIcon(iconProvider.getShareIcon()).setShowAsAction(1);
			menu.add(0, 2, 0, R.string.ringtone_menu_short).setIcon(iconProvider.getRingtoneIcon()).setShowAsAction(1);
		}
		menu.add(0, 10, 0, R.string.delete_item).setIcon(iconProvider.getDeleteIcon()).setShowAsAction(1);
	}

	/**
	 * Returns true for every id it handles. For an unknown id it finishes the action mode and
	 * returns false. Cases that open a dialog targeting this fragment do not finish the action
	 * mode here; the listener methods below finish it once the dialog reports back.
	 */
	final boolean handleActionItem(MenuItem item) {
		switch (item.getItemId()) {
			case 1: {
				AddToPlaylistDialog dialog = AddToPlaylistDialog.newInstance(iconProvider);
				dialog.setTargetFragment(this, 0);
				dialog.show(activity.getSupportFragmentManager(), "AddToPlaylistFragment");
				return true;
			}

			case 2:
				// Uses selectedFileId, so loadSelectedItem must have run for the chosen row first.
				MusicUtils.setRingtone(activity, selectedFileId);
				if (actionMode != null) {
					actionMode.finish();
				}
				return true;

			case 5: {
				long[] ids = getSelectedIds();
				MusicUtils.playAll(activity, ids, 0);
				if (actionMode != null) {
					actionMode.finish();
				}
				return true;
			}

			case 10: {
				String message;
				// The single-song wording is used only when exactly one song and no folder is
				// selected. Otherwise the message counts tracks; for example, folders holding 10
				// and 5 tracks plus 3 loose songs give 18.
				if (selectedSongPositions.length == 1 && selectedFolderPositions.length == 0) {
					message = String.format(getString(R.string.delete_song_desc), selectedFileName);
				} else {
					int trackCount = countSelectedTracks();
					message = getResources().getQuantityString(R.plurals.Nsongsdelete_desc, trackCount,
							Integer.valueOf(trackCount)) + getString(R.string.delete_multiple_warning);
				}
				DeleteConfirmDialog dialog = DeleteConfirmDialog.newInstance(iconProvider, message);
				dialog.setTargetFragment(this, 0);
				dialog.show(activity.getSupportFragmentManager(), "DeleteItemsFragment");
				return true;
			}

			case 12:
				enqueueSelection();
				if (actionMode != null) {
					actionMode.finish();
				}
				return true;

			case 16:
				if (loadAlbumInfo()) {
					Intent intent = new Intent();
					intent.setClass(activity, ActivityAlbumGetInfo.class);
					intent.putExtra("album", selectedAlbumName);
					intent.putExtra("artist", selectedArtistName);
					intent.putExtra("albumid", selectedAlbumId);
					intent.putExtra("numtracks", albumNumTracks);
					intent.putExtra("firstyear", albumFirstYear);
					intent.putExtra("lastyear", albumLastYear);
					startActivity(intent);
				}
				if (actionMode != null) {
					actionMode.finish();
				}
				return true;

			case 24:
				MusicUtils.getLyrics(activity, iconProvider, this, settings, playbackHelper, selectedFilePath,
						selectedFileName, selectedArtistName, -1L, selectedAlbumName, selectedAlbumId);
				if (actionMode != null) {
					actionMode.finish();
				}
				return true;

			case 28: {
				// Re-reads the title, artist and album for the song from MediaStore. This
				// overwrites selectedFileName with the title column, which the share workers later
				// use. If no row matches, no dialog is shown and the action mode stays open.
				Cursor cursor = MusicUtils.query(activity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						new String[] { "title", "artist", "artist_id", "album", "album_id" },
						"_id=" + String.valueOf(selectedFileId), null, null);
				boolean found = false;
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						selectedFileName = cursor.getString(0);
						selectedArtistName = cursor.getString(1);
						selectedArtistId = cursor.getLong(2);
						selectedAlbumName = cursor.getString(3);
						selectedAlbumId = cursor.getLong(4);
						found = true;
					}
					cursor.close();
				}
				if (found) {
					ShareAttachmentDialog dialog = ShareAttachmentDialog.newInstance(iconProvider, selectedFileId,
							selectedFilePath, selectedAlbumId, selectedAlbumName, selectedArtistId, selectedArtistName);
					dialog.setTargetFragment(this, 0);
					dialog.show(activity.getSupportFragmentManager(), "ShareFragment");
				}
				return true;
			}

			case 36: {
				Intent intent = new Intent();
				intent.setClass(activity, EditActivity.class);
				// A single song is passed as one id and path; any other selection is passed as the
				// id array from getSelectedIds. The result comes back to onActivityResult under
				// request code 36.
				if (selectedSongPositions.length == 1 && selectedFolderPositions.length == 0) {
					intent.putExtra("trackid", selectedFileId);
					intent.putExtra("trackpath", selectedFilePath);
				} else {
					intent.putExtra("trackids", getSelectedIds());
				}
				startActivityForResult(intent, 36);
				if (actionMode != null) {
					actionMode.finish();
				}
				return true;
			}

			case 37:
				if (loadAlbumInfo()) {
					MusicUtils.searchTrack(activity, selectedFileName, selectedAlbumName, selectedArtistName);
				}
				if (actionMode != null) {
					actionMode.finish();
				}
				return true;

			case 39: {
				long[] ids = getSelectedIds();
				MusicUtils.shuffleAll(activity, ids);
				if (actionMode != null) {
					actionMode.finish();
				}
				return true;
			}

			case 40: {
				AlbumArtDialog dialog = AlbumArtDialog.newInstance(iconProvider,
						ArtworkUtils.findArtwork(activity, Long.valueOf(selectedAlbumId)));
				dialog.setTargetFragment(this, 0);
				dialog.show(activity.getSupportFragmentManager(), "ManageArtworkFragment");
				return true;
			}

			case 55:
				SongDetailsDialog.newInstance(iconProvider, selectedFileId).show(activity.getSupportFragmentManager(),
						"ViewSongDetailsFragment");
				if (actionMode != null) {
					actionMode.finish();
				}
				return true;

			case 72: {
				FavoritesStore favorites = FavoritesStore.getInstance(activity);
				// This moves folderCursor, which is shared with the other readers; they reposition
				// it before reading.
				int nameColumn = folderCursor.getColumnIndexOrThrow("FILE_NAME");
				int pathColumn = folderCursor.getColumnIndexOrThrow("_data");
				if (selectedFolderPositions.length > 0) {
					for (int i = 0; i < selectedFolderPositions.length; i++) {
						folderCursor.moveToPosition(selectedFolderPositions[i]);
						String name = folderCursor.getString(nameColumn);
						String path = folderCursor.getString(pathColumn);
						// -5 stores a folder entry
						favorites.addFavorite(-5, name, -1L, path, -1L, -1L);
						// Refresh is requested after each added entry, not once after the loop.
						callback.onRefresh();
					}
					String message = getResources().getQuantityString(R.plurals.Nfolderstofavorites,
							selectedFolderPositions.length, selectedFolderPositions.length);
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				}
				if (selectedSongPositions.length > 0) {
					int songIdColumn = folderCursor.getColumnIndexOrThrow("AUDIO_ID");
					int albumIdColumn = folderCursor.getColumnIndexOrThrow("album_id");
					for (int i = 0; i < selectedSongPositions.length; i++) {
						folderCursor.moveToPosition(selectedSongPositions[i]);
						long songId = folderCursor.getLong(songIdColumn);
						String name = folderCursor.getString(nameColumn);
						String path = folderCursor.getString(pathColumn);
						long albumId = folderCursor.getLong(albumIdColumn);
						// -4 stores a song entry
						favorites.addFavorite(-4, name, songId, path, albumId, -1L);
						callback.onRefresh();
					}
					String message = getResources().getQuantityString(R.plurals.Nsongstofavorites,
							selectedSongPositions.length, selectedSongPositions.length);
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				}
				if (actionMode != null) {
					actionMode.finish();
				}
				return true;
			}

			case 77: {
				long[] ids = getSelectedIds();
				// This is the play-next item; unlike enqueueSelection it passes a second argument
				// of 1 to the enqueue helper.
				MusicUtils.enqueue(activity, ids, 1);
				if (actionMode != null) {
					actionMode.finish();
				}
				return true;
			}

			default:
				if (actionMode != null) {
					actionMode.finish();
				}
				return false;
		}
	}

	/**
	 * Builds the MediaStore audio query for every music or podcast file whose path starts with the
	 * folder, including files in nested subfolders. Each space-separated term of the filter adds
	 * another required path match.
	 */
	static Cursor queryFolderMedia(Context context, File folder, String query, String sortBy) {
		StringBuilder selection = new StringBuilder();
		selection.append("_data LIKE ? AND (is_music=1 OR is_podcast=1)");
		String folderPath = folder.getPath();
		// The trailing separator keeps the prefix exact at folder level: "/sdcard/Music" becomes
		// "/sdcard/Music/%", so "/sdcard/Music2/a.mp3" does not match.
		if (!folderPath.endsWith(File.separator)) {
			folderPath += File.separator;
		}

		String[] selectionArgs;
		if (query != null) {
			int i;
			// For the query "live 2010" in /sdcard/Music, the arguments are "/sdcard/Music/%",
			// "%live%" and "%2010%", and two extra _data LIKE clauses are appended. Consecutive
			// spaces produce an empty term whose pattern "%%" matches any path.
			String[] terms = query.split(" ");
			selectionArgs = new String[terms.length + 1];
			selectionArgs[0] = folderPath + "%";
			StringBuilder temp;
			for (i = 0; i < terms.length; i++) {
				temp = new StringBuilder();
				temp.append("%");
				temp.append(terms[i]);
				temp.append("%");
				selectionArgs[i + 1] = temp.toString();
			}
			// This loop appends one placeholder clause per term, in the same order the arguments
			// were filled, so the clauses and arguments line up.
			for (i = 0; i < terms.length; i++) {
				temp = new StringBuilder();
				temp.append(" AND ");
				temp.append("_data");
				temp.append(" LIKE ?");
				selection.append(temp.toString());
			}
		} else {
			selectionArgs = new String[1];
			selectionArgs[0] = folderPath + "%";
		}

		return MusicUtils.query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioProjection,
				selection.toString(), selectionArgs, sortBy);
	}

	/**
	 * The path is stored under "selectedfolder", which onCreate reads only when there is no saved
	 * state.
	 */
	public static FolderBrowserFragment newInstance(String folderPath) {
		FolderBrowserFragment frag = new FolderBrowserFragment();
		Bundle args = new Bundle();
		args.putString("selectedfolder", folderPath);
		frag.setArguments(args);
		return frag;
	}

	/**
	 * Copies the row at position into the single-item fields that handleActionItem and the dialogs
	 * use. When there is no cursor, the fields keep their previous values.
	 */
	final void loadSelectedItem(int position) {
		if (folderCursor != null) {
			folderCursor.moveToPosition(position);
			selectedFileId = folderCursor.getLong(folderCursor.getColumnIndexOrThrow("AUDIO_ID"));
			selectedAlbumId = folderCursor.getLong(folderCursor.getColumnIndexOrThrow("album_id"));
			selectedFileName = folderCursor.getString(folderCursor.getColumnIndexOrThrow("FILE_NAME"));
			selectedFilePath = folderCursor.getString(folderCursor.getColumnIndexOrThrow("_data"));
			selectedArtistName = folderCursor.getString(folderCursor.getColumnIndexOrThrow("artist"));
			selectedFileType = folderCursor.getString(folderCursor.getColumnIndexOrThrow("FILE_TYPE"));
		}
	}

	/**
	 * Re-reads the sort and hidden-file settings and the optional root folder. When first is true,
	 * which is the call from onCreate, it neither moves the folder nor restarts the loader,
	 * because onCreate picks the folder itself and the loader is started later in
	 * onActivityCreated.
	 */
	private void reloadSettings(boolean first) {
		sortField = settings.getTrackDefaultAction();
		sortReverse = settings.isSortReverse();
		showHidden = settings.isShowHidden();
		String oldPath = savedFolderPath;
		if (settings.isRootFolderEnabled()) {
			savedFolderPath = settings.getRootFolder();
		} else {
			savedFolderPath = null;
		}
		if (savedFolderPath != null) {
			// java.io.File drops the trailing separator, so rootFolder's path has none.
			rootFolder = new File(savedFolderPath + File.separator);
		} else {
			rootFolder = null;
		}
		if (!first && currentFolder != null && rootFolder != null) {
			String currentPath = currentFolder.getAbsolutePath();
			String rootPath = rootFolder.getAbsolutePath();
			// A current folder outside the new root is moved back to the root, so browsing stays
			// under the configured tree.
			if (!currentPath.startsWith(rootPath)) {
				currentFolder = rootFolder;
			}
		}
		// The loader restarts whenever the root path changed in either direction, including set to
		// cleared and cleared to set. Two nulls or two equal paths do not trigger a restart.
		if (!first && (oldPath != null && !oldPath.equals(savedFolderPath) || oldPath == null && savedFolderPath != null)) {
			getLoaderManager().restartLoader(0, null, loaderCallbacks);
		}
	}

	final void showAlbumArtCleared() {
		Toast.makeText(activity, getResources().getString(R.string.albumart_cleared), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Applies the saved scroll position the first time it runs after a restore. Every later call
	 * scrolls back to the top, which is what a newly entered folder shows.
	 */
	final void restoreListPosition(boolean firstLoad) {
		// listFitsScreen is set when the span of visible row indexes is smaller than the cursor's
		// row count.
		if (firstLoad && listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() < folderCursor.getCount()) {
			listFitsScreen = true;
		}
		if (rememberScroll && !scrollRestored) {
			listView.setSelectionFromTop(savedPosition, savedOffset);
			scrollRestored = true;
		}
		else {
			listView.setSelectionFromTop(0, 0);
		}
	}

	final void enqueueSelection() {
		long[] list = getSelectedIds();
		MusicUtils.enqueue(activity, list);
	}

	/**
	 * Takes the most recent pushed level. An empty stack changes nothing, so the next
	 * restoreListPosition scrolls to the top once the earlier restore has been used.
	 */
	final void popScrollPosition() {
		Integer pos = (Integer) positionStack.poll();
		if (pos != null) {
			savedPosition = pos.intValue();
			Integer offset = (Integer) offsetStack.poll();
			// A null offset was pushed when no row was on screen, and it is treated as 0.
			if (offset != null) {
				savedOffset = offset.intValue();
			} else {
				savedOffset = 0;
			}
			scrollRestored = false;
		}
	}

	/**
	 * Sets the action-mode title from the adapter's checked counts. Folders only or songs only
	 * uses that one phrase; both joins the two phrases with the separator string; none gives an
	 * empty title. Requires actionMode to be non-null.
	 */
	final void updateTitle() {
		int folders = adapter.getCheckedFolderCount();
		int songs = adapter.getCheckedFileCount();
		String foldersTitle = null;
		String songsTitle = null;
		if (folders > 0) {
			foldersTitle = getResources().getQuantityString(R.plurals.Nfoldersselected, folders, Integer.valueOf(folders));
		}
		if (songs > 0) {
			songsTitle = getResources().getQuantityString(R.plurals.Nsongsselected, songs, Integer.valueOf(songs));
		}
		if (foldersTitle != null && songsTitle == null) {
			actionMode.setTitle(foldersTitle);
		} else if (songsTitle != null && foldersTitle == null) {
			actionMode.setTitle(songsTitle);
		} else if (foldersTitle != null) {
			actionMode.setTitle(foldersTitle + getString(R.string.folderssongsseparator) + songsTitle);
		} else {
			actionMode.setTitle("");
		}
	}

	/**
	 * With an active filter, the empty view names the filter text and suggests checking the
	 * spelling. Otherwise it says no folders were found and suggests transferring music.
	 */
	final void showEmptyState() {
		if (filterText != null) {
			String message1 = String.format(getString(R.string.empty_results), filterText);
			String message2 = getString(R.string.empty_check_spelling);
			setEmptyText(iconProvider.getEmptyIcon(), message1, iconProvider.getEmptyTitleColor(), message2,
					iconProvider.getEmptyHintColor());
		} else {
			String message1 = getString(R.string.empty_folders);
			String message2 = getString(R.string.empty_transfer_music);
			setEmptyText(iconProvider.getEmptyIcon(), message1, iconProvider.getEmptyTitleColor(), message2,
					iconProvider.getEmptyHintColor());
		}
	}

	/**
	 * Returns null when no cursor is loaded. Otherwise the selected songs' own ids come first,
	 * followed by the ids that getSongIdsForPaths returns for the selected folder paths. For
	 * example, songs 7 and 9 with a folder yielding 3, 4 and 5 give [7, 9, 3, 4, 5].
	 */
	final long[] getSelectedIds() {
		long[] folderIds = null;
		long[] selectedIds = null;
		if (folderCursor != null) {
			int i;
			String[] paths = new String[selectedFolderPositions.length];
			int column = folderCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
			for (i = 0; i < selectedFolderPositions.length; i++) {
				folderCursor.moveToPosition(selectedFolderPositions[i]);
				paths[i] = folderCursor.getString(column);
			}
			folderIds = MusicUtils.getSongIdsForPaths(activity, paths);
			int songCount = selectedSongPositions.length;
			long[] songIds = new long[songCount];
			column = folderCursor.getColumnIndexOrThrow("AUDIO_ID");
			for (i = 0; i < songCount; i++) {
				folderCursor.moveToPosition(selectedSongPositions[i]);
				songIds[i] = folderCursor.getLong(column);
			}
			// getSongIdsForPaths may return null, which counts as zero folder songs rather than
			// failing.
			int folderCount = folderIds != null ? folderIds.length : 0;
			selectedIds = new long[songCount + folderCount];
			System.arraycopy(songIds, 0, selectedIds, 0, songCount);
			if (folderIds != null) {
				System.arraycopy(folderIds, 0, selectedIds, songCount, folderIds.length);
			}
		}

		return selectedIds;
	}

	/**
	 * Adds each selected folder's NUMBER_TRACKS column and one for each selected song, and returns
	 * -1 when no cursor is loaded.
	 */
	final int countSelectedTracks() {
		if (folderCursor != null) {
			int i;
			int trackCount;
			int count = folderCursor.getColumnIndexOrThrow("NUMBER_TRACKS");
			int total = 0;
			for (i = 0; i < selectedFolderPositions.length; i++) {
				folderCursor.moveToPosition(selectedFolderPositions[i]);
				trackCount = folderCursor.getInt(count);
				total += trackCount;
			}
			total += selectedSongPositions.length;
			return total;
		}
		return -1;
	}

	/**
	 * Looks up selectedAlbumId in the MediaStore albums table. It overwrites the artist and album
	 * name fields and fills the track count and year fields. Returns false when no row matches,
	 * and every caller then skips its action.
	 */
	final boolean loadAlbumInfo() {
		String[] projection = { MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.ALBUM,
				MediaStore.Audio.Albums.NUMBER_OF_SONGS, MediaStore.Audio.Albums.FIRST_YEAR, MediaStore.Audio.Albums.LAST_YEAR };
		String selection = "_id=" + String.valueOf(selectedAlbumId);
		Cursor cursor = MusicUtils.query(activity, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, selection, null,
				MediaStore.Audio.Albums.DEFAULT_SORT_ORDER);
		boolean success = false;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				selectedArtistName = cursor.getString(1);
				selectedAlbumName = cursor.getString(2);
				albumNumTracks = cursor.getString(3);
				albumFirstYear = cursor.getString(4);
				albumLastYear = cursor.getString(5);
				success = true;
			}
			cursor.close();
		}
		return success;
	}

	/**
	 * Succeeds only once, when showContent is set, the three frame and default drawables exist and
	 * a cursor has arrived. It then posts a refresh to the list's message queue. Every later call
	 * returns false because contentReady is already set.
	 */
	final boolean checkArtworkReady() {
		if (!showContent || contentReady || frameBack == null || frameFront == null || defaultArt == null || folderCursor == null) {
			return false;
		}
		contentReady = true;
		listView.post(new RefreshRunnable(this));
		return true;
	}

	/**
	 * Records the first visible row and its top offset before entering a subfolder, so
	 * popScrollPosition can return to the same spot.
	 */
	final void pushScrollPosition() {
		positionStack.addFirst(listView.getFirstVisiblePosition());
		View child = listView.getChildAt(0);
		if (child != null) {
			offsetStack.addFirst(child.getTop());
		} else {
			// A null is pushed even when no row is on screen, so the offset list stays the same
			// length as the position list.
			offsetStack.addFirst(null);
		}
	}

	@Override
	public final void setTrackInfo(int type, long id, long parent, long extra, String name) {
		// The name is not compared, so highlightText only changes together with one of the four
		// numbers. invalidateViews redraws the rows without reloading data.
		if (type != highlightType || id != highlightId || parent != highlightParent || extra != highlightExtra) {
			highlightType = type;
			highlightId = id;
			highlightParent = parent;
			highlightExtra = extra;
			highlightText = name;
			if (listView != null) {
				listView.invalidateViews();
			}
		}
	}

	@Override
	public final void onPlaylistChosen(int playlistPosition, Uri playlistUri) {
		// A null URI still finishes the action mode below.
		if (playlistUri != null) {
			long[] ids = getSelectedIds();
			// The playlist id is parsed from the last URI segment; a non-numeric segment throws
			// NumberFormatException.
			long playlistId = Integer.valueOf(playlistUri.getLastPathSegment()).intValue();
			MusicUtils.addToPlaylist(activity, ids, playlistId);
		}
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	@Override
	public final void onItemSelected(int selection, String name, long id) {
		// Selection 3 adds the ids to an existing playlist, 4 opens the create-playlist dialog,
		// and 12 enqueues. Any other value is ignored.
		switch (selection) {
			case 3:
				long[] ids = getSelectedIds();
				MusicUtils.addToPlaylist(activity, ids, name, id);
				if (actionMode != null) {
					actionMode.finish();
				}
				break;

			// The action mode is left open here so the selection still exists when the new
			// playlist is reported back.
			case 4:
				CreatePlaylistDialog dialog = CreatePlaylistDialog.newInstance(iconProvider);
				dialog.setTargetFragment(this, 0);
				activity.getSupportFragmentManager().beginTransaction().add(dialog, "CreatePlaylistFragment")
						.commit();
				break;

			case 12:
				enqueueSelection();
				if (actionMode != null) {
					actionMode.finish();
				}
				break;
		}
	}

	/**
	 * Ignored until onActivityCreated has created the adapter. On the first delivery,
	 * checkArtworkReady reveals the list; on later deliveries it returns false with contentReady
	 * set, so the scroll position is restored directly.
	 */
	public final void onCursorLoaded(Cursor cursor) {
		if (adapter != null) {
			folderCursor = cursor;
			adapter.swapCursor(cursor);
			if (cursor != null) {
				cursor.getCount();
			}
			callback.onTrackChanged(this, filterText);
			if (!checkArtworkReady() && contentReady) {
				restoreListPosition(true);
			}
			cursorLoaded = true;
		}
	}

	/**
	 * An empty filter is treated as null. The query restarts only when the normalised value
	 * differs from filterText; for example, null over a null filter does nothing, while null over
	 * "ab" clears the filter and reloads.
	 */
	@Override
	public final void setPlaylistName(String name) {
		if (TextUtils.isEmpty(name)) {
			name = null;
		}
		if ((name != null || filterText != null) && (name == null || !name.equals(filterText))) {
			filterText = name;
			showEmptyState();
			getLoaderManager().restartLoader(0, null, loaderCallbacks);
		}
	}

	/**
	 * The first element is a working placeholder until the first cursor arrives, and after that
	 * "/" plus the current folder's name, such as "/Music". The second element is always null.
	 */
	@Override
	public final String[] getPlaylistNames() {
		if (folderCursor == null) {
			return new String[] { getString(R.string.working_folders), null };
		}
		return new String[] { "/" + currentFolder.getName(), null };
	}

	@Override
	public final void onChoiceSelected(int choice) {
		ShareWorker worker = null;
		// The choice is translated through the lookup table before selecting the share type.
		switch (ModeSwitchMap.switchMap[choice - 1]) {
			case 1:
				worker = ShareWorker.forArtist(selectedFileName, selectedArtistId, selectedArtistName);
				break;

			case 2:
				worker = ShareWorker.forAlbum(selectedFileName, selectedAlbumId, selectedAlbumName, selectedArtistName);
				break;

			case 3:
				worker = ShareWorker.forSong(selectedFileId, selectedFileName, selectedArtistName);
				break;

			case 4:
				worker = ShareWorker.forText(selectedFileName, selectedArtistName);
				break;
		}
		// Any earlier share worker is removed and the new one added in the same transaction, so at
		// most one fragment sits under the "ShareWorker" tag.
		ShareWorker oldWorker = (ShareWorker) activity.getSupportFragmentManager().findFragmentByTag("ShareWorker");
		FragmentTransaction ft;
		if (oldWorker != null) {
			ft = activity.getSupportFragmentManager().beginTransaction();
			ft.remove(oldWorker);
			ft.add(worker, "ShareWorker");
			ft.commit();
		} else {
			activity.getSupportFragmentManager().beginTransaction().add(worker, "ShareWorker").commit();
		}
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	/**
	 * Each case first reloads album details with loadAlbumInfo and does nothing more if the album
	 * is not found. Cases 32 to 35 start activities whose results return to onActivityResult under
	 * the same request codes.
	 */
	@Override
	public final void onArtAction(int action) {
		switch (action) {
			case 32:
				if (loadAlbumInfo()) {
					Bundle data = new Bundle();
					data.putString("album", selectedAlbumName);
					data.putString("artist", selectedArtistName);
					data.putLong("albumid", selectedAlbumId);
					Intent intent = new Intent();
					intent.setClass(activity, AlbumActivityArtPicker.class);
					intent.putExtras(data);
					startActivityForResult(intent, 32);
				}
				if (actionMode != null) {
					actionMode.finish();
				}
				break;

			case 33:
				if (loadAlbumInfo()) {
					Intent intent = new Intent();
					intent.setType("image/*");
					// The system chooser lists apps that can return any image type; the picked URI
					// is handled in onActivityResult case 33.
					intent.setAction("android.intent.action.GET_CONTENT");
					startActivityForResult(Intent.createChooser(intent, getString(R.string.pick_art_app)), 33);
				}
				if (actionMode != null) {
					actionMode.finish();
				}
				break;

			case 34:
				if (loadAlbumInfo()) {
					Bundle data = new Bundle();
					data.putString("album", selectedAlbumName);
					data.putLong("albumid", selectedAlbumId);
					// Cases 34 and 35 open the same picker and differ only in this "source" extra
					// and the request code.
					data.putInt("source", 15421);
					Intent intent = new Intent();
					intent.setClass(activity, ActivityArtPicker.class);
					intent.putExtras(data);
					startActivityForResult(intent, 34);
				}
				if (actionMode != null) {
					actionMode.finish();
				}
				break;

			case 35:
				if (loadAlbumInfo()) {
					Bundle data = new Bundle();
					data.putString("album", selectedAlbumName);
					data.putLong("albumid", selectedAlbumId);
					data.putInt("source", 25421);
					Intent intent = new Intent();
					intent.setClass(activity, ActivityArtPicker.class);
					intent.putExtras(data);
					startActivityForResult(intent, 35);
				}
				if (actionMode != null) {
					actionMode.finish();
				}
				break;

			case 13:
				if (loadAlbumInfo()) {
					// The batch task receives the album details and a CountTask built for this
					// album's name and id.
					AlbumArtBatchTask batchTask = new AlbumArtBatchTask(activity, selectedAlbumName, selectedArtistName, albumNumTracks,
							albumFirstYear, albumLastYear, selectedAlbumId, showHidden, new CountTask(this,
									selectedAlbumName, Long.valueOf(selectedAlbumId)));
					batchTask.execute(new Void[0]);
				}
				if (actionMode != null) {
					actionMode.finish();
				}
				break;

			case 14:
				if (loadAlbumInfo()) {
					Intent data = new Intent();
					data.putExtra("albumid", selectedAlbumId);
					// The album id travels to the handler inside an Intent attached as the message
					// object.
					Message msg = handler.obtainMessage(11117);
					msg.obj = data;
					handler.sendMessage(msg);
				}
				if (actionMode != null) {
					actionMode.finish();
				}
				break;
		}
	}

	/**
	 * Moves currentFolder up one level and reloads, returning true when it moved. It returns false
	 * at the filesystem top or when the current folder is the configured root, so navigation never
	 * leaves the root. The popped scroll position is restored after the reload.
	 */
	@Override
	public final boolean isPlaying() {
		if (currentFolder != null) {
			File parent = currentFolder.getParentFile();
			if (parent != null && (rootFolder == null || !rootFolder.getAbsolutePath().equals(currentFolder.getAbsolutePath()))) {
				currentFolder = parent;
				popScrollPosition();
				getLoaderManager().restartLoader(0, null, loaderCallbacks);
				return true;
			}
		}
		return false;
	}

	@Override
	public final int getQueueSize() {
		// Returns a string resource id, not a count.
		return R.string.filter_folders;
	}

	@Override
	public final void onDeleteConfirmed() {
		// The ids are computed before the transaction because the worker is created with them.
		long[] ids = getSelectedIds();
		DeleteItemsFragment oldWorker = (DeleteItemsFragment) activity.getSupportFragmentManager().findFragmentByTag(
				"DeleteItemsWorker");
		DeleteItemsFragment del;
		FragmentTransaction ft;
		// An existing delete worker is replaced in the same transaction, so only one is attached
		// under the "DeleteItemsWorker" tag.
		if (oldWorker != null) {
			del = DeleteItemsFragment.newInstance(ids);
			ft = activity.getSupportFragmentManager().beginTransaction();
			ft.remove(oldWorker);
			ft.add(del, "DeleteItemsWorker");
			ft.commit();
		} else {
			del = DeleteItemsFragment.newInstance(ids);
			activity.getSupportFragmentManager().beginTransaction().add(del, "DeleteItemsWorker").commit();
		}
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	@Override
	public final void stop() {
		// Allows the list to be revealed. checkArtworkReady still waits for the drawables and the
		// cursor if they are not ready yet.
		showContent = true;
		checkArtworkReady();
	}

	@Override
	public final void onAccepted() {
		// Uses the single-item fields filled earlier by loadSelectedItem or loadAlbumInfo.
		MusicUtils.downloadLyrics(activity, settings, playbackHelper, selectedFileName, selectedArtistName, selectedAlbumName);
	}

	@Override
	@TargetApi(11)
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		IntentFilter f = new IntentFilter();
		f.addAction("android.intent.action.MEDIA_SCANNER_STARTED");
		f.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
		f.addAction("android.intent.action.MEDIA_UNMOUNTED");
		f.addAction("com.music.playerpro.mp3players.tageditor.actionmediatagmodified");
		// Because this filter has a data scheme, it matches only intents whose data is a file URI;
		// that includes the custom tag-modified action.
		f.addDataScheme("file");
		activity.registerReceiver(mediaScanReceiver, f);
		// This second filter has no scheme, so it matches only album-art intents that carry no
		// data URI.
		f = new IntentFilter();
		f.addAction("com.music.playerpro.mp3players.albumartupdate");
		activity.registerReceiver(albumArtReceiver, f);
		// The host activity must implement HostProvider; otherwise this cast throws
		// ClassCastException.
		iconProvider = ((HostProvider) activity).getWidgetHost();
		cursorLoaded = false;
		listView = getListView();
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setFadingEdgeLength(0);
		listView.setOnScrollListener(scrollListener);
		ProgressBar bar = (ProgressBar) getView().findViewById(android.R.id.progress);
		bar.setIndeterminateDrawable(iconProvider.getProgressDrawable());
		// The null checks start each background task only once per fragment instance. On API 11
		// and above, the thread pool executor lets the two tasks run in parallel instead of
		// queuing on the serial default.
		if (loadTask == null) {
			loadTask = new ThumbnailLoadTask(this, (byte) 0);
			if (Build.VERSION.SDK_INT >= 11) {
				loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				loadTask.execute(new Void[0]);
			}
		}
		if (artworkTask == null) {
			artworkTask = new AlbumArtPreloadTask(activity, savedFolderPath, thumbSize, showHidden);
			if (Build.VERSION.SDK_INT >= 11) {
				artworkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				artworkTask.execute(new Void[0]);
			}
		}
		if (folderLoadTask == null) {
			// This task always uses execute, so on API 11 and above it runs on the serial
			// executor.
			folderLoadTask = new CountFoldersTask(activity, rootFolder != null ? rootFolder.getPath() : null, new PositionCallback(this));
			folderLoadTask.execute(new Void[0]);
		}

		// A fresh instance always has contentReady false, so it gets a new empty adapter and a
		// hidden list until checkArtworkReady reveals it.
		if (!showContent || !contentReady) {
			if (Build.VERSION.SDK_INT >= 11) {
				adapter = new BrowseAdapter(this, new String[0], new int[0], (byte) 0);
			} else {
				adapter = new BrowseAdapter(this, new String[0], new int[0]);
			}
			setListShown(false);
		}
		// This must come after the adapter is created, because onCursorLoaded ignores results
		// while the adapter is null.
		getLoaderManager().initLoader(0, null, loaderCallbacks);
		// Rebuilds multi-select mode from the keys written by onSaveInstanceState, then refreshes
		// the menu and the title.
		if (savedInstanceState != null && savedInstanceState.getBoolean("multimode", false)) {
			actionMode = activity.startActionMode(multiSelectCallback);
			adapter.toggleFolders(savedInstanceState.getIntArray("fpos"), savedInstanceState.getLongArray("fids"));
			adapter.toggleFiles(savedInstanceState.getIntArray("spos"), savedInstanceState.getLongArray("sids"));
			actionMode.invalidate();
			updateTitle();
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Message msg;
		Intent data;
		switch (requestCode) {
			case 33:
				// -1 is Activity.RESULT_OK. A modal dialog that cannot be cancelled is shown while
				// the picked image is saved as art for the selected album.
				if (resultCode == -1) {
					progressDialog = ProgressDialog.show(activity, "", getString(R.string.dialog_saving_album_art), true, false);
					AlbumArtLoadTask task = new AlbumArtLoadTask(activity, null, selectedAlbumName, selectedAlbumId,
							intent.getData(), new AlbumPickCallback(this, (byte) 0));
					task.execute(new Void[0]);
				}
				break;

			case 32:
			case 34:
			case 35:
				// The picker activities report success through a boolean "success" extra; only
				// then is message 11118 sent with the album id.
				if (resultCode == -1 && intent.getBooleanExtra("success", false)) {
					data = new Intent();
					data.putExtra("albumid", selectedAlbumId);
					msg = handler.obtainMessage(11118);
					msg.obj = data;
					handler.sendMessage(msg);
				}
				break;

			case 36:
				if (resultCode == -1) {
					MusicUtils.handleTagEditResult(activity, intent, true);
				}
				break;
		}
	}

	@Override
	public final void onAttach(Activity act) {
		super.onAttach(act);
		activity = (SherlockFragmentActivity) act;
		callback = (PlaybackServiceApi) act;
		settings = AppSettings.getInstance(activity, true);
	}

	/**
	 * Picks the starting folder in priority order: the saved state, then the arguments, then the
	 * last folder stored in settings if it is a directory under the root, then the root, and
	 * finally the default music folder.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String currentFolderPath = null;
		Bundle args = getArguments();
		if (savedInstanceState != null) {
			currentFolderPath = savedInstanceState.getString("selectedfolder");
			selectedFileId = savedInstanceState.getLong("selectedfileid");
			selectedAlbumId = savedInstanceState.getLong("selectedalbumid");
			selectedFileName = savedInstanceState.getString("selectedfilename");
			selectedFilePath = savedInstanceState.getString("selectedfilepath");
			selectedFileType = savedInstanceState.getString("selectedfiletype");
			selectedAlbumName = savedInstanceState.getString("selectedalbumname");
			selectedArtistName = savedInstanceState.getString("selectedartistname");
			selectedArtistId = savedInstanceState.getLong("selectedartistid");
			selectedSongPositions = savedInstanceState.getIntArray("selectedsongpos");
			selectedFolderPositions = savedInstanceState.getIntArray("selectedfolderpos");
			hasCover = savedInstanceState.getBoolean("hascover");
			filterText = savedInstanceState.getString("filter");
			showContent = savedInstanceState.getBoolean("showcontent", false);
		} else {
			currentFolderPath = args.getString("selectedfolder");
		}
		if (currentFolderPath != null && !currentFolderPath.equals("")) {
			currentFolder = new File(currentFolderPath);
			// A folder that no longer exists is dropped so the fallbacks below take over.
			if (!currentFolder.exists()) {
				currentFolder = null;
			}
		}
		rememberScroll = true;
		reloadSettings(true);
		lastSettingsVersion = AppSettings.getSettingsVersion();
		if (currentFolder == null) {
			String sharedCurrentFolderPath = settings.getLastFolder();
			if (sharedCurrentFolderPath != null) {
				currentFolder = new File(sharedCurrentFolderPath);
				if (!currentFolder.exists() || !currentFolder.isDirectory()) {
					currentFolder = null;
				} else if (rootFolder != null && !currentFolder.getAbsolutePath().startsWith(rootFolder.getAbsolutePath())) {
					currentFolder = null;
				}
			}
			if (currentFolder == null) {
				currentFolder = rootFolder;
			}
			if (currentFolder == null) {
				currentFolder = MusicUtils.getDefaultMusicFolder(activity);
			}
		}
		Resources res = getResources();
		listDimen = res.getDimensionPixelSize(R.dimen.default_list_dimen);
		thumbOffsetLeft = res.getDimensionPixelSize(R.dimen.folder_thumb_offset_left);
		thumbOffsetBottom = res.getDimensionPixelSize(R.dimen.folder_thumb_offset_bottom);
		thumbSize = res.getDimensionPixelSize(R.dimen.default_thumb_dimen);
		rotateMatrix = new Matrix();
		// The rotation centre uses integer division, so an odd thumbSize rounds the centre down by
		// half a pixel.
		rotateMatrix.setRotate(11.0F, thumbSize / 2, thumbSize / 2);
		bitmapPaint = new Paint();
		// Bitmap filtering is off and anti-aliasing is on; these settings are used when
		// rotateBitmap draws.
		bitmapPaint.setFilterBitmap(false);
		bitmapPaint.setAntiAlias(true);
		playbackHelper = new LyricsClient(activity);
		setHasOptionsMenu(true);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The icon provider is fetched here as well because the menu can be built before
		// onActivityCreated has set it.
		iconProvider = ((HostProvider) activity).getWidgetHost();
		// Ids 49, 9 and 56 in group 2 are matched in onOptionsItemSelected. The sort submenu's
		// items are built for the current folder's path.
		menu.add(2, 49, 202, R.string.play_all).setIcon(iconProvider.getPlayAllIcon()).setShowAsAction(0);
		menu.add(2, 9, 203, R.string.shuffle_all).setIcon(iconProvider.getShuffleAllIcon()).setShowAsAction(0);

		SubMenu sub = menu.addSubMenu(2, 56, 204, R.string.sort_title).setIcon(iconProvider.getSortIcon());
		MusicUtils.buildSortMenu(sub, activity, settings, null, null, null, currentFolder.getAbsolutePath(), null, null);
		menu.findItem(56).setShowAsAction(0);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public final void onDestroy() {
		// Pending handler messages are dropped and the background tasks cancelled before teardown,
		// so their callbacks do not reach a destroyed fragment.
		handler.removeCallbacksAndMessages(null);
		if (artworkTask != null) {
			artworkTask.cancel(true);
		}
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		if (folderLoadTask != null) {
			folderLoadTask.cancel(true);
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		playbackHelper.disconnect();
		if (actionMode != null) {
			actionMode.finish();
		}
		super.onDestroy();
	}

	@Override
	public final void onDestroyView() {
		// This pairs with the registration in onActivityCreated. Unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		activity.unregisterReceiver(mediaScanReceiver);
		activity.unregisterReceiver(albumArtReceiver);
		super.onDestroyView();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Sort ids save the order and reload. Id 67 flips the reverse flag, saves it and reloads.
		// Ids 49 and 9 play or shuffle everything under the current folder. Id 70 starts
		// multi-select.
		switch (item.getItemId()) {
			case 66:
				setSortOrder(item, "sorting_dateadded");
				break;

			case 57:
				setSortOrder(item, "sorting_title");
				item.setChecked(true);
				break;

			case 59:
				setSortOrder(item, "sorting_year");
				break;

			case 63:
				setSortOrder(item, "sorting_album");
				break;

			case 58:
				setSortOrder(item, "sorting_artist");
				break;

			case 62:
				setSortOrder(item, "sorting_filename");
				break;

			case 64:
				setSortOrder(item, "sorting_duration");
				break;

			case 65:
				setSortOrder(item, "sorting_tracknum");
				break;

			case 67:
				item.setChecked(!item.isChecked());
				settings.saveSortReverse(false, false, false, true, false, item.isChecked());
				getLoaderManager().restartLoader(0, null, loaderCallbacks);
				break;

			case 49:
			case 9:
				// Play all and shuffle all run a fresh MediaStore query over the whole folder
				// tree, using the current filter and the sort order for this path, instead of
				// using the browse cursor. The fresh cursor is closed afterwards whether or not it
				// had rows.
				if (folderCursor != null && folderCursor.getCount() > 0) {
					String ordertag = MusicUtils.getSortOrder(settings, null, null, null, currentFolder.getAbsolutePath(), null, null);
					Cursor cursor = queryFolderMedia(activity, currentFolder, filterText, ordertag);
					if (cursor != null && cursor.getCount() > 0) {
						if (item.getItemId() == 49) {
							MusicUtils.playAll(activity, cursor, 0);
						} else if (item.getItemId() == 9) {
							MusicUtils.shuffleAll(activity, cursor);
						}
					} else {
						Log.e("FolderBroswerActivity", "No music found in selected folder");
					}
					if (cursor != null) {
						cursor.close();
					}
				}
				break;

			case 70:
				actionMode = activity.startActionMode(multiSelectCallback);
				updateTitle();
				break;

			default:
				return false;
		}

		return true;
	}

	@Override
	public final void onPause() {
		// Saves the first visible row and its offset into the static fields, and saves the current
		// folder, which onCreate falls back to when no folder is passed in.
		if (rememberScroll) {
			if (listView != null) {
				savedPosition = listView.getFirstVisiblePosition();
				View v = listView.getChildAt(0);
				if (v != null) {
					savedOffset = v.getTop();
				} else {
					savedOffset = 0;
				}
			}
			settings.setLastFolder(currentFolder.getPath());
		}
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (!playbackHelper.isConnected()) {
			playbackHelper.connect();
		}
		// Comparing version numbers avoids reloading settings and restarting the loader on every
		// resume.
		int oldSettingsVersion = lastSettingsVersion;
		lastSettingsVersion = AppSettings.getSettingsVersion();
		if (oldSettingsVersion != lastSettingsVersion) {
			reloadSettings(false);
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		outState.putString("selectedfolder", currentFolder.getPath());
		outState.putLong("selectedfileid", selectedFileId);
		outState.putString("selectedfilename", selectedFileName);
		outState.putString("selectedfilepath", selectedFilePath);
		outState.putString("selectedfiletype", selectedFileType);
		outState.putLong("selectedalbumid", selectedAlbumId);
		outState.putString("selectedalbumname", selectedAlbumName);
		outState.putString("selectedartistname", selectedArtistName);
		outState.putLong("selectedartistid", selectedArtistId);
		outState.putIntArray("selectedsongpos", selectedSongPositions);
		outState.putIntArray("selectedfolderpos", selectedFolderPositions);
		outState.putBoolean("hascover", hasCover);
		if (adapter != null) {
			outState.putBoolean("multimode", adapter.isSelectionMode());
			outState.putLongArray("fids", adapter.getCheckedFolderIds());
			outState.putIntArray("fpos", adapter.getCheckedFolderPositions());
			outState.putLongArray("sids", adapter.getCheckedFileIds());
			outState.putIntArray("spos", adapter.getCheckedFilePositions());
		}
		outState.putString("filter", filterText);
		outState.putBoolean("showcontent", showContent);
		super.onSaveInstanceState(outState);
	}
}
