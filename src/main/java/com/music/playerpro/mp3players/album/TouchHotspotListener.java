/*
 * Moves a row background's touch hotspot to each touch point, so ripples start under the finger.
 * It returns false so that normal click handling still receives the event.
 */
package com.music.playerpro.mp3players.album;

import android.annotation.TargetApi;
import android.view.MotionEvent;
import android.view.View;

final class TouchHotspotListener implements View.OnTouchListener {
  final AlbumListAdapter adapter;

 TouchHotspotListener(AlbumListAdapter adapter) {
      this.adapter = adapter;
  }

  @Override
  @TargetApi (21)
  public final boolean onTouch(View view, MotionEvent event) {
    view.getBackground().setHotspot(event.getX(), event.getY());
    return false;
  }
}
