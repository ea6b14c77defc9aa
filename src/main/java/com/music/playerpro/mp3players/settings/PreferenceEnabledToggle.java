/*
 * Ties a ListPreference's enabled state to a boolean preference in reverse: when the watched value
 * becomes true the list is disabled, and when it becomes false the list is enabled again.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.ListPreference;
import android.preference.Preference;

final class PreferenceEnabledToggle implements Preference.OnPreferenceChangeListener {

    final PlayerProSettingsActivity settingsActivity;
    final ListPreference preference;

    PreferenceEnabledToggle(PlayerProSettingsActivity activity, ListPreference preference) {
        this.settingsActivity = activity;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceChange(Preference changedPreference, Object newValue) {
        if (((Boolean) newValue).booleanValue()) {
            this.preference.setEnabled(false);
        } else {
            this.preference.setEnabled(true);
        }
        // Accepted in both cases; only the list's enabled state changes here, not its value.
        return true;
    }
}
