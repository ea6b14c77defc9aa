/*
 * Converts a string preference value with PreferenceValueParser.toEngineValue and sends the
 * resulting int to the playback service.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;

final class EngineIntSettingListener implements Preference.OnPreferenceChangeListener {
    final PlayerProSettingsActivity settingsActivity;

    EngineIntSettingListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        PlaybackService playbackService = MusicUtils.service;
        if (playbackService != null) {
            // Parsing happens only when a service exists, and outside the try, so only exceptions
            // from the service call are caught.
            int value = PreferenceValueParser.toEngineValue(((String) newValue));
            try {
                playbackService.setEngineValue(value);
            } catch (Exception unused) {
            }
        }
        // True lets the preference store the raw string whatever the outcome.
        return true;
    }
}
