/*
 * Scroll listener for the genre list. Once the host is set and the cursor is loaded, it estimates
 * the list's scroll offset on each scroll. On API 16 and later, it keeps the fast-scroll thumb
 * visible while flinging.
 */
package com.music.playerpro.mp3players.genre;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import com.music.playerpro.mp3players.FragmentHost;

final class GenreScrollListener
   implements AbsListView.OnScrollListener
{
   final boolean supportsFastScroll;
   int lastScrollOffset;
   final GenreListFragment fragment;

   GenreScrollListener(GenreListFragment obj)
   {
      fragment = obj;
      supportsFastScroll = Build.VERSION.SDK_INT >= 16;
      lastScrollOffset = Integer.MAX_VALUE;
   }

   @Override
   public final void onScroll(
         AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
   {
      if (fragment.host != null && fragment.cursorLoaded)
      {
         // Approximate pixel offset of the list from its top
         View topChild = view.getChildAt(0);
         // The estimate assumes equal row heights: with rows 100 px tall, first visible position 3
         // and the top child at -40, it is 40 + 300 = 340.
         int heightSum = topChild != null ? -topChild.getTop() : 0;

         if (topChild != null)
         {
            int pos =
               view.getFirstVisiblePosition();
            heightSum += topChild.getHeight() * pos;
         }

         if (Math.abs(heightSum - lastScrollOffset) >= 5)
         {
            FragmentHost host =
               fragment.host;
         }

         // The offset is stored on every qualifying scroll, so the 5-pixel check compares against
         // the previous event rather than a fixed start.
         lastScrollOffset = heightSum;
      }
   }

   @Override
   @TargetApi(19)
   public final void onScrollStateChanged(AbsListView view, int scrollState)
   {
      if (supportsFastScroll)
      {
         switch (scrollState)
         {
            // Idle turns the always-visible thumb off again; touch scrolling leaves the last
            // setting in place.
            case SCROLL_STATE_IDLE:
               fragment.listView.setFastScrollAlwaysVisible(false);
               return;

            case SCROLL_STATE_TOUCH_SCROLL:
               break;

            case SCROLL_STATE_FLING:
               fragment.listView.setFastScrollAlwaysVisible(true);
               return;
         }
      }
   }
}
