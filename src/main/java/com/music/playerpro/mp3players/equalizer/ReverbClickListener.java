/*
 * Opens ReverbPresetDialog, themed with the activity's skinLoader, under the tag
 * ChangeReverbFragment each time the view is clicked.
 */
package com.music.playerpro.mp3players.equalizer;

import android.view.View;

final class ReverbClickListener implements View.OnClickListener {
    
    final ActivityEqualizer activity;
    
    ReverbClickListener(ActivityEqualizer activityequalizer) {
        activity = activityequalizer;
    }
    
    @Override
    public final void onClick(View view) {
        ReverbPresetDialog.newInstance(activity.skinLoader).show(activity.getSupportFragmentManager(), "ChangeReverbFragment");
    }
    
}
