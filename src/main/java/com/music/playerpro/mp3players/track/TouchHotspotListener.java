/*
 * Touch listener that moves the row background's hotspot to the touch point; returning false lets
 * the touch continue to normal click handling.
 */
package com.music.playerpro.mp3players.track;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

final class TouchHotspotListener implements View.OnTouchListener {   
    final TrackCursorAdapter adapter;
    
    TouchHotspotListener(TrackCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public final boolean onTouch(View v, MotionEvent event) {
        Drawable background = v.getBackground();
        background.setHotspot(event.getX(), event.getY());
        return false;
    }
}
