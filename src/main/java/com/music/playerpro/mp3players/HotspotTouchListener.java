/*
 * On API 21 and later, this passes each touch position to the row background's setHotspot so the
 * background's touch feedback starts under the finger. It returns false, so normal click handling
 * continues.
 */
package com.music.playerpro.mp3players;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

final class HotspotTouchListener implements View.OnTouchListener {
    final AbstractListItem item;

    HotspotTouchListener( AbstractListItem listitem ) {
        item = listitem;
    }

    @Override
    @TargetApi(21)
    public final boolean onTouch( View view, MotionEvent motionevent )
    {
        Drawable drawable = view.getBackground();
        float x = motionevent.getX();
        float y = motionevent.getY();
        drawable.setHotspot( x, y );
        return false;
    }
}
