/*
 * Binds artist cursor rows to square grid cells and tracks multi-selection as a list of TrackKey
 * (position, id) pairs. It also backs fast scrolling with an optional alphabet section indexer.
 * The cursor's column indices and the indexer are refreshed in swapCursor before rows are bound.
 * Each cell's ArtistMenuItemListener is refreshed on every bind, so its popup menu acts on the row
 * currently shown.
 */
package com.music.playerpro.mp3players.artist;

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

/**
 * Cursors must be replaced through swapCursor, because changeCursor always throws.
 */
final class ArtistCursorAdapter extends android.support.v4.widget.SimpleCursorAdapter implements SectionIndexer {
   final ArtistsFragment host;
   private final String alphabet;
   private int idColumnIndex;
   private AlphabetSectionIndexer sectionIndexer;
   private final DisplayOptions artworkCache;
   private int artworkSize;
   private final Drawable placeholderDrawable;
   private boolean indexerEnabled;
   private final IntentHandler artworkActivity;
   /**
    * Holds the keys in insertion order, so getSelectedIds and getSelectedPositions return matching
    * entries at the same index.
    */
   private ArrayList selectedItems;
   private final String unknownArtistName;
   private boolean multiSelectMode;
   private int artistColumnIndex;

   public ArtistCursorAdapter(ArtistsFragment fragment, String[] from, int[] to) {
      super(fragment.activity, R.layout.list_item_icon, null, from, to);
      this.host = fragment;
      this.artworkActivity = (IntentHandler)fragment.activity;
      this.unknownArtistName = fragment.activity.getString(R.string.unknown_artist_name);
      this.alphabet = fragment.activity.getString(R.string.fast_scroll_alphabet);
      this.placeholderDrawable = fragment.themeIcons.getNowPlayingIndicator();
      this.artworkCache = fragment.themeIcons.getDisplayOptions();
      this.artworkSize = ArtworkDefaults.getCellSize(fragment.activity);
      this.selectedItems = new ArrayList();
   }

   /**
    * Same setup as the other constructor, except that it passes flags 0 to the SimpleCursorAdapter
    * constructor that takes flags.
    */
   public ArtistCursorAdapter(ArtistsFragment fragment, String[] from, int[] to, byte marker) {
      super(fragment.activity, R.layout.list_item_icon, null, from, to, 0);
      this.host = fragment;
      this.artworkActivity = (IntentHandler)fragment.activity;
      this.unknownArtistName = fragment.activity.getString(R.string.unknown_artist_name);
      this.alphabet = fragment.activity.getString(R.string.fast_scroll_alphabet);
      this.placeholderDrawable = fragment.themeIcons.getNowPlayingIndicator();
      this.artworkCache = fragment.themeIcons.getDisplayOptions();
      this.artworkSize = ArtworkDefaults.getCellSize(fragment.activity);
      this.selectedItems = new ArrayList();
   }

   /**
    * Toggles membership: ArrayList.remove returns false when no equal key is present, and in that
    * case the key is appended.
    */
   public void toggleItem(int position, long id) {
      TrackKey key = new TrackKey(position, id);
      if(!this.selectedItems.remove(key)) {
         this.selectedItems.add(key);
      }

      this.notifyDataSetChanged();
   }

   /**
    * Takes effect at the next swapCursor, which creates, reuses or drops the indexer.
    */
   public void setIndexerEnabled(boolean enabled) {
      this.indexerEnabled = enabled;
   }

   /**
    * The two arrays are read in parallel, so ids needs at least positions.length entries. The
    * whole batch triggers only one redraw.
    */
   public void toggleItems(int[] positions, long[] ids) {
      for(int index = 0; index < positions.length; ++index) {
         TrackKey key = new TrackKey(positions[index], ids[index]);
         if(!this.selectedItems.remove(key)) {
            this.selectedItems.add(key);
         }
      }

      this.notifyDataSetChanged();
   }

   public boolean isMultiSelectMode() {
      return this.multiSelectMode;
   }

   public int getSelectedCount() {
      return this.selectedItems.size();
   }

   /**
    * Leaving multi-select mode also clears the selection, so the next action mode starts empty.
    */
   public void setMultiSelectMode(boolean enabled) {
      if(enabled) {
         this.multiSelectMode = true;
         this.notifyDataSetChanged();
      } else {
         this.multiSelectMode = false;
         this.selectedItems.clear();
         this.notifyDataSetChanged();
      }

   }

   @Override
   public void bindView(View view, Context context, Cursor cursor) {
      ArtistViewHolder holder = (ArtistViewHolder)view.getTag();
      String artist = cursor.getString(this.artistColumnIndex);
      boolean unknownArtist = MusicUtils.isUnknown(artist);
      String displayName;
      if(unknownArtist) {
         displayName = this.unknownArtistName;
      } else {
         displayName = artist;
      }

      holder.titleView.setText(displayName);
      long artistId = cursor.getLong(this.idColumnIndex);
      holder.artistId = artistId;
      // Artwork is looked up only for known artists, and only when the host allows artist art.
      // Every other case shows the host's defaultArt.
      if(!unknownArtist && this.host.allowArtistArt) {
         ArtworkDrawable artwork = ArtworkCache.getArtwork(context, Long.valueOf(artistId), artist, this.host.artSize, this.host.artSize);
         if(artwork.drawable == null) {
            holder.iconView.setImageDrawable(this.host.defaultArt);
            // No drawable but a fetch needed, with showAll set: ask for the art to be fetched
            // again rather than leave the default for good.
            if(artwork.fetchNeeded && this.host.showAll) {
               Intent intent = new Intent();
               intent.setAction("com.music.playerpro.mp3players.artistartupdate");
               intent.putExtra("artist", artist);
               intent.putExtra("artistid", artistId);
               this.artworkActivity.handleIntent(intent);
            }
         } else {
            holder.iconView.setImageDrawable(artwork.drawable);
         }

         holder.selected = true;
      } else {
         holder.iconView.setImageDrawable(this.host.defaultArt);
         holder.selected = true;
      }

      // A row counts as selected only when both its current cursor position and its id match a
      // stored key.
      if(this.multiSelectMode && this.selectedItems.contains(new TrackKey(cursor.getPosition(), artistId))) {
         holder.queueIcon.setSelected(true);
         holder.playIcon.setSelected(true);
         holder.playIcon.setClickable(false);
      } else {
         holder.queueIcon.setSelected(false);
         holder.playIcon.setSelected(false);
         holder.playIcon.setClickable(true);
      }

      holder.clickState.artistId = artistId;
      holder.clickState.position = cursor.getPosition();
      holder.clickState.artistName = artist;
      holder.clickState.unknownArtist = unknownArtist;
      // Only the row whose id equals the host's playExtraId shows the indicator drawable. Every
      // other cell has it cleared, because recycled views may still carry it.
      if(this.host.playExtraId == artistId) {
         holder.artView.setImageDrawable(this.placeholderDrawable);
      } else {
         holder.artView.setImageDrawable((Drawable)null);
      }

   }

   public long[] getSelectedIds() {
      long[] ids = new long[this.selectedItems.size()];

      for(int index = 0; index < this.selectedItems.size(); ++index) {
         ids[index] = ((TrackKey)this.selectedItems.get(index)).id;
      }

      return ids;
   }

   @Override
   public void changeCursor(Cursor cursor) {
      throw new RuntimeException();
   }

   public int[] getSelectedPositions() {
      int[] positions = new int[this.selectedItems.size()];

      for(int index = 0; index < this.selectedItems.size(); ++index) {
         positions[index] = ((TrackKey)this.selectedItems.get(index)).index;
      }

      return positions;
   }

   /**
    * Throws IndexOutOfBoundsException when nothing is selected, so callers need at least one
    * selected item.
    */
   public int getFirstSelectedPosition() {
      return ((TrackKey)this.selectedItems.get(0)).index;
   }

   @Override
   public int getPositionForSection(int section) {
      int position;
      if(this.sectionIndexer != null) {
         position = this.sectionIndexer.getPositionForSection(section);
      } else {
         position = 0;
      }

      return position;
   }

   @Override
   public int getSectionForPosition(int position) {
      int section;
      if(this.sectionIndexer != null) {
         section = this.sectionIndexer.getSectionForPosition(position);
      } else {
         section = 0;
      }

      return section;
   }

   @Override
   public Object[] getSections() {
      // Falls back to a single blank section when there is no indexer or it returns null, so the
      // fast scroller always receives an array.
      Object[] sections;
      if(this.sectionIndexer != null) {
         sections = this.sectionIndexer.getSections();
         if(sections == null) {
            sections = new String[]{" "};
         }
      } else {
         sections = new String[]{" "};
      }

      return sections;
   }

   @Override
   public View newView(Context context, Cursor cursor, ViewGroup parent) {
      View view = this.host.themeIcons.inflateGridItem(parent);
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      layoutParams.width = this.artworkSize;
      layoutParams.height = this.artworkSize;
      ArtistViewHolder holder = new ArtistViewHolder((byte)0);
      holder.titleView = (TextView)view.findViewById(this.artworkCache.titleId);
      holder.titleView.setWidth(this.host.artSize);
      holder.artView = (ImageView)view.findViewById(this.artworkCache.artId);
      holder.iconView = (ImageView)view.findViewById(this.artworkCache.iconId);
      holder.playIcon = (ImageView)view.findViewById(this.artworkCache.playIconId);
      ArtistMenuItemListener menuListener = new ArtistMenuItemListener(this.host, (byte)0);
      holder.clickState = menuListener;
      PopupMenuHelper menuHelper = PopupMenuHelper.create(context, holder.playIcon);
      menuHelper.setOnMenuItemClickListener(menuListener);
      holder.playIcon.setOnClickListener(new ArtistPlayClickListener(this, menuHelper, menuListener));
      holder.queueIcon = (ImageView)view.findViewById(this.artworkCache.queueIconId);
      // Drawable.setHotspot needs API 21, so older devices get no touch listener.
      if(Build.VERSION.SDK_INT >= 21) {
         holder.queueIcon.setOnTouchListener(new ArtistTouchListener(this));
      }

      view.setTag(holder);
      return view;
   }

   @Override
   public Cursor swapCursor(Cursor cursor) {
      // A null cursor keeps the old column indices and indexer. The indices are read before
      // super.swapCursor, so later binds use the new cursor's columns.
      if(cursor != null) {
         String filter = this.host.sourceFilter;
         this.idColumnIndex = cursor.getColumnIndexOrThrow("_id");
         this.artistColumnIndex = cursor.getColumnIndexOrThrow("artist");
         if(this.indexerEnabled) {
            if(this.sectionIndexer != null) {
               this.sectionIndexer.changeCursor(cursor);
            } else {
               this.sectionIndexer = new AlphabetSectionIndexer(cursor, this.artistColumnIndex, this.alphabet);
            }
         } else {
            this.sectionIndexer = null;
         }
      }

      return super.swapCursor(cursor);
   }
}
