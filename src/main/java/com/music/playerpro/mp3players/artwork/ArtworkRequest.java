/*
 * Carries one artwork load for ArtworkLoaderThread: the id and name to load, plus a stale flag
 * that forces a reload of the same id.
 */
package com.music.playerpro.mp3players.artwork;

public final class ArtworkRequest {
   public long albumId;
   public String albumName;
   public boolean stale;

   public ArtworkRequest(long albumId, String albumName) {
      this.albumId = albumId;
      this.albumName = albumName;
      this.stale = false;
   }
}
