package com.music.playerpro.mp3players.artwork;

import android.graphics.drawable.Drawable;

/**
 * Drawable version of ArtworkBitmap, with the same cached and placeholder flags.
 */
public final class ArtworkDrawable {
   public final Drawable drawable;
   public final boolean placeholder;
   public final boolean cached;

   public ArtworkDrawable(Drawable drawable, boolean cached, boolean placeholder) {
      this.drawable = drawable;
      this.cached = cached;
      this.placeholder = placeholder;
   }
}
