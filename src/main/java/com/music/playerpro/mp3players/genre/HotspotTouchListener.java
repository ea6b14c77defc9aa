/*
 * On Lollipop and later, moves the touched view's background hotspot to the touch point. Returning
 * false leaves the event to the view's normal handling.
 */
package com.music.playerpro.mp3players.genre;

import android.annotation.TargetApi;
import android.view.MotionEvent;
import android.view.View;

final class HotspotTouchListener implements View.OnTouchListener {

    final GenreAdapter adapter;

    HotspotTouchListener(final GenreAdapter genreAdapter) {
        this.adapter = genreAdapter;
    }

    @Override
    @TargetApi(21)
    public final boolean onTouch(final View v, final MotionEvent event) {
        v.getBackground().setHotspot(event.getX(), event.getY());
        return false;
    }

}
