/*
 * Preference click handler that asks the activity to show managed dialog 10.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

final class ThirdDialogClickListener implements Preference.OnPreferenceClickListener {
    final PlayerProSettingsActivity settingsActivity;

    ThirdDialogClickListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        settingsActivity.showDialog(10);
        // True marks the click as handled.
        return true;
    }
}
