/*
 * Item for ArtworkPrefetcher's queue. Type 1 carries a center position as payload; type 0 carries
 * the id array as payload and the name array as extra.
 */
package com.music.playerpro.mp3players.composer;

final class QueueItem {
  public final int type;
  public final Object payload;
  public final Object extra;

  public QueueItem(Object payload) {
    this.type = 1;
    this.payload = payload;
    this.extra = null;
  }

  public QueueItem(Object payload, Object extra) {
    this.type = 0;
    this.payload = payload;
    this.extra = extra;
  }
}
