/*
 * Tracks how many of a group of boolean preferences are on, using the activity's shared
 * enabledCount field.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

final class PreferenceCountToggleListener implements Preference.OnPreferenceChangeListener {

    final PlayerProSettingsActivity settingsActivity;

    PreferenceCountToggleListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    // Keeps at least one of the counted options enabled
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (((Boolean) newValue).booleanValue()) {
            // Turning an option on adds to the count, with no upper limit checked.
            settingsActivity.enabledCount = settingsActivity.enabledCount + 1;
        } else if (settingsActivity.enabledCount < 2) {
            // Unchecking while the count is below 2 shows dialog 0 and returns false, so the box
            // stays checked; e.g. a count of 1 stays 1, while 3 drops to 2.
            settingsActivity.showDialog(0);
            return false;
        } else {
            settingsActivity.enabledCount = settingsActivity.enabledCount - 1;
        }
        return true;
    }
}
