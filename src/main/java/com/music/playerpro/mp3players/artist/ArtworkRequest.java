/*
 * Carries one message to ArtworkPrefetcher's worker. Type 1 holds a new center position in
 * payload, and type 0 holds an id array in payload with a matching name array in extra.
 */
package com.music.playerpro.mp3players.artist;

final class ArtworkRequest {
   public final int type;
   public final Object payload;
   public final Object extra;

   public ArtworkRequest(Object payload) {
      this.type = 1;
      this.payload = payload;
      this.extra = null;
   }

   public ArtworkRequest(Object payload, Object extra) {
      this.type = 0;
      this.payload = payload;
      this.extra = extra;
   }
}
