/*
 * Moves the queue icon's ripple hotspot to the touch point. It returns false so the touch still
 * reaches the view's normal click handling.
 */
package com.music.playerpro.mp3players.artist;

import android.annotation.TargetApi;
import android.view.MotionEvent;
import android.view.View;

final class ArtistTouchListener implements View.OnTouchListener {
   final ArtistCursorAdapter adapter;

   ArtistTouchListener(ArtistCursorAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   @TargetApi(21)
   public boolean onTouch(View view, MotionEvent event) {
      view.getBackground().setHotspot(event.getX(), event.getY());
      return false;
   }
}
