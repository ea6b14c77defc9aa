/*
 * Cursor-backed grid adapter for albums that also keeps a multi-selection. Each cursor must come
 * through swapCursor, which finds the column indices bindView reads and rebuilds the alphabet
 * section indexer when sections are on. newView inflates a square cell and wires its popup menu
 * and touch listeners. bindView fills in the title, artwork, selection highlight and now-playing
 * marker from the current row. The selection is a list of TrackKey entries, each a row position
 * and album id; callers toggle it, and it is drawn only while selection mode is on.
 */
package com.music.playerpro.mp3players.album;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.music.playerpro.mp3players.AlphabetSectionIndexer;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.TrackKey;
import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;
import com.music.playerpro.mp3players.artwork.ArtworkDrawable;
import com.music.playerpro.mp3players.artwork.IntentHandler;
import com.music.playerpro.mp3players.menu.PopupMenuHelper;
import com.music.playerpro.mp3players.widget2.DisplayOptions;

import java.util.ArrayList;

final class AlbumAdapter extends android.support.v4.widget.SimpleCursorAdapter implements SectionIndexer {

	/**
	 * Entries stay in the order they were added, so getFirstSelectedPosition returns the oldest
	 * one still selected.
	 */
	private final ArrayList selectedItems;

	final AlbumListFragment2 owner;
	private final IntentHandler activity;
	private final String unknownAlbumName;
	private final String fastScrollAlphabet;
	private final Drawable defaultArt;
	private final DisplayOptions preferences;
	private int thumbnailSize;

	// indexing
	private int idColumn;
	/**
	 * Column indices of the current cursor, set by swapCursor. A non-null cursor must be swapped
	 * in before bindView runs.
	 */
	private int albumColumn;
	private int artistColumn;
	private int numSongsColumn;
	private int minYearColumn;
	private int maxYearColumn;
	/**
	 * Read only when a cursor is swapped in, so a change takes effect on the next swapCursor.
	 */
	private boolean sectionsEnabled;
	private AlphabetSectionIndexer sectionIndexer;
	private boolean selectionMode;

	public AlbumAdapter(final AlbumListFragment2 owner, final String[] from, final int[] to) {
		super(owner.activity, R.layout.grid_item_common, null, from, to);
		this.owner = owner;
		this.activity = (IntentHandler)owner.activity;
		this.unknownAlbumName = owner.activity.getString(R.string.unknown_album_name);
		this.fastScrollAlphabet = owner.activity.getString(R.string.fast_scroll_alphabet);
		this.defaultArt = owner.iconProvider.getNowPlayingIndicator();
		this.preferences = owner.iconProvider.getDisplayOptions();
		this.thumbnailSize = ArtworkDefaults.getCellSize(owner.activity);
		this.selectedItems = new ArrayList();
	}

	@Override
	public final void bindView(final View view, final Context context, final Cursor cursor) {
		AlbumViewHolder viewHolder = ( AlbumViewHolder) view.getTag();
		String albumName = cursor.getString(albumColumn);
		// hasArtwork is true when the album name counts as unknown. Such rows get the
		// unknown-album title and the placeholder, with no cache lookup.
		boolean hasArtwork = MusicUtils.isUnknown(albumName);
		String title;
		if (hasArtwork) {
			title = unknownAlbumName;
		} else {
			title = albumName;
		}
		viewHolder.titleView.setText(title);
		String artistName = cursor.getString(artistColumn);
		boolean isUnknownArtist = MusicUtils.isUnknown(artistName);
		long albumId = cursor.getLong(idColumn);
		viewHolder.albumId = albumId;
		if (!hasArtwork) {
			ArtworkDrawable artworkDrawable = ArtworkCache.getArtwork(context, Long.valueOf(albumId), owner.artSize, owner.artSize);
			if (artworkDrawable.drawable == null) {
				viewHolder.iconView.setImageDrawable(owner.defaultArt);
				// With no drawable, the placeholder shows at once. A fetch request carrying this
				// row's metadata goes to the activity only when the fetchNeeded flag is set.
				if (artworkDrawable.fetchNeeded) {
    				Intent intent = new Intent();
    				intent.setAction("com.music.playerpro.mp3players.albumartupdate");
    				intent.putExtra("album", albumName);
    				intent.putExtra("artist", cursor.getString(artistColumn));
    				intent.putExtra("numtracks", cursor.getString(numSongsColumn));
    				intent.putExtra("firstyear", cursor.getString(minYearColumn));
    				intent.putExtra("lastyear", cursor.getString(maxYearColumn));
    				intent.putExtra("albumid", albumId);
    				intent.putExtra("internet", owner.showArtwork);
    				activity.handleIntent(intent);
                }
			} else {
				viewHolder.iconView.setImageDrawable(artworkDrawable.drawable);
			}
			viewHolder.selected = true;
		} else {
			viewHolder.iconView.setImageDrawable(owner.defaultArt);
			viewHolder.selected = true;
		}

		// The highlight needs selection mode on and a stored entry equal to a TrackKey built from
		// this row's position and id.
		boolean isSelected = selectionMode && selectedItems.contains(new TrackKey(cursor.getPosition(), albumId));
		if (isSelected) {
			viewHolder.queueIcon.setSelected(true);
			viewHolder.playIcon.setSelected(true);
			// A selected row's play icon stops taking clicks, so its popup menu cannot open.
			viewHolder.playIcon.setClickable(false);
		} else {
			viewHolder.queueIcon.setSelected(false);
			viewHolder.playIcon.setSelected(false);
			viewHolder.playIcon.setClickable(true);
		}

		// Cells are recycled, so the cell's own handler is rewritten with this row's data on every
		// bind.
		viewHolder.menuHolder.albumId = albumId;
		viewHolder.menuHolder.position = cursor.getPosition();
		viewHolder.menuHolder.albumName = albumName;
		viewHolder.menuHolder.hasArtwork = hasArtwork;
		viewHolder.menuHolder.artistName = artistName;
		viewHolder.menuHolder.isUnknownArtist = isUnknownArtist;
		// The marker shows only on the row whose id matches owner.nowPlayingAlbumId.
		if (owner.nowPlayingAlbumId == albumId) {
			viewHolder.artView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.artView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void changeCursor(final Cursor cursor) {
		// Always throws, so cursors must be handed over through swapCursor.
		throw new RuntimeException();
	}

	/**
	 * Ids and positions come out in the same order, so index i of both arrays names the same
	 * entry.
	 */
	public final long[] getSelectedIds() {
		long[] ids = new long[selectedItems.size()];
		for (int i = 0; i < selectedItems.size(); i++) {
			ids[i] = ((TrackKey) selectedItems.get(i)).id;
		}
		return ids;
	}

	public final int getSelectedCount() {
		return selectedItems.size();
	}

	public final int[] getSelectedPositions() {
		int[] positions = new int[selectedItems.size()];
		for (int i = 0; i < selectedItems.size(); i++) {
			positions[i] = ((TrackKey) selectedItems.get(i)).index;
		}
		return positions;
	}

	public final int getFirstSelectedPosition() {
		// Throws IndexOutOfBoundsException when nothing is selected.
		return ((TrackKey)selectedItems.get(0)).index;
	}

	public final int getPositionForSection(final int section) {
		return sectionIndexer != null ? sectionIndexer.getPositionForSection(section) : 0;
	}

	public final int getSectionForPosition(final int position) {
		return sectionIndexer != null ? sectionIndexer.getSectionForPosition(position) : 0;
	}

	public final Object[] getSections() {
		Object[] sections = sectionIndexer != null ? sectionIndexer.getSections() : null;
		// With no indexer, or one returning null, a single blank section is returned, so callers
		// always get a non-empty array.
		return sections != null ? sections : new String[] { " " };
	}

	public final boolean isSelectionMode() {
		return selectionMode;
	}

	@Override
    public final View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		View view = owner.iconProvider.inflateGridItem(parent);
		// The cell is forced square at thumbnailSize, and the title width is set to owner.artSize.
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = thumbnailSize;
		layoutParams.height = thumbnailSize;

		AlbumViewHolder viewHolder = new AlbumViewHolder();
		viewHolder.titleView = (TextView) view.findViewById(preferences.titleId);
		viewHolder.titleView.setWidth(owner.artSize);

		viewHolder.artView = (ImageView) view.findViewById(preferences.artId);
		viewHolder.artView.setImageDrawable(defaultArt);

		viewHolder.iconView = (ImageView) view.findViewById(preferences.iconId);
		viewHolder.playIcon = (ImageView) view.findViewById(preferences.playIconId);
		// One handler per cell is shared by the popup menu and the play icon's click listener.
		// bindView fills it in.
		AlbumMenuItemHandler handler = new AlbumMenuItemHandler(owner);
		viewHolder.menuHolder = handler;
		PopupMenuHelper helper = PopupMenuHelper.create(context, viewHolder.playIcon);
		helper.setOnMenuItemClickListener(handler);
		viewHolder.playIcon.setOnClickListener(new AlbumArtClickListener(this, helper, handler));

		viewHolder.queueIcon = (ImageView) view.findViewById(preferences.queueIconId);
		// setHotspot exists only from API 21, so the touch listener is attached only there.
		if (Build.VERSION.SDK_INT >= 21) {
			viewHolder.queueIcon.setOnTouchListener(new AlbumArtTouchListener(this));
		}
		view.setTag(viewHolder);
		return view;
	}

	public final void setSectionsEnabled(final boolean sectionsEnabled) {
		this.sectionsEnabled = sectionsEnabled;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final Cursor swapCursor(final Cursor cursor) {
		if (cursor != null) {
			// getColumnIndexOrThrow throws IllegalArgumentException if the query lacks any of
			// these columns.
			this.idColumn = cursor.getColumnIndexOrThrow("_id");
			this.albumColumn = cursor.getColumnIndexOrThrow("album");
			this.artistColumn = cursor.getColumnIndexOrThrow("artist");
			this.numSongsColumn = cursor.getColumnIndexOrThrow("numsongs");
			this.minYearColumn = cursor.getColumnIndexOrThrow("minyear");
			this.maxYearColumn = cursor.getColumnIndexOrThrow("maxyear");

			// An existing indexer is pointed at the new cursor, and turning sections off drops it.
			// A null cursor leaves the columns and indexer as they were but is still passed on to
			// the superclass.
			if (sectionsEnabled) {
				if (sectionIndexer != null) {
					sectionIndexer.changeCursor(cursor);
				} else {
				    sectionIndexer = new AlphabetSectionIndexer(cursor, albumColumn, fastScrollAlphabet);
                }
			} else {
				sectionIndexer = null;
			}
		}
		return super.swapCursor(cursor);
	}

	public final void toggleSelection(final int position, final long itemId) {
		TrackKey trackKey = new TrackKey(position, itemId);
		// remove succeeds only when an equal key is already stored; otherwise the key is added.
		// Toggling twice therefore restores the earlier state.
		if (!selectedItems.remove(trackKey)) {
			selectedItems.add(trackKey);
		}
		notifyDataSetChanged();
	}

	public final void toggleSelections(final int[] positions, final long[] ids) {
		// ids must be at least as long as positions. A pair listed twice cancels out.
		for (int i = 0; i < positions.length; i++) {
			TrackKey trackKey = new TrackKey(positions[i], ids[i]);
			if (!selectedItems.remove(trackKey)) {
				selectedItems.add(trackKey);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Leaving selection mode also clears the selection; entering it keeps whatever was stored.
	 */
	public final void setSelectionMode(final boolean state) {
		if (state) {
			selectionMode = true;
			notifyDataSetChanged();
		} else {
			selectionMode = false;
			selectedItems.clear();
			notifyDataSetChanged();
		}
	}
}
