package com.music.playerpro.mp3players.artwork;

import android.graphics.drawable.Drawable;

/**
 * Drawable version of ArtworkBitmap, with the same fetchNeeded and placeholder flags.
 */
public final class ArtworkDrawable {
   public final Drawable drawable;
   public final boolean placeholder;
   public final boolean fetchNeeded;

   public ArtworkDrawable(Drawable drawable, boolean fetchNeeded, boolean placeholder) {
      this.drawable = drawable;
      this.fetchNeeded = fetchNeeded;
      this.placeholder = placeholder;
   }
}
