/*
 * Converts a string preference value with PreferenceValueParser.toEqualizerPreset and applies it
 * through PlaybackService.setEqualizerPreset while a service is bound.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;

final class EqualizerPresetNameListener implements Preference.OnPreferenceChangeListener {

    final PlayerProSettingsActivity settingsActivity;

    EqualizerPresetNameListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        PlaybackService playbackService = MusicUtils.service;
        if (playbackService != null) {
            // The new value must be a String; any other type fails this cast before the try is
            // reached.
            String s = (String) newValue;
            try {
                playbackService.setEqualizerPreset(PreferenceValueParser.toEqualizerPreset(s));
            } catch (Exception unused) {

            }
        }
        // Returns true on every path, so the string is stored even if the preset was not applied.
        return true;
    }
}
