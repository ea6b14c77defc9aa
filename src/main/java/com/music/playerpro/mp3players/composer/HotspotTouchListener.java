/*
 * Moves the row background's touch hotspot to the finger position (API 21 and up). It returns
 * false, so the touch still reaches normal click handling.
 */
package com.music.playerpro.mp3players.composer;

import android.annotation.TargetApi;
import android.view.MotionEvent;
import android.view.View;

final class HotspotTouchListener implements View.OnTouchListener {
  final ComposerAdapter adapter;

  HotspotTouchListener(ComposerAdapter composerAdapter) {
    this.adapter = composerAdapter;
  }

  @Override
  @TargetApi(21)
  public final boolean onTouch(View view,
                               MotionEvent event) {
    view.getBackground().setHotspot(event.getX(), event.getY());
    return false;
  }
}
