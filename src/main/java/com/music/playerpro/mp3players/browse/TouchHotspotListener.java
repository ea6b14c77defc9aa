/*
 * Moves the touched view's background hotspot to the touch point so ripple feedback starts under
 * the finger; returning false leaves the event to click handling.
 */
package com.music.playerpro.mp3players.browse;

import android.annotation.TargetApi;
import android.view.MotionEvent;
import android.view.View;

final class TouchHotspotListener implements View.OnTouchListener {
   final BrowseAdapter adapter;

   TouchHotspotListener(BrowseAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   @TargetApi(21)
    public final boolean onTouch(View view, MotionEvent event) {
      view.getBackground().setHotspot(event.getX(), event.getY());
      return false;
   }
}
