/*
 * Moves the touched view's background hotspot to the touch point and returns false, so the event
 * still reaches the view's other handlers; the view needs a non-null background.
 */
package com.music.playerpro.mp3players.composer;

import android.annotation.TargetApi;
import android.view.MotionEvent;
import android.view.View;

final class TouchHighlightListener implements View.OnTouchListener {
    final ComposerAdapter2 adapter;
    
    TouchHighlightListener(final ComposerAdapter2 adapter) {
        this.adapter = adapter;
    }
    
    @TargetApi(21)
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.getBackground().setHotspot(event.getX(), event.getY());
        return false;
    }
}
