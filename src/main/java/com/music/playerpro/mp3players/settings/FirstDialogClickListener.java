/*
 * Preference click handler that asks the activity to show managed dialog 2.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

final class FirstDialogClickListener implements Preference.OnPreferenceClickListener {
    final PlayerProSettingsActivity settingsActivity;

    FirstDialogClickListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        settingsActivity.showDialog(2);
        // Returning false reports the click as not consumed, so the preference's default click
        // handling still runs.
        return false;
    }
}
