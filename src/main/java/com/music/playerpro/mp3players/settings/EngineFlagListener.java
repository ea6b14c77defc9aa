/*
 * Passes a boolean preference change to PlaybackService.setEngineFlag when a service is available.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;

final class EngineFlagListener implements Preference.OnPreferenceChangeListener {
    final PlayerProSettingsActivity settingsActivity;

    EngineFlagListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        PlaybackService playbackService = MusicUtils.service;
        if (playbackService != null) {
            // The cast expects a checkbox-style preference whose new value is a Boolean.
            boolean enabled = ((Boolean) newValue).booleanValue();
            try {
                playbackService.setEngineFlag(enabled);
            } catch (Exception unused) {
            }
        }

        // The change is accepted in every case, including no service or a failed call, so the
        // saved value is kept even if the service did not take it.
        return true;
    }
}
