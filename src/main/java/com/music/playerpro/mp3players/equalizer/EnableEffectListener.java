/*
 * Copies the checked state of the activity's enableToggle into engine.setEnabled each time the
 * view is clicked.
 */
package com.music.playerpro.mp3players.equalizer;

import android.view.View;

final class EnableEffectListener implements View.OnClickListener {
    
    final com.music.playerpro.mp3players.equalizer.ActivityEqualizer activity;
    
    EnableEffectListener(com.music.playerpro.mp3players.equalizer.ActivityEqualizer activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        if(activity.enableToggle.isChecked())
            activity.engine.setEnabled(true);
        else
            activity.engine.setEnabled(false);
    }
    
}
