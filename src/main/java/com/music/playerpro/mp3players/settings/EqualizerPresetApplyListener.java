/*
 * Passes the newly chosen string value, together with the activity and its preferences object, to
 * DolbySrsManager.setProfile. It does not go through the playback service, so it runs even when
 * none is bound.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

import com.music.playerpro.mp3players.equalizer.DolbySrsManager;

final class EqualizerPresetApplyListener implements Preference.OnPreferenceChangeListener {
    final PlayerProSettingsActivity settingsActivity;

    EqualizerPresetApplyListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        DolbySrsManager.setProfile(this.settingsActivity, this.settingsActivity.preferences, (String) newValue);
        return true;
    }
}
