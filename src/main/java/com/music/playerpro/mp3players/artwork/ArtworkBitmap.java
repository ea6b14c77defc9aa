package com.music.playerpro.mp3players.artwork;

import android.graphics.Bitmap;

/**
 * Result of a bitmap lookup; with no bitmap, it records whether the art should now be fetched and
 * whether a fetch is already under way (placeholder).
 */
public final class ArtworkBitmap {
   public final Bitmap bitmap;
   public final boolean placeholder;
   public final boolean fetchNeeded;

   public ArtworkBitmap(Bitmap bitmap, boolean fetchNeeded, boolean placeholder) {
      this.bitmap = bitmap;
      this.fetchNeeded = fetchNeeded;
      this.placeholder = placeholder;
   }
}
