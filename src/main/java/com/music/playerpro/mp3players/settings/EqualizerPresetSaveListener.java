/*
 * Hands the new string value and the activity's preferences to
 * EffectManager.setBassBoostProperties and accepts the change, without needing the playback
 * service.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

import com.music.playerpro.mp3players.equalizer.EffectManager;

final class EqualizerPresetSaveListener implements Preference.OnPreferenceChangeListener {

    final PlayerProSettingsActivity settingsActivity;

    EqualizerPresetSaveListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        EffectManager.setBassBoostProperties((String) newValue, settingsActivity.preferences);
        return true;
    }
}
