/*
 * Opens the equalizer menu dialog, built with the activity's skin loader, through the activity's
 * support fragment manager on each click of the menu button.
 */
package com.music.playerpro.mp3players.equalizer;

import android.view.View;

/**
 * Menu button: shows the equalizer menu (reset, edit, save).
 */
final class MenuClickListener implements View.OnClickListener {

    final ActivityEqualizer activity;

    MenuClickListener(ActivityEqualizer activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EqualizerMenuDialog.newInstance(activity.skinLoader).show(activity.getSupportFragmentManager(), "EqualizerMenuFragment");
    }
}
