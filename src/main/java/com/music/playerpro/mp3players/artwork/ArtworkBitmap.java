package com.music.playerpro.mp3players.artwork;

import android.graphics.Bitmap;

/**
 * Result of a bitmap lookup, recording whether it came from the cache and whether it is a
 * placeholder.
 */
public final class ArtworkBitmap {
   public final Bitmap bitmap;
   public final boolean placeholder;
   public final boolean cached;

   public ArtworkBitmap(Bitmap bitmap, boolean cached, boolean placeholder) {
      this.bitmap = bitmap;
      this.cached = cached;
      this.placeholder = placeholder;
   }
}
