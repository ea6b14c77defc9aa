/*
 * Backs the artwork picker grid. setItems installs a list of AlbumArtItem candidates and a
 * thumbnail cache of the same size, and getView fills each cell with a thumbnail and a "width x
 * height" label. Thumbnails are decoded on the UI thread the first time a position is shown, then
 * kept in thumbnails so later rebinds reuse them. Each cell is tagged with its position.
 * ArtPickerItemClickListener reads that tag back and uses the package-visible items and picker
 * fields to hand the tapped file to the picker.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artwork.model.AlbumArtItem;

import java.io.File;
import java.util.List;

public final class ArtPickerAdapter extends BaseAdapter {
   /**
    * Receives taps, and its source value decides how thumbnails are decoded; setPicker can replace
    * it.
    */
   ActivityArtPicker picker;
   private Context context;
   List items;
   private Bitmap placeholder;
   /**
    * Indexed like items. A null slot means not yet decoded, and a failed decode stores
    * placeholder, so that position is not retried.
    */
   Bitmap[] thumbnails;
   private int labelWidth;
   private int itemSize;
   private StringBuilder labelBuilder;
   /**
    * One options object is shared by every decode, so inJustDecodeBounds must be false before each
    * full decode, or the call returns only sizes.
    */
   private android.graphics.BitmapFactory.Options decodeOptions;
   private String naLabel;

   public ArtPickerAdapter(Context context, ActivityArtPicker picker) {
      this.picker = picker;
      this.context = context;
      Resources resources = context.getResources();
      this.placeholder = BitmapFactory.decodeResource(resources, R.drawable.pickart_failed);
      // labelWidth is also the target width and height passed to every thumbnail decode.
      this.labelWidth = ArtworkDefaults.getArtSize(context);
      this.itemSize = ArtworkDefaults.getCellSize(context);
      this.labelBuilder = new StringBuilder();
      this.decodeOptions = new android.graphics.BitmapFactory.Options();
      // RGB_565 uses two bytes per pixel instead of four, which halves thumbnail memory.
      this.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
      this.naLabel = resources.getString(R.string.pickart_na);
   }

   public final void setPicker(ActivityArtPicker picker) {
      this.picker = picker;
   }

   /**
    * A null list gives an empty cache and a count of zero. The cache is rebuilt on each call, so
    * every earlier thumbnail is dropped.
    */
   public final void setItems(List newItems) {
      this.items = newItems;
      Bitmap[] cache;
      if (newItems == null) {
         cache = new Bitmap[0];
      } else {
         cache = new Bitmap[newItems.size()];
      }

      this.thumbnails = cache;
      this.notifyDataSetChanged();
   }

   public final int getCount() {
      int count;
      if (this.items != null) {
         count = this.items.size();
      } else {
         count = 0;
      }

      return count;
   }

   public final Object getItem(int position) {
      Object item;
      if (this.items != null) {
         item = (AlbumArtItem)this.items.get(position);
      } else {
          return null;
      }

      return item;
   }

   public final long getItemId(int position) {
      return (long)position;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      if (this.items == null) {
          return null;
      } else {
         ImageView icon;
         TextView label;
         if (convertView == null) {
            // New cells are made itemSize square and get the click listener once; recycled views
            // keep both.
            convertView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.art_picker_grid_item, parent, false);
            android.view.ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.width = this.itemSize;
            layoutParams.height = this.itemSize;
            convertView.setOnClickListener(new ArtPickerItemClickListener(this));
            icon = (ImageView)convertView.findViewById(R.id.icon);
            label = (TextView)convertView.findViewById(R.id.line1);
            label.setWidth(this.labelWidth);
         } else {
            icon = (ImageView)convertView.findViewById(R.id.icon);
            label = (TextView)convertView.findViewById(R.id.line1);
         }

         ((ProgressBar)convertView.findViewById(R.id.progress_circle)).setVisibility(View.GONE);
         // The click listener reads this tag to find the tapped item.
         convertView.setTag(position);
         AlbumArtItem item = (AlbumArtItem)this.items.get(position);
         Bitmap bitmap = this.thumbnails[position];
         if (bitmap != null) {
            icon.setImageBitmap(bitmap);
         } else {
            String path = item.getPath();
            File file = new File(path);
            if (file.exists()) {
               // For source 25421 or 35421 the path is decoded as an image file, using the
               // dimensions already stored on the item. Any other source reads embedded art bytes
               // from the path and records their real size on the item.
               if (picker.source != 25421 && picker.source != 35421) {
                  // Embedded artwork: read the bounds first so the item can show its real size
                  byte[] art = EmbeddedArtExtractor.getEmbeddedArt(this.context, path);
                  this.decodeOptions.inJustDecodeBounds = true;
                  BitmapFactory.decodeByteArray(art, 0, art.length, this.decodeOptions);
                  item.setWidth(this.decodeOptions.outWidth);
                  item.setHeight(this.decodeOptions.outHeight);
                  this.decodeOptions.inJustDecodeBounds = false;
                  // The full decode is scaled toward a labelWidth square, using the bounds just
                  // read.
                  bitmap = BitmapDecoder.decodeBytes(art, this.decodeOptions.outWidth, this.decodeOptions.outHeight, this.labelWidth, this.labelWidth, this.decodeOptions);
               } else {
                  this.decodeOptions.inJustDecodeBounds = false;
                  bitmap = BitmapDecoder.decodeFile(file, item.getWidth(), item.getHeight(), this.labelWidth, this.labelWidth, this.decodeOptions);
               }
            }

            // A missing file or a failed decode falls back to the placeholder, which is cached
            // like a real thumbnail.
            Bitmap shown = bitmap;
            if (bitmap == null) {
               shown = this.placeholder;
            }

            this.thumbnails[position] = shown;
            icon.setImageBitmap(shown);
         }

         // If either dimension is zero the size is unknown and the not-available text is shown;
         // otherwise a width of 600 and a height of 400 give "600 x 400".
         if (item.getWidth() == 0 || item.getHeight() == 0) {
            // The builder is reused across cells instead of building a new string buffer per bind.
            this.labelBuilder.delete(0, this.labelBuilder.length());
            this.labelBuilder.append(this.naLabel);
         }else{
            this.labelBuilder.delete(0, this.labelBuilder.length());
            this.labelBuilder.append(item.getWidth());
            this.labelBuilder.append(" x ");
            this.labelBuilder.append(item.getHeight());
         }
         label.setText(this.labelBuilder.toString());
         return convertView;
      }
   }
}
