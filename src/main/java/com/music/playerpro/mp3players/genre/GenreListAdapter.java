/*
 * Binds rows from a MediaStore genre cursor to list items and keeps the multi-select state for the
 * genre list. A row shows the genre name, or a localized label for the unknown genre, plus a song
 * count cached in the fragment and artwork from ArtworkCache or the fragment's placeholder.
 * Selections are TrackKey pairs of list position and genre id; listeners toggle them, and the
 * action mode callback reads them back as position and id arrays. swapCursor refreshes the column
 * indexes and the optional alphabet index whenever a new cursor arrives.
 */
package com.music.playerpro.mp3players.genre;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.MediaStore;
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
import com.music.playerpro.mp3players.menu.PopupMenuHelper;

import java.util.ArrayList;

final class GenreListAdapter extends android.support.v4.widget.SimpleCursorAdapter
   implements SectionIndexer
{
   /**
    * Column indexes into the current cursor, set in swapCursor and read in bindView, so a cursor
    * must pass through swapCursor before rows are bound.
    */
   private int idColumn;
   private int nameColumn;
   private AlphabetSectionIndexer sectionIndexer;
   /**
    * Set by enableSectionIndex; it takes effect at the next swapCursor, which builds or reuses the
    * alphabet indexer only while it is true.
    */
   private boolean sectionsEnabled;

   /**
    * Selected rows as TrackKey (position, id) pairs in toggle order; getFirstSelectedPosition
    * reads the first entry.
    */
   private final ArrayList selectedItems;
   /**
    * While false, bindView draws every row unselected; turning it off also empties the selected
    * list.
    */
   private boolean selectionMode;

   private final com.music.playerpro.mp3players.artwork.IntentHandler artworkHost;
   private final String alphabet;
   private final Resources resources;
   private final com.music.playerpro.mp3players.widget2.ListStyle preferences;
   private final String unknownGenreName;
   /**
    * Reused by bindView for every row to build the song count text without allocating a new
    * builder or argument array.
    */
   private final StringBuilder textBuilder = new StringBuilder();
   private final Object[] formatArgs = new Object[1];

   final GenreListFragment fragment;

   /**
    * Both constructors start without a cursor, cast the fragment's activity to the artwork
    * IntentHandler, and load the unknown-genre label and the fast-scroll alphabet; they differ
    * only in passing flags through.
    */
   public GenreListAdapter(
         GenreListFragment obj, String[] groupLookup, int[] elementLookup)
   {
      super(obj.activity, R.layout.list_item_icon, null, groupLookup, elementLookup);

      this.fragment = obj;

      artworkHost = (com.music.playerpro.mp3players.artwork.IntentHandler)obj.activity;
      resources = obj.activity.getResources();

      unknownGenreName = obj.activity.getString(R.string.unknown_genre_name);
      alphabet = obj.activity.getString(R.string.fast_scroll_alphabet);

      this.preferences = obj.iconProvider.getListStyle();
      selectedItems = new ArrayList();
   }

   public GenreListAdapter(
         GenreListFragment obj, String[] groupLookup, int[] elementLookup, int flags)
   {
      super(obj.activity, R.layout.list_item_icon, null, groupLookup, elementLookup, flags);

      this.fragment = obj;

      artworkHost = (com.music.playerpro.mp3players.artwork.IntentHandler)obj.activity;
      resources = obj.activity.getResources();

      unknownGenreName = obj.activity.getString(R.string.unknown_genre_name);
      alphabet = obj.activity.getString(R.string.fast_scroll_alphabet);

      this.preferences = obj.iconProvider.getListStyle();
      selectedItems = new ArrayList();
   }

   @Override
   public final void bindView (View view, Context context, Cursor cursor)
   {
      // The holder is attached in newView, so every recycled row carries one.
      GenreViewHolder display = (GenreViewHolder)view.getTag();
      String name =
         cursor.getString(nameColumn);

      // Names that MusicUtils treats as unknown are shown under the localized label and skip the
      // artwork lookup and fetch below.
      boolean defaultQueue = MusicUtils.isUnknown(name);
      String displayName =
         defaultQueue ? unknownGenreName : name;
      display.titleView.setText(displayName);

      long rowId =
         cursor.getLong(idColumn);
      display.rowId = rowId;

      // Song counts are cached per genre id
      Integer countVal = (Integer)fragment.artCache.get(rowId);

      // The count is computed with the fragment's library filter the first time a genre id is
      // bound, then served from the cache; for example, a genre with id 7 and 12 songs is queried
      // once, and later binds reuse 12.
      if (countVal == null)
      {
         Long genreId = Long.valueOf(rowId);
         countVal = MusicUtils.getSongCount(fragment.activity, genreId.longValue(), fragment.libraryFilter);
         fragment.artCache.put(genreId, countVal);
      }

      if (countVal != null)
      {
         // The builder is cleared before each row; for a count of 1 or 12, the Nsongs plural
         // resource picks the matching form and formats the count into it.
         textBuilder.delete(0, textBuilder.length());
         formatArgs[0] = countVal;
         textBuilder.append(resources.getQuantityString(R.plurals.Nsongs, countVal.intValue(), formatArgs));
         display.subtitleView.setText(textBuilder.toString());
      }
      else
         display.subtitleView.setText("");

      // A row counts as selected only in selection mode and only when a key equal to its current
      // position and id is stored.
      boolean isSelected =
         selectionMode && selectedItems.contains( new TrackKey(cursor.getPosition(), rowId) );

      // Selected rows get the selected background, lose the menu button background on the play
      // icon and show the queue icon; unselected rows reverse all three.
      if (isSelected)
      {
         view.setBackgroundDrawable(display.selectedBackground);
         display.playIcon.setBackgroundDrawable(null);
         display.queueIcon.setVisibility(View.VISIBLE);
      }
      else
      {
         view.setBackgroundDrawable(display.normalBackground);
         display.playIcon.setBackgroundDrawable(display.artwork);
         display.queueIcon.setVisibility(View.GONE);
      }

      // Starts from the placeholder built by the background load task; only real art found below
      // replaces it.
      Drawable art =
         fragment.placeholderArt;

      if (!defaultQueue)
      {
         int iconWidth =
            fragment.artworkSize;
         int iconHeight =
            fragment.artworkSize;
         Long genreId = Long.valueOf(rowId);

         // Art is requested square, at the fragment's artworkSize on both sides.
         ArtworkDrawable drawable =
            ArtworkCache.getGenreArt(context, genreId, name, iconWidth, iconHeight);

         art =
            drawable.drawable != null ? drawable.drawable : art;

         // No drawable, the fetchNeeded flag set and artwork shown: asks the activity to fetch art
         // through an update intent with the name and id.
         if (drawable.drawable == null && drawable.fetchNeeded && fragment.showArtwork)
         {
            Intent i = new Intent();
            i.setAction("com.music.playerpro.mp3players.genreartupdate");
            i.putExtra("genre", name);
            i.putExtra("genreid", rowId);

            artworkHost.handleIntent(i);
         }
      }

      display.iconView.setImageDrawable(art);

      // The popup menu holder gets this row's id, position and name, and its isSelected flag is
      // set to whether the row is the unknown genre.
      display.menuHolder.genreId = rowId;
      display.menuHolder.position = cursor.getPosition();
      display.menuHolder.genreName = name;
      display.menuHolder.isSelected = defaultQueue;
   }

   @Override
   public final void changeCursor(Cursor cursor)
   {
      // Calling this always throws; cursors enter through swapCursor, which also updates the
      // column indexes and the section index.
      throw new RuntimeException();
   }

   public final void enableSectionIndex()
   {
      sectionsEnabled = true;
   }

   /**
    * Requires at least one selection; with an empty list, get(0) throws IndexOutOfBoundsException.
    */
   public final int getFirstSelectedPosition()
   {
      TrackKey key = (TrackKey)selectedItems.get(0);
      return key.index;
   }

   /**
    * Ids come out in the same order as getSelectedPositions, so index i of both arrays describes
    * the same row.
    */
   public final long[] getSelectedIds()
   {
      long[] selectedIds = new long[selectedItems.size()];

      for (int i = 0; i < selectedItems.size(); i++)
      {
         TrackKey key =
            (TrackKey)selectedItems.get(i);
         selectedIds[i] = key.id;
      }

      return selectedIds;
   }

   public final int getSelectedCount()
   {
      return selectedItems.size();
   }

   public final int[] getSelectedPositions()
   {
      int[] positions = new int[selectedItems.size()];

      for (int i = 0; i < selectedItems.size(); i++)
      {
         TrackKey item =
            (TrackKey)selectedItems.get(i);
         positions[i] = item.index;
      }

      return positions;
   }

   @Override
   public final int getPositionForSection(int section)
   {
      // Without an indexer (sections disabled or no cursor yet), every section maps to position 0
      // and every position to section 0.
      int position = 0;
      if (sectionIndexer != null)
         position = sectionIndexer.getPositionForSection(section);

      return position;
   }

   @Override
   public final int getSectionForPosition(int position)
   {
      int section = 0;
      if (sectionIndexer != null)
         section = sectionIndexer.getSectionForPosition(position);

      return section;
   }

   @Override
   public final Object[] getSections()
   {
      Object[] sectionData =
            sectionIndexer != null ? sectionIndexer.getSections() : null;

      // A single blank section is returned when there is no index, so callers never get null.
      if (sectionData == null)
         sectionData = new String[]{" "};

      return sectionData;
   }

   public final boolean isSelectionMode()
   {
      return selectionMode;
   }

   @Override
   public final View newView(Context context, Cursor cursor, ViewGroup parent)
   {
      // The row layout comes from the icon provider, and every view id is taken from its list
      // style.
      View view =
         fragment.iconProvider.inflateListItem(parent);
      GenreViewHolder display =
         new GenreViewHolder();

      display.selectedBackground = fragment.iconProvider.getSelectedBackground();
      display.normalBackground = fragment.iconProvider.getNormalBackground();
      display.titleView = (TextView)view.findViewById(preferences.titleId);
      display.subtitleView = (TextView)view.findViewById(preferences.subtitleId);
      display.artView = (ImageView)view.findViewById(preferences.artId);

      // The separate art view is hidden; genre art is drawn in iconView instead.
      display.artView.setVisibility(View.GONE);

      display.iconView = (ImageView)view.findViewById(preferences.iconId);
      display.artwork = fragment.iconProvider.getMenuButtonBackground();
      display.playIcon = (ImageView)view.findViewById(preferences.playIconId);
      display.queueIcon = (ImageView)view.findViewById(preferences.queueIconId);
      // Each row owns one menu holder, shared by its popup menu and its icon click listener;
      // bindView rewrites the holder's fields whenever the row is reused.
      display.menuHolder = new GenreMenuSelection(fragment);

      PopupMenuHelper manager =
         PopupMenuHelper.create(context, display.playIcon);

      manager.setOnMenuItemClickListener(display.menuHolder);
      display.playIcon.setOnClickListener(
         new GenreIconClickListener(this, manager, display.menuHolder)
      );

      // Touch hotspot tracking is attached only on API 21 and later, where Drawable.setHotspot
      // exists.
      if (Build.VERSION.SDK_INT >= 21)
         view.setOnTouchListener(new GenreTouchListener(this));

      view.setTag(display);
      return view;
   }

   @Override
   public final Cursor swapCursor(Cursor cursor)
   {
      // A null cursor, as on loader reset, skips the index updates and keeps the old indexer; only
      // a real cursor refreshes the columns.
      if (cursor != null)
      {
         idColumn =
            cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres._ID);
         nameColumn =
            cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME);

         // An existing indexer is pointed at the new cursor instead of being rebuilt; with
         // sections disabled, the indexer is dropped.
         if (sectionsEnabled)
         {
            if (sectionIndexer != null)
               sectionIndexer.changeCursor(cursor);
            else
            {
               sectionIndexer =
                  new AlphabetSectionIndexer(cursor, nameColumn, alphabet);
            }
         }
         else
            sectionIndexer = null;
      }

      return super.swapCursor(cursor);
   }

   /**
    * Entering keeps the current selections and leaving clears them; both redraw so the backgrounds
    * match.
    */
   public final void setSelectionMode(boolean mode)
   {
      if (mode)
      {
         selectionMode = true;
         notifyDataSetChanged();
      }
      else
      {
         selectionMode = false;
         selectedItems.clear();
         notifyDataSetChanged();
      }
   }

   public final void toggleSelection(int position, long rowId)
   {
      // Toggling relies on TrackKey equality: an equal stored key is removed, otherwise the key is
      // added; for example, toggling (3, 42) twice leaves the list unchanged.
      TrackKey value = new TrackKey(position, rowId);
      boolean removed =
         selectedItems.remove(value);

      if (!removed)
         selectedItems.add(value);

      notifyDataSetChanged();
   }

   /**
    * Applies the same toggle to each pair, then redraws once; ids must be at least as long as
    * positions, or ids[i] throws.
    */
   public final void toggleSelections(int[] positions, long[] ids)
   {
      for (int i = 0; i < positions.length; i++)
      {
         TrackKey value = new TrackKey(positions[i], ids[i]);
         boolean removed =
            selectedItems.remove(value);

         if (!removed)
            selectedItems.add(value);
      }

      notifyDataSetChanged();
   }
}
