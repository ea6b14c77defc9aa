/*
 * Reacts to scrolling of the artist list. It recenters the artwork prefetcher on the visible rows
 * and measures an approximate pixel offset for the host. During a fling it also shows the
 * fast-scroll thumb, on API 16 and later.
 */
package com.music.playerpro.mp3players.artist;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import com.music.playerpro.mp3players.TrackUpdateCallback;

final class ArtistListScrollListener implements AbsListView.OnScrollListener {
   final ArtistArtFragment fragment;
   final boolean supportsAlwaysVisible = Build.VERSION.SDK_INT >= 16;
   /**
    * Starts at Integer.MAX_VALUE, so the first measured offset always differs from it by at least
    * 5.
    */
   int lastScrollOffset = Integer.MAX_VALUE;

   ArtistListScrollListener(ArtistArtFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      // Recenters only after the first visible row has moved more than 2 rows from the last
      // recorded one. For example, first 40 with 12 visible gives a center of 46.
      if(this.fragment.artPreloader != null && Math.abs(firstVisibleItem - this.fragment.scrollState) > 2) {
         ArtistArtFragment owner = this.fragment;
         owner.scrollState = firstVisibleItem;
         ArtworkPrefetcher prefetcher = this.fragment.artPreloader;
         int center = firstVisibleItem + visibleItemCount / 2;
         prefetcher.setCurrentPosition(center);
      }

      if(this.fragment.host != null && this.fragment.hasLoaded) {
         int offset = 0;
         View firstChild = view.getChildAt(0);
         if(firstChild != null) {
            int childOffset = -firstChild.getTop();
            // Assumes rows of equal height: position 10, height 120 and top -30 give 10*120+30 =
            // 1230 pixels.
            offset = view.getFirstVisiblePosition() * firstChild.getHeight() + childOffset;
         }

         if(Math.abs(offset - this.lastScrollOffset) >= 5) {
            TrackUpdateCallback callback = this.fragment.host;
         }

         this.lastScrollOffset = offset;
      }

   }

   @Override
   @TargetApi(19)
   public void onScrollStateChanged(AbsListView view, int scrollState) {
      if(this.supportsAlwaysVisible) {
         // SCROLL_STATE_FLING (2) keeps the fast-scroll thumb visible, and SCROLL_STATE_IDLE (1 is
         // touch scroll, 0 is idle) hides it again. Touch scrolling changes nothing.
         switch(scrollState) {
         case 0:
            this.fragment.listView.setFastScrollAlwaysVisible(false);
            break;
         case 2:
            this.fragment.listView.setFastScrollAlwaysVisible(true);
            break;
         default:
            break;
         }
      }

   }
}
