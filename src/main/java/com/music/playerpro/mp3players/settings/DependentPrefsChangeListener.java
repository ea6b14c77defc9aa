/*
 * Listens for changes to a preference and enables two other preferences together whenever the new
 * value is anything but the string "none", disabling both when it is "none"; the change is always
 * accepted.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

final class DependentPrefsChangeListener implements Preference.OnPreferenceChangeListener {
    final PlayerProSettingsActivity activity;
    final Preference dependentPreference;
    final Preference secondaryPreference;
    
    DependentPrefsChangeListener(PlayerProSettingsActivity playerProSettingsActivity, Preference enableDependentPreference,
    		Preference secondaryPreference) {
        this.activity = playerProSettingsActivity;
        this.dependentPreference = enableDependentPreference;
        this.secondaryPreference = secondaryPreference;
    }
    
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // A null new value does not equal "none", so it also enables both preferences.
        if (!"none".equals(newValue)) 
        {
            dependentPreference.setEnabled(true);
            secondaryPreference.setEnabled(true);
        } 
        else 
        {
            dependentPreference.setEnabled(false);
            secondaryPreference.setEnabled(false);
        }
        return true;
    }
}
