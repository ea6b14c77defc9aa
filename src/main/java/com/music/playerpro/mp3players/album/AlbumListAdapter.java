/*
 * Binds album rows from a cursor into list items and tracks a multi-selection for check mode.
 * swapCursor must run for each new cursor, because it caches the column indexes that bindView
 * reads and rebuilds the alphabet section indexer used for fast scrolling. newView builds one view
 * holder, one popup menu and one menu callback per row view. bindView then rewrites the callback's
 * album data on every bind, because list views are recycled. Selections are kept as
 * position-and-id keys, so getSelectedIds and getSelectedPositions return arrays that line up
 * entry by entry.
 */
package com.music.playerpro.mp3players.album;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.AlphabetSectionIndexer;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.TrackKey;
import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkDrawable;
import com.music.playerpro.mp3players.artwork.IntentHandler;
import com.music.playerpro.mp3players.menu.PopupMenuHelper;
import com.music.playerpro.mp3players.widget2.ListStyle;

import java.util.ArrayList;

final class AlbumListAdapter extends SimpleCursorAdapter implements SectionIndexer {
  /**
   * Host fragment; rows read its icon set, thumbnail size, default art and now-playing id through
   * this field, and so do the listeners.
   */
  final AlbumListFragment fragment;
  private final String unknownAlbumName;
  private final String unknownArtistName;
  private final String sectionAlphabet;
  private final IntentHandler artworkActivity;
  private final Drawable defaultArtwork;
  /**
   * Holds TrackKey entries; toggles match by TrackKey equality, so a position and id toggled twice
   * is removed again.
   */
  private final ArrayList selectedItems;
  private final int normalTextColor;
  private final int selectedTextColor;
  private final ListStyle viewIds;
  private AlphabetSectionIndexer sectionIndexer;
  private int idColumn;
  /**
   * When false, bindView draws every row unselected even if selectedItems still holds keys.
   */
  private boolean checkMode;
  /**
   * Read only inside swapCursor, so a change takes effect at the next cursor swap.
   */
  private boolean sectionsEnabled;

    /**
     * Column indexes cached by swapCursor and read by bindView; they hold no valid index until the
     * first non-null cursor arrives.
     */
    private int albumColumn;
    private int artistColumn;
    private int numSongsColumn;
    private int minYearColumn;
    private int maxYearColumn;

  public AlbumListAdapter(AlbumListFragment fragment, String fromNames[], int toNames[]) {
    super(fragment.hostActivity, R.layout.list_item_icon, null, fromNames, toNames);
    this.fragment = fragment;
    artworkActivity = (IntentHandler) fragment.hostActivity;
    unknownAlbumName = this.fragment.hostActivity.getString(R.string.unknown_album_name);
    unknownArtistName = this.fragment.hostActivity.getString(R.string.unknown_artist_name);
    sectionAlphabet = this.fragment.hostActivity.getString(R.string.fast_scroll_alphabet);
    defaultArtwork = this.fragment.iconSet.getNowPlayingIndicator();
    normalTextColor = this.fragment.iconSet.getPrimaryTextColor();
    selectedTextColor = this.fragment.iconSet.getHighlightTextColor();
    viewIds = this.fragment.iconSet.getListStyle();
    selectedItems = new ArrayList();
  }

  /**
   * Same setup as the other constructor, but passes 0 as the superclass flags.
   */
  public AlbumListAdapter(AlbumListFragment fragment, String fromNames[], int toNames[], byte flags) {
    super(fragment.hostActivity, R.layout.list_item_icon, null, fromNames, toNames, 0);
    this.fragment = fragment;
    artworkActivity = (IntentHandler) fragment.hostActivity;
    unknownAlbumName = this.fragment.hostActivity.getString(R.string.unknown_album_name);
    unknownArtistName = this.fragment.hostActivity.getString(R.string.unknown_artist_name);
    sectionAlphabet = this.fragment.hostActivity.getString(R.string.fast_scroll_alphabet);
    defaultArtwork = this.fragment.iconSet.getNowPlayingIndicator();
    normalTextColor = this.fragment.iconSet.getPrimaryTextColor();
    selectedTextColor = this.fragment.iconSet.getHighlightTextColor();
    viewIds = this.fragment.iconSet.getListStyle();
    selectedItems = new ArrayList();
  }

  /**
   * Leaving check mode also empties the selection, so a later return to check mode starts with
   * nothing highlighted.
   */
  public final void setCheckMode(boolean mode) {
    if (mode) {
      checkMode = true;
      notifyDataSetChanged();
    } else {
      checkMode = false;
      selectedItems.clear();
      notifyDataSetChanged();
    }
  }

  public final boolean isCheckMode() {
    return checkMode;
  }

  /**
   * Adds the key when absent and removes it when present; the list is redrawn either way.
   */
  public final void toggleSelection(int index, long key) {
    final TrackKey trackKey = new TrackKey(index, key);
    if (!selectedItems.remove(trackKey)) {
      selectedItems.add(trackKey);
    }
    notifyDataSetChanged();
  }

  /**
   * indexes and keys are paired by index, so keys must be at least as long as indexes. Example:
   * {3, 5} with {10, 12} toggles (3,10) and (5,12), then redraws once.
   */
  public final void toggleSelections(int[] indexes, long[] keys) {
    for (int i = 0; i < indexes.length; i++) {
      final TrackKey trackKey = new TrackKey(indexes[i], keys[i]);
      if (!selectedItems.remove(trackKey)) {
        selectedItems.add(trackKey);
      }
    }
    notifyDataSetChanged();
  }

  /**
   * Result order follows the order in which keys were added; an empty selection yields an empty
   * array.
   */
  public final long[] getSelectedIds() {
    final long[] selectedIds = new long[selectedItems.size()];

    for (int i = 0; i < selectedItems.size(); i++) {
      final TrackKey key = (TrackKey) selectedItems.get(i);
      selectedIds[i] = key.id;
    }

    return selectedIds;
  }

  public final int[] getSelectedPositions() {
    final int[] selectedIds = new int[selectedItems.size()];

    for (int i = 0; i < selectedItems.size(); i++) {
      final TrackKey key = (TrackKey) selectedItems.get(i);
      selectedIds[i] = key.index;
    }

    return selectedIds;
  }

  /**
   * Requires at least one selected item; with none, ArrayList.get(0) throws.
   */
  public final int getFirstSelectedPosition() {
    return ((TrackKey) selectedItems.get(0)).index;
  }

  public final int selectedCount() {
    return selectedItems.size();
  }

  /**
   * Runs once per new row view; the holder, popup menu and callback created here are reused for
   * every row this view later shows.
   */
  public final View newView(Context ctx, Cursor cursor, ViewGroup parent) {
    View v = fragment.iconSet.inflateListItem(parent);

    final AlbumViewHolder2 vh = new AlbumViewHolder2();

    vh.selectedBackground = fragment.iconSet.getSelectedBackground();
    vh.normalBackground = fragment.iconSet.getNormalBackground();

    vh.titleView = (TextView) v.findViewById(viewIds.titleId);
    vh.subtitleView = (TextView) v.findViewById(viewIds.subtitleId);
    vh.artView = (ImageView) v.findViewById(viewIds.artId);
    vh.iconView = (ImageView) v.findViewById(viewIds.iconId);
    vh.playIcon = (ImageView) v.findViewById(viewIds.playIconId);
    vh.queueIcon = (ImageView) v.findViewById(viewIds.queueIconId);

    vh.iconBackground = fragment.iconSet.getMenuButtonBackground();

    final AlbumMenuCallback menuCallback = new AlbumMenuCallback(fragment);
    vh.menuCallback = menuCallback;

    // The popup is anchored to the play icon and reports clicks to the row's callback.
    final PopupMenuHelper artworkLoader = PopupMenuHelper.create(ctx, vh.playIcon);

    artworkLoader.setOnMenuItemClickListener(menuCallback);

    vh.playIcon.setOnClickListener(new AlbumArtClickListener2(this, artworkLoader, menuCallback));

    // Touch hotspots for background ripples exist only from API 21.
    if (Build.VERSION.SDK_INT >= 21) {
      v.setOnTouchListener(new TouchHotspotListener(this));
    }

    v.setTag(vh);
    return v;
  }

  public final void bindView(View view, Context ctx, Cursor cursor) {
    final AlbumViewHolder2 vh = (AlbumViewHolder2) view.getTag();

    final long returnId = cursor.getLong(this.idColumn);
    vh.albumId = returnId;

    // A row is highlighted only in check mode and only when both its current position and its id
    // match a selected key, so a row that moved after a requery shows unselected.
    if (checkMode && selectedItems.contains(new TrackKey(cursor.getPosition(), returnId))) {
      view.setBackgroundDrawable(vh.selectedBackground);
      // The icon's own button background is removed while the row is selected.
      vh.playIcon.setBackgroundDrawable(null);
      vh.queueIcon.setVisibility(View.VISIBLE);
    } else {
      view.setBackgroundDrawable(vh.normalBackground);
      vh.playIcon.setBackgroundDrawable(vh.iconBackground);
      vh.queueIcon.setVisibility(View.GONE);
    }

    final String albumName = cursor.getString(this.albumColumn);
    final boolean albumUnknown = MusicUtils.isUnknown(albumName);
    final String displayAlbum = albumUnknown ? unknownAlbumName : albumName;

    vh.titleView.setText(displayAlbum);

    final String artistName = cursor.getString(this.artistColumn);
    final boolean artistUnknown = MusicUtils.isUnknown(artistName);
    final String displayArtist = artistUnknown ? unknownArtistName : artistName;

    vh.subtitleView.setText(displayArtist);

    Drawable displayArt;

    if (!albumUnknown) {
      // Artwork is looked up only for known albums, as a square at the fragment's thumbnail size.
      ArtworkDrawable cachedArt = ArtworkCache.getArtwork(ctx, Long.valueOf(returnId), fragment.thumbSize, fragment.thumbSize);

      if (cachedArt.drawable == null) {
        displayArt = fragment.defaultArt;

        // A miss with the fetchNeeded flag set asks the host activity to fetch artwork, passing the
        // row's metadata. A miss without the flag only shows the default art.
        if (cachedArt.fetchNeeded) {
          Intent intent = new Intent();
          intent.setAction("com.music.playerpro.mp3players.albumartupdate");
          intent.putExtra("album", albumName);
          intent.putExtra("artist", artistName);
          intent.putExtra("numtracks", cursor.getString(this.numSongsColumn));
          intent.putExtra("firstyear", cursor.getString(this.minYearColumn));
          intent.putExtra("lastyear", cursor.getString(this.maxYearColumn));
          intent.putExtra("albumid", returnId);
          intent.putExtra("internet", fragment.artEnabled);
          artworkActivity.handleIntent(intent);
        }
      } else {
        displayArt = cachedArt.drawable;
      }
    } else {
      displayArt = fragment.defaultArt;
    }

    vh.iconView.setImageDrawable(displayArt);

    // Refreshing the callback on every bind makes a popup opened on a recycled view act on the
    // album now shown, not on the one the view first held.
    final AlbumMenuCallback menuCallback = vh.menuCallback;

    menuCallback.albumId = returnId;
    menuCallback.position = cursor.getPosition();
    menuCallback.albumName = albumName;
    menuCallback.albumUnknown = albumUnknown;
    menuCallback.artistName = artistName;
    menuCallback.artistUnknown = artistUnknown;

    // The row whose id equals fragment.mediaCount gets the now-playing indicator and the highlight
    // text color; every other row hides the indicator.
    if (fragment.mediaCount == returnId) {
      vh.artView.setImageDrawable(defaultArtwork);
      vh.artView.setVisibility(View.VISIBLE);
      vh.titleView.setTextColor(selectedTextColor);
    } else {
      vh.artView.setVisibility(View.GONE);
      vh.titleView.setTextColor(normalTextColor);
    }
  }

  /**
   * Always throws; cursors must be replaced through swapCursor so that column indexes and sections
   * stay in step.
   */
  public final void changeCursor(Cursor cursor) {
    throw new RuntimeException();
  }

  /**
   * A null cursor skips the column and indexer updates, keeping the old values, and is still
   * passed on to the superclass.
   */
  public final Cursor swapCursor(Cursor cursor) {
    if (cursor != null) {
      idColumn = cursor.getColumnIndexOrThrow("_id");
      albumColumn = cursor.getColumnIndexOrThrow("album");
      artistColumn = cursor.getColumnIndexOrThrow("artist");
      numSongsColumn = cursor.getColumnIndexOrThrow("numsongs");
      minYearColumn = cursor.getColumnIndexOrThrow("minyear");
      maxYearColumn = cursor.getColumnIndexOrThrow("maxyear");

      // An existing indexer is reused with the new cursor; turning sections off drops it, so the
      // SectionIndexer methods fall back to their defaults.
      if (sectionsEnabled) {
        if (sectionIndexer != null) {
          sectionIndexer.changeCursor(cursor);
        } else {
          sectionIndexer = new AlphabetSectionIndexer(cursor, albumColumn, sectionAlphabet);
        }
      } else {
        sectionIndexer = null;
      }
    }

    return super.swapCursor(cursor);
  }

  public final void setSectionsEnabled(boolean enabled) {
    sectionsEnabled = enabled;
  }

  @Override
  public final int getPositionForSection(int section) {
    // Without an indexer, every section maps to position 0.
    return sectionIndexer != null ? sectionIndexer.getPositionForSection(section) : 0;
  }

  @Override
  public final int getSectionForPosition(int position) {
    return sectionIndexer != null ? sectionIndexer.getSectionForPosition(position) : 0;
  }

  @Override
  public final Object[] getSections() {
    Object[] sections;
    if (sectionIndexer != null) {
      sections = sectionIndexer.getSections();
      if (sections == null) {
        sections = new String[] { " " };
      }
    } else {
      sections = new String[] { " " };
    }
    return sections;
  }
}
