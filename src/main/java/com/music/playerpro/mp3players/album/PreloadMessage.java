/*
 * Preloader worker message: kind 0 holds a long[] of album ids, kind 1 an Integer position.
 */
package com.music.playerpro.mp3players.album;

final class PreloadMessage {
  public final int kind;
  public final Object payload;

  public PreloadMessage(int kind, Object payload) {
    this.kind = kind;
    this.payload = payload;
  }

}
