/*
 * Cursor adapter that draws one list row per composer, with its name, song count and optional
 * artwork, and keeps the multi-select state. The selection is a list of TrackKey(position, id)
 * entries: the click listener toggles them, and the action mode reads them back as positions and
 * ids. swapCursor resolves column indexes and the alphabet section indexer before rows are bound.
 * bindView then looks artwork up in ArtworkCache and asks the host activity to fetch missing art.
 * newView wires each row's menu button to an ArtistMenuHandler and a PopupMenuHelper kept in the
 * row's ComposerViewHolder.
 */
package com.music.playerpro.mp3players.composer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import com.music.playerpro.mp3players.artwork.ArtworkDrawable;
import com.music.playerpro.mp3players.artwork.IntentHandler;
import com.music.playerpro.mp3players.menu.PopupMenuHelper;
import com.music.playerpro.mp3players.widget2.ListStyle;

import java.util.ArrayList;

final class ComposerAdapter extends android.support.v4.widget.SimpleCursorAdapter implements SectionIndexer {
  private AlphabetSectionIndexer sectionIndexer;
  /**
   * Entries are matched with equals against a freshly built TrackKey(position, id).
   */
  private ArrayList selectedItems;
  private boolean multiSelect;
  private int idColumn;
  private int composerColumn;
  private int trackCountColumn;
  /**
   * One-element argument array reused by every bindView call for the plural string.
   */
  private final Object[] countArgs = new Object[1];
  private boolean sectionsEnabled;
  private final IntentHandler artworkHost;
  private final Resources resources;
  private final String unknownComposerName;
  private final String alphabet;
  private final int textColor;
  private final int accentColor;
  private final Drawable placeholderArt;
  private final ListStyle theme;
  final ComposerListFragment fragment;

  public ComposerAdapter(ComposerListFragment composerListFragment,
                         String[] columns, int[] viewIds) {
    // The adapter starts with a null cursor; rows appear only after swapCursor supplies one.
    super(composerListFragment.activity, R.layout.list_item_icon, null,
      columns, viewIds);
    this.fragment = composerListFragment;
    // The host activity must implement IntentHandler, or this cast throws ClassCastException.
    this.artworkHost = ((IntentHandler) composerListFragment.activity);
    this.resources = composerListFragment.activity.getResources();
    this.unknownComposerName = composerListFragment.activity
      .getString(R.string.unknown_composer_name);
    this.alphabet = composerListFragment.activity
      .getString(R.string.fast_scroll_alphabet);
    this.textColor = composerListFragment.theme.getPrimaryTextColor();
    this.accentColor = composerListFragment.theme.getHighlightTextColor();
    this.placeholderArt = composerListFragment.theme.getNowPlayingIndicator();
    this.theme = composerListFragment.theme.getListStyle();

    selectedItems = new ArrayList();
  }

  /**
   * Same setup as the other constructor. Only the superclass call differs: it passes 0 as the
   * flags argument instead of using the superclass's default.
   */
  public ComposerAdapter(ComposerListFragment composerListFragment, String[] columns, int[] viewIds, byte unused) {
    super(composerListFragment.activity, R.layout.list_item_icon, null, columns, viewIds, 0);
    this.fragment = composerListFragment;
    this.artworkHost = ((IntentHandler) composerListFragment.activity);
    this.resources = composerListFragment.activity.getResources();
    this.unknownComposerName = composerListFragment.activity.getString(R.string.unknown_composer_name);
    this.alphabet = composerListFragment.activity.getString(R.string.fast_scroll_alphabet);
    this.textColor = composerListFragment.theme.getPrimaryTextColor();
    this.accentColor = composerListFragment.theme.getHighlightTextColor();
    this.placeholderArt = composerListFragment.theme.getNowPlayingIndicator();
    this.theme = composerListFragment.theme.getListStyle();

    selectedItems = new ArrayList();
  }

  /**
   * If an equal key is present it is removed, otherwise it is added. Example: toggling (3, 42)
   * twice leaves the selection as it was.
   */
  public final void toggleSelection(int position, long id) {
    TrackKey key;
    key = new TrackKey(position, id);
    if (!selectedItems.remove(key)){
      selectedItems.add(key);
    }
    notifyDataSetChanged();
  }

  public final void setSectionsEnabled(boolean enabled) {
    this.sectionsEnabled = enabled;
  }

  /**
   * Each pair toggles like toggleSelection, so a pair that is already selected is unselected. ids
   * must be at least as long as positions, and one redraw is requested after the loop.
   */
  public final void addSelections(int[] positions, long[] ids) {
    for (int i = 0; i < positions.length; i++) {
      TrackKey key = new TrackKey(positions[i],
        ids[i]);
      if (!selectedItems.remove(key))
        selectedItems.add(key);
    }
    notifyDataSetChanged();
  }

  public final boolean getMultiSelect() {
    return multiSelect;
  }

  public final int getSelectedCount() {
    return selectedItems.size();
  }

  /**
   * Turning multi-select off also clears every selected entry; turning it on keeps the existing
   * entries.
   */
  public final void setMultiSelect(boolean enabled) {
    if (enabled) {
      this.multiSelect = true;
      notifyDataSetChanged();
      return;
    }
    this.multiSelect = false;
    selectedItems.clear();
    notifyDataSetChanged();
  }

  @Override
  public final void bindView(View view, Context context,
                             Cursor cursor) {
    ComposerViewHolder holder = (ComposerViewHolder) view.getTag();
    long id = cursor.getLong(idColumn);
    boolean selected = false;
    // A row is highlighted only while multiSelect is on, even if entries remain in the list.
    if(multiSelect && selectedItems.contains(new TrackKey(cursor.getPosition(), id) )){
      selected = true;
    }
    if (selected) {
      view.setBackgroundDrawable(holder.selectedBackground);
      // A selected row drops the menu button's background and shows the queue icon.
      holder.playIcon.setBackgroundDrawable(null);
      holder.queueIcon.setVisibility(View.VISIBLE);
    } else {
      view.setBackgroundDrawable(holder.normalBackground);
      holder.playIcon.setBackgroundDrawable(holder.iconBackground);
      holder.queueIcon.setVisibility(View.GONE);
    }
    String composer = cursor.getString(composerColumn);
    boolean unknownComposer = MusicUtils.isUnknown(composer);
    String displayName = composer;
    // Unknown composers display the localized placeholder name, while artistName and menuData keep
    // the raw value.
    if (unknownComposer)
      displayName = unknownComposerName;
    holder.titleView.setText(displayName);
    holder.artistName = composer;

    int trackCount = cursor.getInt(trackCountColumn);
    this.countArgs[0] = Integer.valueOf(trackCount);
    // Example: a count of 1 picks the singular plural form and 5 the "other" form, with the count
    // substituted into the text.
    String countText = this.resources.getQuantityString(R.plurals.Nsongs, trackCount, this.countArgs);
    holder.subtitleView.setText(countText);
    // Art is drawn only when artist info is enabled; otherwise the icon is cleared, matching
    // newView, which hides it.
    if (fragment.artistInfoEnabled) {
      Drawable artDrawable;
      if (!unknownComposer) {
        // check cache
        ArtworkDrawable artwork = ArtworkCache.getArtwork(context, null, composer, fragment.artSize, fragment.artSize);
        // No drawable yet: the default art is shown. If the lookup also reports fetchNeeded and art is
        // shown, the host is asked to update this artist's art, with -1 as the id.
        if (artwork.drawable == null) {
          artDrawable = fragment.defaultArt;
          if ((artwork.fetchNeeded) && (fragment.showArt)) {
            Intent intent = new Intent();
            intent.setAction("com.music.playerpro.mp3players.artistartupdate");
            intent.putExtra("artist", composer);
            intent.putExtra("artistid", -1L);
            this.artworkHost.handleIntent(intent);
          }
        } else {
          artDrawable = artwork.drawable;
        }
      } else {
        // An unknown composer always gets the default art and never triggers a fetch.
        artDrawable = fragment.defaultArt;
      }
      holder.iconView.setImageDrawable(artDrawable);
    } else {
      holder.iconView.setImageDrawable(null);
    }
    // The row's menu handler is refreshed on every bind because row views are reused for other
    // positions.
    holder.menuData.artistId = id;
    holder.menuData.position = cursor.getPosition();
    holder.menuData.artistName = composer;
    // Passed to buildActionMenu when this row's menu button is tapped.
    holder.menuData.selected = unknownComposer;
    // The large art view is always hidden in composer rows.
    holder.artView.setVisibility(View.GONE);
    holder.titleView.setTextColor(this.textColor);
  }

  /**
   * Ids come back in selection order, parallel to getSelectedPositions.
   */
  public final long[] getSelectedIds() {
    long[] ids = new long[selectedItems.size()];
    for (int i = 0; i < selectedItems.size(); i++)
      ids[i] = ((TrackKey) selectedItems.get(i)).id;
    return ids;
  }

  @Override
  public final void changeCursor(Cursor cursor) {
    // Every call throws, so cursors must be supplied through swapCursor, which also resets the
    // column indexes and sections.
    throw new RuntimeException();
  }

  public final int[] getSelectedPositions() {
    int[] positions = new int[selectedItems.size()];
    for (int i = 0; i < selectedItems.size(); i++)
      positions[i] = ((TrackKey) selectedItems.get(i)).index;
    return positions;
  }

  /**
   * Needs at least one selection, since get(0) on an empty list throws IndexOutOfBoundsException;
   * the action mode calls it only when the count is 1.
   */
  public final int getFirstSelectedPosition() {
    return ((TrackKey) selectedItems.get(0)).index;
  }

  @Override
  public final int getPositionForSection(int section) {
    // Without an indexer (sections disabled or no cursor yet), every section maps to position 0.
    if (sectionIndexer != null) {
      return sectionIndexer.getPositionForSection(section);
    }
    return 0;
  }

  @Override
  public final int getSectionForPosition(int position) {
    if (sectionIndexer != null){
      return sectionIndexer.getSectionForPosition(position);
    }
    return 0;
  }

  @Override
  public final Object[] getSections() {
    Object[] sections;
    if (sectionIndexer != null) {
      sections = sectionIndexer.getSections();
      // A single blank section stands in for a missing array, so callers never get null.
      if (sections == null) {
        return new String[] { " " };
      }
      return sections;
    }
    return new String[] { " " };
  }

  @Override
  public final View newView(Context context, Cursor cursor,
                            ViewGroup parent) {
    // The row layout comes from the theme, and its views and drawables are stored in a holder so
    // bindView needs no lookups.
    View itemView = fragment.theme.inflateListItem(parent);
    ComposerViewHolder holder = new ComposerViewHolder((byte) 0);
    holder.selectedBackground = fragment.theme.getSelectedBackground();
    holder.normalBackground = fragment.theme.getNormalBackground();
    holder.titleView = ((TextView) itemView.findViewById(theme.titleId));
    holder.subtitleView = ((TextView) itemView.findViewById(theme.subtitleId));
    holder.artView = ((ImageView) itemView.findViewById(theme.artId));
    holder.iconView = ((ImageView) itemView.findViewById(theme.iconId));
    if (!fragment.artistInfoEnabled) {
      holder.iconView.setVisibility(View.GONE);
    }
    holder.playIcon = ((ImageView) itemView.findViewById(theme.playIconId));
    holder.queueIcon = ((ImageView) itemView.findViewById(theme.queueIconId));
    holder.iconBackground = fragment.theme.getMenuButtonBackground();
    // Each row gets its own handler, which serves both as the popup's click listener and as the
    // row's menuData.
    ArtistMenuHandler menuHandler = new ArtistMenuHandler(fragment, (byte)0);
    holder.menuData = menuHandler;
    PopupMenuHelper popupMenuHelper = PopupMenuHelper.create(context,
      holder.playIcon);
    popupMenuHelper.setOnMenuItemClickListener(menuHandler);
    holder.playIcon.setOnClickListener(
      new ActionModeClickListener(this, popupMenuHelper, menuHandler));
    // Touch hotspots are wired only from API 21, the level at which Drawable.setHotspot exists.
    if (Build.VERSION.SDK_INT >= 21) {
      itemView.setOnTouchListener(new HotspotTouchListener(this));
    }
    itemView.setTag(holder);
    return itemView;
  }

  @Override
  public final Cursor swapCursor(Cursor cursor) {
    if (cursor != null) {
      // getColumnIndexOrThrow throws IllegalArgumentException if the loader's projection lacks any
      // of these columns.
      this.idColumn = cursor.getColumnIndexOrThrow("_id");
      this.composerColumn = cursor.getColumnIndexOrThrow("composer");
      this.trackCountColumn = cursor.getColumnIndexOrThrow("NUMBER_TRACKS");
      // When sections are enabled, the indexer is reused across cursors and created on first use;
      // when they are disabled it is dropped. A null cursor leaves the columns and the indexer as
      // they were.
      if (this.sectionsEnabled)
        if (this.sectionIndexer != null) {
          this.sectionIndexer.changeCursor(cursor);
        } else {
          this.sectionIndexer = new AlphabetSectionIndexer(
            cursor, this.composerColumn, this.alphabet);
        }
      else
        this.sectionIndexer = null;
    }
    return super.swapCursor(cursor);
  }
}
