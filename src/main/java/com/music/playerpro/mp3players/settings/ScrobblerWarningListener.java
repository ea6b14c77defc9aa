/*
 * When a boolean preference is switched on, checks three fixed package names and shows a warning
 * dialog if any of them is installed.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

final class ScrobblerWarningListener implements Preference.OnPreferenceChangeListener {

    final PlayerProSettingsActivity settingsActivity;

    ScrobblerWarningListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    // Warns when another scrobbling app is installed
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // A version code above 0 for any of the packages counts as installed; turning the option
        // off skips the check.
        if (((Boolean) newValue).booleanValue() && (((settingsActivity.getPackageVersionCode("fm.last.android") > 0) || settingsActivity.getPackageVersionCode("com.adam.aslfms") > 0) || settingsActivity.getPackageVersionCode("net.jjc1138.android.scrobbler") > 0)) {
            settingsActivity.showDialog(6);
        }
        // The dialog only informs, and the change is accepted either way.
        return true;
    }
}
