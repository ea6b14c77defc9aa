/*
 * Hands the new string value and the activity's preferences to
 * EffectManager.setVirtualizerProperties and accepts the change. No playback service check is
 * made, so this runs whether or not a service is bound.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

import com.music.playerpro.mp3players.equalizer.EffectManager;

final class EqualizerPresetDeleteListener implements Preference.OnPreferenceChangeListener {

    final PlayerProSettingsActivity settingsActivity;

    EqualizerPresetDeleteListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        EffectManager.setVirtualizerProperties((String) newValue, settingsActivity.preferences);
        return true;
    }
}
