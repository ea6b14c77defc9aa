/*
 * From API 21, moves the row background's ripple hotspot to each touch point.
 */
package com.music.playerpro.mp3players.playlist;

import android.annotation.TargetApi;
import android.view.MotionEvent;
import android.view.View;

final class HotspotTouchListener implements View.OnTouchListener
{
    final PlaylistCursorAdapter adapter;

    HotspotTouchListener(final PlaylistCursorAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    @TargetApi(21)
    public final boolean onTouch(View view, MotionEvent event)
    {
        view.getBackground().setHotspot(event.getX(), event.getY());
        // Returning false leaves the event unconsumed, so the row's normal click handling still
        // runs.
        return false;
    }
}
