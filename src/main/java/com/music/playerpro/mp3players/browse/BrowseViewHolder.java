package com.music.playerpro.mp3players.browse;

import android.graphics.drawable.Drawable;

import com.music.playerpro.mp3players.ViewHolder;

/**
 * Created in newView. bindView rewrites albumId and the clickInfo fields each bind; the
 * backgrounds stay fixed for the view's life.
 */
final class BrowseViewHolder extends ViewHolder {
   // menu item click listener bound to this row
   public MenuItemClickListener clickInfo;
   // background of the menu button
   public Drawable albumArt;
   // media store album id, or -1
   public long albumId;

   // theme-dependant backgrounds to apply
   Drawable normalBackground;
   Drawable pressedBackground;
   Drawable selectedBackground;

   private BrowseViewHolder() {
   }

   BrowseViewHolder(byte unused) {
      this();
   }
}
