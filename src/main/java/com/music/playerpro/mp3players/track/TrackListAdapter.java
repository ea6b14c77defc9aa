/*
 * Binds a SectionedCursor of artist, album and track rows to list views. Section positions get a
 * header layout; other positions get an item layout with art, a now-playing icon, a menu button
 * and a selection mark. swapCursor caches the column indexes that bindView reads. getItemViewType
 * asks the owner's trackCursor which positions are headers, so that cursor must be the one bound
 * here. Selection is a list of position/id keys that the owner toggles and reads back as parallel
 * id and position arrays. A row shows as selected when selection mode is on and its key is listed,
 * and missing album or artist art is requested from the host activity while the default art is
 * shown.
 */
package com.music.playerpro.mp3players.track;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.TrackKey;
import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkDrawable;
import com.music.playerpro.mp3players.artwork.IntentHandler;
import com.music.playerpro.mp3players.menu.PopupMenuHelper;
import com.music.playerpro.mp3players.widget2.ListStyle;

import java.util.ArrayList;

final class TrackListAdapter extends android.support.v4.widget.SimpleCursorAdapter {
	final TrackBrowseFragment owner;
	/**
	 * TrackKey entries in toggle order. getSelectedIds and getSelectedPositions read them in that
	 * same order, so their arrays line up index by index.
	 */
	private final ArrayList selectedItems;
	/**
	 * The column indexes are set by swapCursor and stay 0 until a non-null cursor is swapped in.
	 */
	private int mimeTypeColumn;
	private int artistColumn;
	private int albumColumn;
	private int titleColumn;
	private int data1Column;
	private int data2Column;
	private int idColumn;
	/**
	 * When selection mode is off the selection list is empty, because setSelectionMode(false)
	 * clears it.
	 */
	private boolean selectionMode;
	private final IntentHandler activity;
	private final String unknownAlbumName;
	private final String unknownArtistName;
	private final String searchTracksLabel;
	private final String searchAlbumsLabel;
	private final String searchArtistsLabel;
	private final Drawable playingIcon;
	private final int normalTextColor;
	private final int highlightTextColor;
	private final Drawable selectedAlbumBackground;
	private final Drawable selectedTrackBackground;
	private final ListStyle viewIds;

	@SuppressWarnings({
			"unchecked", "rawtypes"
	})
	public TrackListAdapter(TrackBrowseFragment owner, String fields[], int views[]) {
		super(owner.hostActivity, R.layout.list_item_icon, null, fields, views);
		this.owner = owner;
		// The host activity must implement IntentHandler, or this cast fails.
		activity = (IntentHandler) owner.hostActivity;
		unknownAlbumName = owner.hostActivity.getString(R.string.unknown_album_name);
		unknownArtistName = owner.hostActivity.getString(R.string.unknown_artist_name);
		searchArtistsLabel = owner.hostActivity.getString(R.string.search_artists);
		searchAlbumsLabel = owner.hostActivity.getString(R.string.search_albums);
		searchTracksLabel = owner.hostActivity.getString(R.string.search_tracks);
		playingIcon = owner.iconProvider.getNowPlayingIndicator();
		normalTextColor = owner.iconProvider.getPrimaryTextColor();
		highlightTextColor = owner.iconProvider.getHighlightTextColor();
		selectedAlbumBackground = owner.iconProvider.getSelectedBackground();
		selectedTrackBackground = owner.iconProvider.getSelectedBackground();
		viewIds = owner.iconProvider.getListStyle();
		selectedItems = new ArrayList();
	}

	@SuppressWarnings({
			"unchecked", "rawtypes"
	})
	public TrackListAdapter(TrackBrowseFragment owner, String fields[], int views[], byte flags) {
		// Same field setup as the constructor above; the superclass variant that takes flags
		// always receives 0 here.
		super(owner.hostActivity, R.layout.list_item_icon, null, fields, views, 0);
		this.owner = owner;
		activity = (IntentHandler) owner.hostActivity;
		unknownAlbumName = owner.hostActivity.getString(R.string.unknown_album_name);
		unknownArtistName = owner.hostActivity.getString(R.string.unknown_artist_name);
		searchArtistsLabel = owner.hostActivity.getString(R.string.search_artists);
		searchAlbumsLabel = owner.hostActivity.getString(R.string.search_albums);
		searchTracksLabel = owner.hostActivity.getString(R.string.search_tracks);
		playingIcon = owner.iconProvider.getNowPlayingIndicator();
		normalTextColor = owner.iconProvider.getPrimaryTextColor();
		highlightTextColor = owner.iconProvider.getHighlightTextColor();
		selectedAlbumBackground = owner.iconProvider.getSelectedBackground();
		selectedTrackBackground = owner.iconProvider.getSelectedBackground();
		viewIds = owner.iconProvider.getListStyle();
		selectedItems = new ArrayList();
	}

	public final void toggleItem(int position, long id) {
		TrackKey key = new TrackKey(position, id);
		// remove reports whether an equal key was present, and the key is added only when it was
		// not. Calling twice with the same pair therefore restores the earlier selection.
		if (!selectedItems.remove(key)) selectedItems.add(key);
		notifyDataSetChanged();
	}

	public final void setSelectionMode(boolean selectionMode) {
		if (selectionMode) {
			this.selectionMode = true;
			notifyDataSetChanged();
		} else {
			this.selectionMode = false;
			selectedItems.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * positions and ids are parallel arrays. Each pair is toggled as in toggleItem, with one
	 * redraw at the end.
	 */
	public final void toggleItems(int positions[], long ids[]) {
		for (int i = 0; i < positions.length; i++) {
			TrackKey key = new TrackKey(positions[i], ids[i]);
			if (!selectedItems.remove(key)) selectedItems.add(key);
		}
		notifyDataSetChanged();
	}

	public final boolean isSelectionMode() {
		return selectionMode;
	}

	public final int getSelectedCount() {
		return selectedItems.size();
	}

	@Override
	public final void bindView(View view, Context context, Cursor c) {
		int selectionState;
		TrackViewHolder tag = (TrackViewHolder) view.getTag();
		// SectionedCursor returns -1 for every long column on a header, which is how header rows
		// are recognised here.
		long id = c.getLong(idColumn);
		String mimeType = c.getString(mimeTypeColumn);
		if (id != -1L) {
			selectionState = 0;
			int position = c.getPosition();
			if (selectionMode && selectedItems.contains(new TrackKey(position, id)))
				selectionState = 1;
		} else {
			// section header row
			String title;
			if ("album".equals(mimeType))
				title = searchAlbumsLabel;
			else if ("artist".equals(mimeType))
				title = searchArtistsLabel;
			else {
				// "audio", null or any other type falls through to the tracks label.
				title = searchTracksLabel;
			}
			tag.titleView.setText(title);
			view.setBackgroundDrawable(tag.rowBackground);
			return;
		}
		// A recycled view may still look selected from an earlier row, so an unselected row first
		// resets its background, menu button and selection mark.
		if (selectionState == 0) {
			view.setBackgroundDrawable(tag.rowBackground);
			tag.menuButton.setBackgroundDrawable(tag.normalBackground);
			tag.selectionView.setVisibility(View.GONE);
		}
		// A null type is drawn as a track.
		if (mimeType == null) mimeType = "audio/";
		Object artHandler = null;
		Object art = null;
		if ("artist".equals(mimeType)) {
			tag.albumArtView.setImageDrawable(owner.defaultArtistArt);
			String artistName = c.getString(artistColumn);
			boolean artistUnknown = MusicUtils.isUnknown(artistName);
			tag.titleView.setText(artistUnknown ? unknownArtistName : artistName);
			String songCount = MusicUtils.makeAlbumSongsLabel(context,
					c.getInt(data1Column),
					c.getInt(data2Column), artistUnknown);
			tag.subtitleView.setText(songCount);
			// Unknown artists skip the cache lookup and always show the default art.
			if (!artistUnknown) {
				ArtworkDrawable ref = ArtworkCache.getArtwork(context, Long.valueOf(id), artistName, owner.artSize, owner.artSize);
				if (ref.drawable != null) {
					art = ref.drawable;
				} else {
					art = owner.defaultArtistArt;
					// On a miss with ref.fetchNeeded set, artist art is requested from the host
					// activity only when preferRoundArt is on. The row keeps the default art until
					// it is bound again.
					if (ref.fetchNeeded && owner.preferRoundArt) {
						artHandler = new Intent();
						((Intent) artHandler).setAction("com.music.playerpro.mp3players.artistartupdate");
						((Intent) artHandler).putExtra("artist", artistName);
						((Intent) artHandler).putExtra("artistid", id);
						activity.handleIntent((Intent) artHandler);
					}
				}
			} else {
				art = owner.defaultArtistArt;
			}
			tag.albumArtView.setVisibility(View.VISIBLE);
			tag.albumArtView.setImageDrawable((Drawable)art);
			// menuData is the listener attached to this row's menu button in newView, so these
			// fields decide what a later menu tap acts on.
			tag.menuData.isAlbum = false;
			tag.menuData.isArtist = true;
			tag.menuData.itemId = id;
			tag.menuData.itemPosition = c.getPosition();
			tag.menuData.artistName = artistName;
			tag.menuData.artistUnknown = artistUnknown;
			// Now-playing is matched by id: artist rows against the owner's artist id, album rows
			// against its album id and track rows against its track id.
			if (owner.nowPlayingArtistId == id) {
				tag.nowPlayingView.setImageDrawable(playingIcon);
				tag.nowPlayingView.setVisibility(View.VISIBLE);
				tag.titleView.setTextColor(highlightTextColor);
			} else {
				tag.nowPlayingView.setVisibility(View.GONE);
				tag.titleView.setTextColor(normalTextColor);
			}
			if (selectionState != 0) {
				view.setBackgroundDrawable(selectedAlbumBackground);
				tag.menuButton.setBackgroundDrawable(null);
				tag.selectionView.setVisibility(View.VISIBLE);
			}
		} else if ("album".equals(mimeType)) {
			String albumName = c.getString(albumColumn);
			boolean albumUnknown = MusicUtils.isUnknown(albumName);
			tag.titleView.setText(albumUnknown ? unknownAlbumName : albumName);
			String artistName = c.getString(artistColumn);
			boolean artistUnknown = MusicUtils.isUnknown(artistName);
			tag.subtitleView.setText(artistUnknown ? unknownArtistName : artistName);
			if (!albumUnknown) {
				ArtworkDrawable ref = ArtworkCache.getArtwork(context, Long.valueOf(id), owner.artSize, owner.artSize);
				if (ref.drawable != null) {
					art = ref.drawable;
				} else {
					art = owner.defaultAlbumArt;
					// Unlike artist art, album art is requested on any miss that needs a fetch, with
					// preferLargeArt passed as the "internet" extra.
					if (ref.fetchNeeded) {
						artHandler = new Intent();
						((Intent) artHandler).setAction("com.music.playerpro.mp3players.albumartupdate");
						((Intent) artHandler).putExtra("album", albumName);
						((Intent) artHandler).putExtra("artist", artistName);
						((Intent) artHandler).putExtra("albumid", id);
						((Intent) artHandler).putExtra("internet", owner.preferLargeArt);
						activity.handleIntent((Intent)artHandler);
					}
				}
			} else {
				art = owner.defaultAlbumArt;
			}
			tag.albumArtView.setVisibility(View.VISIBLE);
			tag.albumArtView.setImageDrawable((Drawable)art);
			tag.menuData.isAlbum = true;
			tag.menuData.isArtist = false;
			tag.menuData.itemId = id;
			tag.menuData.itemPosition = c.getPosition();
			tag.menuData.albumName = albumName;
			tag.menuData.albumUnknown = albumUnknown;
			tag.menuData.artistName = artistName;
			tag.menuData.artistUnknown = artistUnknown;
			if (owner.nowPlayingAlbumId == id) {
				tag.nowPlayingView.setImageDrawable(playingIcon);
				tag.nowPlayingView.setVisibility(View.VISIBLE);
				tag.titleView.setTextColor(highlightTextColor);
			} else {
				tag.nowPlayingView.setVisibility(View.GONE);
				tag.titleView.setTextColor(normalTextColor);
			}
			if (selectionState != 0) {
				view.setBackgroundDrawable(selectedAlbumBackground);
				tag.menuButton.setBackgroundDrawable(null);
				tag.selectionView.setVisibility(View.VISIBLE);
			}
		} else if (mimeType.startsWith("audio/") || mimeType.equals("application/ogg") || mimeType.equals("application/x-ogg")) {
			tag.albumArtView.setVisibility(View.GONE);
			tag.albumArtView.setImageDrawable(null);
			String title = c.getString(titleColumn);
			tag.titleView.setText(title);
			String artist = c.getString(artistColumn);
			boolean artistUnknown = MusicUtils.isUnknown(artist);
			if (artistUnknown) artist = unknownArtistName;
			String album = c.getString(albumColumn);
			boolean albumUnknown = MusicUtils.isUnknown(album);
			if (albumUnknown) album = unknownAlbumName;
			// Unknown parts are replaced by their labels. For example, an unknown artist on album
			// X reads as the unknown-artist label followed by " - X".
			tag.subtitleView.setText(artist + " - " + album);
			tag.menuData.isAlbum = false;
			tag.menuData.isArtist = false;
			tag.menuData.itemId = id;
			tag.menuData.itemPosition = c.getPosition();
			tag.menuData.artistUnknown = artistUnknown;
			tag.menuData.albumUnknown = albumUnknown;
			if (owner.nowPlayingTrackId == id) {
				tag.nowPlayingView.setImageDrawable(playingIcon);
				tag.nowPlayingView.setVisibility(View.VISIBLE);
				tag.titleView.setTextColor(highlightTextColor);
			} else {
				tag.nowPlayingView.setVisibility(View.GONE);
				tag.titleView.setTextColor(normalTextColor);
			}
			if (selectionState != 0) {
				view.setBackgroundDrawable(selectedTrackBackground);
				tag.menuButton.setBackgroundDrawable(null);
				// A selected track keeps the selection mark hidden and shows selection only
				// through its background.
				tag.selectionView.setVisibility(View.GONE);
			}
		}
	}

	public final long[] getSelectedIds() {
		long ids[] = new long[selectedItems.size()];
		for (int i = 0; i < selectedItems.size(); i++) {
			ids[i] = ((TrackKey) selectedItems.get(i)).id;
		}

		return ids;
	}

	@Override
	public final void changeCursor(Cursor c) {
		// Cursors must come in through swapCursor, which also refreshes the column indexes,
		// because changeCursor always throws.
		throw new RuntimeException();
	}

	public final int[] getSelectedPositions() {
		int ids[] = new int[selectedItems.size()];
		for (int i = 0; i < selectedItems.size(); i++) {
			ids[i] = ((TrackKey) selectedItems.get(i)).index;
		}

		return ids;
	}

	public final int getFirstSelectedPosition() {
		// At least one item must be selected, because get(0) throws on an empty list.
		return ((TrackKey) selectedItems.get(0)).index;
	}

	@Override
	public final int getItemViewType(int pos) {
		// Type 0 is a header and type 1 an item, matching the two layouts built in newView and the
		// count of 2 below.
		if (owner.trackCursor.isSectionPosition(pos)) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view;
		int vt = getItemViewType(cursor.getPosition());
		TrackViewHolder tag;
		if (vt == 0) {
			// Header holders fill only titleView and rowBackground, and bindView's header path
			// uses no other field.
			view = owner.iconProvider.inflateHeaderView(parent);
			tag = new TrackViewHolder((byte) 0);
			tag.rowBackground = owner.iconProvider.getHeaderBackground();
			tag.titleView = (TextView) view.findViewById(viewIds.titleId);
			view.setTag(tag);
		} else {
			view = owner.iconProvider.inflateListItem(parent);
			tag = new TrackViewHolder((byte) 0);
			tag.rowBackground = owner.iconProvider.getNormalBackground();
			tag.titleView = (TextView) view.findViewById(viewIds.titleId);
			tag.subtitleView = (TextView) view.findViewById(viewIds.subtitleId);
			tag.nowPlayingView = (ImageView) view.findViewById(viewIds.artId);
			tag.albumArtView = (ImageView) view.findViewById(viewIds.iconId);
			tag.menuButton = (ImageView) view.findViewById(viewIds.playIconId);
			tag.selectionView = (ImageView) view.findViewById(viewIds.queueIconId);
			tag.normalBackground = owner.iconProvider.getMenuButtonBackground();
			// Each item view gets its own menu listener, popup helper and click listener. They are
			// created once here and reused when the view is recycled, and bindView only updates
			// the listener's fields.
			TrackMenuItemListener listener = new TrackMenuItemListener(owner, (byte) 0);
			tag.menuData = listener;
			PopupMenuHelper helper = PopupMenuHelper.create(context, tag.menuButton);
			helper.setOnMenuItemClickListener(listener);
			tag.menuButton.setOnClickListener(new TrackItemClickListener(this, listener, helper));
			if (Build.VERSION.SDK_INT >= 21) {
				view.setOnTouchListener(new TrackItemTouchListener(this));
			}
			view.setTag(tag);
		}
		return view;
	}

	@Override
	public final Cursor swapCursor(Cursor c) {
		if (c != null) {
			// getColumnIndexOrThrow makes a cursor that lacks any of these seven columns fail
			// here, before it is bound.
			idColumn = c.getColumnIndexOrThrow("_id");
			mimeTypeColumn = c.getColumnIndexOrThrow("mime_type");
			albumColumn = c.getColumnIndexOrThrow("album");
			artistColumn = c.getColumnIndexOrThrow("artist");
			titleColumn = c.getColumnIndexOrThrow("title");
			data1Column = c.getColumnIndexOrThrow("data1");
			data2Column = c.getColumnIndexOrThrow("data2");
		}
		return super.swapCursor(c);
	}
}
