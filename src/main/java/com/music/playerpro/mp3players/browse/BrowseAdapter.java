/*
 * Binds a browse cursor of parent folders, folders, album folders and audio files to
 * theme-inflated list rows. It also keeps a selection model of (position, id) keys: audio files go
 * in one list and every other row type in the other. swapCursor caches the column indices that
 * bindView reads, so a cursor must arrive through swapCursor, and changeCursor is refused. newView
 * builds one BrowseViewHolder per row, with a popup menu opened by an ActionClickListener;
 * bindView then refreshes that holder's click info, backgrounds, texts and icons from the
 * fragment's shared drawables and the artwork cache.
 */
package com.music.playerpro.mp3players.browse;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.TrackKey;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.artwork.ArtworkBitmap;
import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.IntentHandler;
import com.music.playerpro.mp3players.menu.PopupMenuHelper;
import com.music.playerpro.mp3players.widget2.ListStyle;

import java.util.ArrayList;

final class BrowseAdapter extends SimpleCursorAdapter {
   /**
    * bindView draws checked states only while this is true, and turning it off through
    * setSelectionMode also empties both lists.
    */
   private boolean inSelectionMode;
   /**
    * One-slot argument array, reused for the plural song-count format so that binding a folder row
    * does not allocate a new array.
    */
   private final Object[] quantityArgs = new Object[1];

   // selection model, managed from within this adapter
   private final ArrayList checkedFiles;
   /**
    * Keys of checked rows that are not audio files, in the order they were checked;
    * getFirstCheckedPosition looks here first.
    */
   private final ArrayList checkedFolders;

   // reused buffer for the song count text
   private final StringBuilder textBuilder = new StringBuilder();

   // cached theme values, accessed during view binding
   private final Drawable playingIcon;

   // host activity, receives album art update requests
   private final IntentHandler host;

   private final Resources resources;
   private final String unknownTitle;
   private final String unknownArtist;

   private final int normalTextColor;
   private final int playingTextColor;

   // cursor column indices used during binding
   private int idColumn;
   private int dataColumn;
   private int fileTypeColumn;
   private int fileNameColumn;
   private int durationColumn;
   private int trackCountColumn;
   private int albumIdColumn;
   private int artistColumn;

   // view ids of the list item layout, from the theme
   private final ListStyle viewConfig;

   /**
    * Supplies the shared icons, thumbnail sizes, highlight path and action-mode state used while
    * binding.
    */
   final FolderBrowserFragment owner;

   /**
    * Passes a null cursor to the superclass; rows only appear once a cursor is given to
    * swapCursor, which also fills the column indices.
    */
   public BrowseAdapter(FolderBrowserFragment fragment, String[] from, int[] to) {
      super(fragment.activity, R.layout.list_item_icon, null, from, to);
      this.owner = fragment;

      this.host = (IntentHandler)fragment.activity;
      this.resources = fragment.activity.getResources();
      this.unknownArtist = fragment.activity.getString(R.string.unknown_artist_name);
      this.unknownTitle = fragment.activity.getString(R.string.unknown_title_name);
      this.playingIcon = fragment.iconProvider.getNowPlayingIndicator();
      this.normalTextColor = fragment.iconProvider.getPrimaryTextColor();
      this.playingTextColor = fragment.iconProvider.getHighlightTextColor();
      this.viewConfig = fragment.iconProvider.getListStyle();

      // selection model
      this.checkedFolders = new ArrayList();
      this.checkedFiles = new ArrayList();
   }

   /**
    * Same setup as the other constructor, but it passes flags 0, so the superclass registers no
    * content observer and does no auto-requery.
    */
   public BrowseAdapter(FolderBrowserFragment fragment, String[] from, int[] to, byte unused) {
      super(fragment.activity, R.layout.list_item_icon, null, from, to, 0);
      this.owner = fragment;

      this.host = (IntentHandler)fragment.activity;
      this.resources = fragment.activity.getResources();
      this.unknownArtist = fragment.activity.getString(R.string.unknown_artist_name);
      this.unknownTitle = fragment.activity.getString(R.string.unknown_title_name);
      this.playingIcon = fragment.iconProvider.getNowPlayingIndicator();
      this.normalTextColor = fragment.iconProvider.getPrimaryTextColor();
      this.playingTextColor = fragment.iconProvider.getHighlightTextColor();
      this.viewConfig = fragment.iconProvider.getListStyle();

      // selection model
      this.checkedFolders = new ArrayList();
      this.checkedFiles = new ArrayList();
   }

   /**
    * Reads the row's FILE_TYPE at position, then flips its key. If list.remove finds an equal
    * TrackKey the key is removed, otherwise it is appended. AUDIO_FILE rows go to checkedFiles;
    * every other type, PARENT_FOLDER included, goes to checkedFolders. With no cursor, nothing
    * changes and no redraw is requested.
    */
   public final void toggleItem(int position, long id) {
      Cursor cursor = this.getCursor();
      if (cursor != null) {
         cursor.moveToPosition(position);
         String fileType = cursor.getString(this.fileTypeColumn);
         TrackKey key = new TrackKey(position, id);
         ArrayList list;
         if ("AUDIO_FILE".equals(fileType)) {
            list = this.checkedFiles;
         } else {
            list = this.checkedFolders;
         }

         if (!list.remove(key)) {
            list.add(key);
         }

         this.notifyDataSetChanged();
      }
   }

   public final boolean isSelectionMode() {
      return this.inSelectionMode;
   }

   public final int getCheckedCount() {
      int fileCount = this.checkedFiles.size();
      int folderCount = this.checkedFolders.size();
      return fileCount + folderCount;
   }

   /**
    * Flips each (position, id) pair in checkedFolders without reading FILE_TYPE, so the caller
    * decides which list is used. ids must be at least as long as positions, or the loop throws
    * ArrayIndexOutOfBoundsException. One redraw follows the whole batch.
    */
   public final void toggleFolders(int[] positions, long[] ids) {
      for(int i = 0; i < positions.length; ++i) {
         TrackKey key = new TrackKey(positions[i], ids[i]);
         if (!this.checkedFolders.remove(key)) {
            this.checkedFolders.add(key);
         }
      }

      this.notifyDataSetChanged();
   }

   /**
    * Same pairwise flip as toggleFolders, applied to checkedFiles.
    */
   public final void toggleFiles(int[] positions, long[] ids) {
      for(int i = 0; i < positions.length; ++i) {
         TrackKey key = new TrackKey(positions[i], ids[i]);
         if (!this.checkedFiles.remove(key)) {
            this.checkedFiles.add(key);
         }
      }

      this.notifyDataSetChanged();
   }

   @Override
   public final void bindView(View view, Context context, Cursor cursor) {
      // retrieve our ViewHolder
      BrowseViewHolder holder = (BrowseViewHolder)view.getTag();
      // The key pairs cursor position with the row id, the same pair toggleItem records, so a
      // check only matches when both agree.
      int position = cursor.getPosition();
      long id = cursor.getLong(this.idColumn);
      TrackKey key = new TrackKey(position, id);
      boolean selectionMode = this.inSelectionMode;
      boolean checked = false;
      if (selectionMode) {
         // A row counts as checked if its key is in either list. Outside selection mode, every row
         // renders unchecked.
         checked = !this.checkedFolders.contains(key) && !this.checkedFiles.contains(key) ? false : true;
      }

      // Checked rows drop the menu-button background from the play icon; unchecked rows put
      // holder.albumArt back.
      if (checked) {
         view.setBackgroundDrawable(holder.selectedBackground);
         holder.playIcon.setBackgroundDrawable((Drawable)null);
      } else {
         view.setBackgroundDrawable(holder.normalBackground);
         holder.playIcon.setBackgroundDrawable(holder.albumArt);
      }

      String fileName = cursor.getString(this.fileNameColumn);
      boolean unknownName = MusicUtils.isUnknown(fileName);
      String title;
      if (unknownName) {
         title = this.unknownTitle;
      } else {
         title = fileName;
      }

      holder.titleView.setText(title);
      String fileType = cursor.getString(this.fileTypeColumn);
      // Reset on every bind because row views are recycled; only ALBUM_FOLDER rows set a real id
      // further down.
      holder.albumId = -1L;
      // Rewrites the row's MenuItemClickListener so the popup acts on this row's position,
      // unknown-name flag and type.
      holder.clickInfo.position = position;
      holder.clickInfo.flag = unknownName;
      holder.clickInfo.type = fileType;
      if (!"PARENT_FOLDER".equals(fileType)) {
         // Whole seconds. For example, 61500 gives 61, and anything under 1000 gives 0, which is
         // shown as empty text.
         long seconds = cursor.getLong(this.durationColumn) / 1000L;
         if (seconds == 0L) {
            holder.durationView.setText("");
         } else {
            holder.durationView.setText(MusicUtils.makeTimeString(context, seconds));
         }

         holder.playIcon.setVisibility(View.VISIBLE);
      } else {
         holder.durationView.setText("");
         // INVISIBLE hides the play icon but keeps its space, so the parent row stays aligned
         // with the others. GONE elsewhere removes the view from layout.
         holder.playIcon.setVisibility(View.INVISIBLE);
      }

      // Non-audio rows hide the queue icon. PARENT_FOLDER rows skip the next block. Every other
      // folder type gets a count, a highlight check and a type-specific icon, and each of its
      // branches returns before the shared tail at the end.
      if (!"AUDIO_FILE".equals(fileType)) {
         holder.queueIcon.setVisibility(View.GONE);
         if (!"PARENT_FOLDER".equals(fileType)) {
            if (checked) {
               view.setBackgroundDrawable(holder.selectedBackground);
            } else {
               view.setBackgroundDrawable(holder.normalBackground);
            }

            int trackCount = cursor.getInt(this.trackCountColumn);
            // The reused builder is cleared first, so text from the previously bound row cannot
            // leak into this one.
            this.textBuilder.delete(0, this.textBuilder.length());
            this.quantityArgs[0] = trackCount;
            // trackCount chooses the plural form and also fills the format argument; for example,
            // 12 selects the plural text with 12 inserted.
            this.textBuilder.append(this.resources.getQuantityString(R.plurals.Nsongs, trackCount, this.quantityArgs));
            holder.subtitleView.setText(this.textBuilder.toString());
            String highlight = this.owner.highlightText;
            // The trailing slash makes the prefix match whole folder names only. For folder
            // /music/a, a highlight of /music/a/x.mp3 matches but /music/ab/x.mp3 does not.
            String folderPrefix = cursor.getString(this.dataColumn) + "/";
            // A null highlightText marks no folder as playing.
            if (highlight != null && highlight.startsWith(folderPrefix)) {
               holder.artView.setImageDrawable(this.playingIcon);
               holder.artView.setVisibility(View.VISIBLE);
               holder.titleView.setTextColor(this.playingTextColor);
            } else {
               holder.artView.setVisibility(View.GONE);
               holder.titleView.setTextColor(this.normalTextColor);
            }

            // Compilation folders show the song icon and never look up album art.
            if ("COMPIL_FOLDER".equals(fileType)) {
               holder.iconView.setImageDrawable(this.owner.songIcon);
               return;
            }

            if ("ALBUM_FOLDER".equals(fileType)) {
               long albumId = cursor.getLong(this.albumIdColumn);
               holder.albumId = albumId;
               // Art is requested as a thumbSize square for the album id read from the row.
               ArtworkBitmap artwork = ArtworkCache.getAlbumArt(context, albumId, this.owner.thumbSize, this.owner.thumbSize);
               Bitmap bitmap = artwork.bitmap;
               if (bitmap == null) {
                  // The update request is sent only when the bitmap is missing and the fetchNeeded flag
                  // is set. Otherwise the default art is shown with no request.
                  if (artwork.fetchNeeded) {
                     Intent intent = new Intent();
                     intent.setAction("com.music.playerpro.mp3players.albumartupdate");
                     intent.putExtra("albumid", albumId);
                     intent.putExtra("internet", this.owner.showHidden);
                     this.host.handleIntent(intent);
                  }

                  // Without a bitmap the row shows the default art, whether or not an update was
                  // requested.
                  holder.iconView.setImageDrawable(this.owner.defaultArt);
                  return;
               }

               // The rotated bitmap is layered between frameBack and frameFront, in that order, so
               // the thumbnail draws over the back frame and under the front one.
               Bitmap thumbnail = this.owner.rotateBitmap(bitmap);
               BitmapDrawable thumbnailDrawable = new BitmapDrawable(this.resources, thumbnail);
               // The thumbnail sits centred within its layer.
               thumbnailDrawable.setGravity(Gravity.CENTER);
               LayerDrawable framed = new LayerDrawable(new Drawable[]{this.owner.frameBack, thumbnailDrawable, this.owner.frameFront});
               // Only layer 1, the thumbnail, is inset: thumbOffsetLeft from the left and
               // thumbOffsetBottom from the bottom. The two frame layers fill the whole drawable.
               framed.setLayerInset(1, this.owner.thumbOffsetLeft, 0, 0, this.owner.thumbOffsetBottom);
               holder.iconView.setImageDrawable(framed);
               return;
            }

            if ("FOLDER".equals(fileType)) {
               holder.iconView.setImageDrawable(this.owner.folderIcon);
               return;
            }

            if ("UNKNOWN_ALBUM_FOLDER".equals(fileType)) {
               holder.iconView.setImageDrawable(this.owner.defaultArt);
               return;
            }

            // Any other folder type falls back to the folder icon.
            holder.iconView.setImageDrawable(this.owner.folderIcon);
            return;
         }

         // PARENT_FOLDER rows always get the normal background, even when checked, which overrides
         // the choice made above. They show the folder icon and no subtitle, then fall through to
         // clear the highlight.
         view.setBackgroundDrawable(holder.normalBackground);
         holder.iconView.setImageDrawable(this.owner.folderIcon);
         holder.subtitleView.setText("");
      } else {
         // Audio rows show a checked state with the pressed background and a visible queue icon,
         // not with the selected background.
         if (checked) {
            view.setBackgroundDrawable(holder.pressedBackground);
            holder.queueIcon.setVisibility(View.VISIBLE);
         } else {
            view.setBackgroundDrawable(holder.normalBackground);
            holder.queueIcon.setVisibility(View.GONE);
         }

         String artist = cursor.getString(this.artistColumn);
         if (MusicUtils.isUnknown(artist)) {
            holder.subtitleView.setText(this.unknownArtist);
         } else {
            holder.subtitleView.setText(artist);
         }

         long albumId = cursor.getLong(this.albumIdColumn);
         String path = cursor.getString(this.dataColumn);
         // Track art is requested as a listDimen square from the path and album id; a null
         // drawable falls back to the fragment's album icon.
         Drawable art = ArtworkCache.getTrackArt(context, path, albumId, this.owner.listDimen, this.owner.listDimen).drawable;
         if (art == null) {
            art = this.owner.albumIcon;
         }

         holder.iconView.setImageDrawable(art);
         // Exact path match, unlike the folder prefix test; a null highlightText never matches.
         if (path.equals(this.owner.highlightText)) {
            holder.artView.setImageDrawable(this.playingIcon);
            holder.artView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(this.playingTextColor);
            return;
         }
      }

      // Shared tail for parent-folder rows and for audio rows that are not playing.
      holder.artView.setVisibility(View.GONE);
      holder.titleView.setTextColor(this.normalTextColor);
   }

   /**
    * Disabling empties both lists, so a later enable starts with nothing checked; either way every
    * row rebinds.
    */
   public final void setSelectionMode(boolean enabled) {
      if (enabled) {
         this.inSelectionMode = true;
         this.notifyDataSetChanged();
      } else {
         this.inSelectionMode = false;
         this.checkedFolders.clear();
         this.checkedFiles.clear();
         this.notifyDataSetChanged();
      }
   }

   public final int getCheckedFolderCount() {
      return this.checkedFolders.size();
   }

   public final int getCheckedFileCount() {
      return this.checkedFiles.size();
   }

   /**
    * Ids come out in check order, so index i matches getCheckedFolderPositions()[i].
    */
   public final long[] getCheckedFolderIds() {
      int size = this.checkedFolders.size();
      long[] ids = new long[size];

      for(int i = 0; i < size; ++i) {
         ids[i] = ((TrackKey)this.checkedFolders.get(i)).id;
      }

      return ids;
   }

   public final int[] getCheckedFolderPositions() {
      int size = this.checkedFolders.size();
      int[] positions = new int[size];

      for(int i = 0; i < size; ++i) {
         positions[i] = ((TrackKey)this.checkedFolders.get(i)).index;
      }

      return positions;
   }

   /**
    * Ids come out in check order, so index i matches getCheckedFilePositions()[i].
    */
   public final long[] getCheckedFileIds() {
      int size = this.checkedFiles.size();
      long[] ids = new long[size];

      for(int i = 0; i < size; ++i) {
         ids[i] = ((TrackKey)this.checkedFiles.get(i)).id;
      }

      return ids;
   }

   public final int[] getCheckedFilePositions() {
      int size = this.checkedFiles.size();
      int[] positions = new int[size];

      for(int i = 0; i < size; ++i) {
         positions[i] = ((TrackKey)this.checkedFiles.get(i)).index;
      }

      return positions;
   }

   /**
    * Folders take precedence: it returns the position of the earliest-checked folder if there is
    * one, otherwise the earliest-checked file. With nothing checked it throws, so callers need
    * getCheckedCount() above 0.
    */
   public final int getFirstCheckedPosition() {
      if (this.checkedFolders.size() > 0) {
         return ((TrackKey)this.checkedFolders.get(0)).index;
      } else if (this.checkedFiles.size() > 0) {
         return ((TrackKey)this.checkedFiles.get(0)).index;
      } else {
         throw new IllegalStateException("No item is checked");
      }
   }

   /**
    * Runs once per inflated row and caches the theme backgrounds and child views by the ids in the
    * theme's ListStyle. Each row has its own MenuItemClickListener, shared by its popup and its
    * ActionClickListener and refreshed on every bindView.
    */
   @Override
   public final View newView(Context context, Cursor cursor, ViewGroup parent) {
      View view = this.owner.iconProvider.inflateListItem(parent);
      BrowseViewHolder holder = new BrowseViewHolder((byte)0);
      holder.selectedBackground = this.owner.iconProvider.getSelectedBackground();
      holder.pressedBackground = this.owner.iconProvider.getPressedBackground();
      holder.normalBackground = this.owner.iconProvider.getNormalBackground();
      holder.titleView = (TextView)view.findViewById(this.viewConfig.titleId);
      holder.subtitleView = (TextView)view.findViewById(this.viewConfig.subtitleId);
      holder.artView = (ImageView)view.findViewById(this.viewConfig.artId);
      holder.durationView = (TextView)view.findViewById(this.viewConfig.durationId);
      holder.iconView = (ImageView)view.findViewById(this.viewConfig.iconId);
      holder.playIcon = (ImageView)view.findViewById(this.viewConfig.playIconId);
      holder.queueIcon = (ImageView)view.findViewById(this.viewConfig.queueIconId);
      holder.albumArt = this.owner.iconProvider.getMenuButtonBackground();
      MenuItemClickListener menuListener = new MenuItemClickListener(this.owner, (byte)0);
      holder.clickInfo = menuListener;
      // The popup is anchored to the play icon, which also serves as the menu button.
      PopupMenuHelper popup = PopupMenuHelper.create(context, holder.playIcon);
      popup.setOnMenuItemClickListener(menuListener);
      holder.playIcon.setOnClickListener(new ActionClickListener(this, popup, menuListener));
      // move the ripple hotspot to the touch point
      if (Build.VERSION.SDK_INT >= 21) {
         view.setOnTouchListener(new TouchHotspotListener(this));
      }

      // bindView reads this holder back through getTag.
      view.setTag(holder);
      return view;
   }

   /**
    * Always throws, so that cursors can only arrive through swapCursor, which sets the column
    * indices.
    */
   @Override
   public final void changeCursor(Cursor cursor) {
      throw new RuntimeException("Not allowed to change cursor");
   }

   /**
    * getColumnIndexOrThrow throws IllegalArgumentException if any of the eight columns is missing,
    * before the superclass swap happens. A null cursor keeps the old indices and is passed
    * straight through.
    */
   @Override
   public final Cursor swapCursor(Cursor cursor) {

      // setup some indices for view binding
      if (cursor != null) {
         this.idColumn = cursor.getColumnIndexOrThrow("_id");
         this.dataColumn = cursor.getColumnIndexOrThrow("_data");
         this.fileNameColumn = cursor.getColumnIndexOrThrow("FILE_NAME");
         this.artistColumn = cursor.getColumnIndexOrThrow("artist");
         this.durationColumn = cursor.getColumnIndexOrThrow("duration");
         this.trackCountColumn = cursor.getColumnIndexOrThrow("NUMBER_TRACKS");
         this.fileTypeColumn = cursor.getColumnIndexOrThrow("FILE_TYPE");
         this.albumIdColumn = cursor.getColumnIndexOrThrow("album_id");
      }

      return super.swapCursor(cursor);
   }
}
