/*
 * On API 21 rows, moves the background's hotspot to each touch point so the touch feedback starts
 * under the finger; returning false lets the list still handle the touch.
 */
package com.music.playerpro.mp3players.genre;

import android.annotation.TargetApi;
import android.view.MotionEvent;
import android.view.View;

final class GenreTouchListener
   implements View.OnTouchListener
{
   final GenreListAdapter adapter;

   GenreTouchListener(GenreListAdapter obj)
   {
      adapter = obj;
   }

   @Override
   @TargetApi(21)
   public final boolean onTouch(View view, MotionEvent event)
   {
      view.getBackground().setHotspot(event.getX(), event.getY());
      return false;
   }
}
