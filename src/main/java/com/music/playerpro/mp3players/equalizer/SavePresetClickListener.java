/*
 * Opens SavePresetDialog in mode 4, themed with skinLoader, under the tag
 * SaveRenamePresetFragment_Save each time the view is clicked; the rename action uses mode 2
 * instead.
 */
package com.music.playerpro.mp3players.equalizer;

import android.view.View;

final class SavePresetClickListener implements View.OnClickListener {
    
    final com.music.playerpro.mp3players.equalizer.ActivityEqualizer activity;
    
    SavePresetClickListener(com.music.playerpro.mp3players.equalizer.ActivityEqualizer activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        SavePresetDialog.newInstance(activity.skinLoader, 4).show(activity.getSupportFragmentManager(), "SaveRenamePresetFragment_Save");
    }
    
}
