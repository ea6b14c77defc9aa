/*
 * Swipe-to-dismiss callback from ListViewAnimations. For each position in the dismissed array, in
 * array order, it calls removeFavorite on the adapter; an empty array does nothing.
 */
package com.music.playerpro.mp3players;

import android.view.ViewGroup;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;

final class DismissHandler implements OnDismissCallback {
    final SlidingMenuAdapter adapter;

    DismissHandler( SlidingMenuAdapter slidingmenuadapter ) {
        adapter = slidingmenuadapter;
    }

    @Override
    public final void onDismiss( ViewGroup viewgroup, int ai[] ) {
        int i = ai.length;
        for ( int j = 0; j < i; j++ ) {
            int k = ai[j];
            adapter.removeFavorite( k );
        }
    }
}
