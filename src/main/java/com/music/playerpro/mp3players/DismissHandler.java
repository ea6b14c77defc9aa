package com.music.playerpro.mp3players;

import android.view.ViewGroup;

import com.nhaarman.listviewanimations.itemmanipulation.c.b;

final class DismissHandler implements b {
    final SlidingMenuAdapter adapter;

    DismissHandler( SlidingMenuAdapter slidingmenuadapter ) {
        adapter = slidingmenuadapter;
    }

    @Override
    public final void a( ViewGroup viewgroup, int ai[] ) {
        int i = ai.length;
        for ( int j = 0; j < i; j++ ) {
            int k = ai[j];
            adapter.removeFavorite( k );
        }
    }
}
