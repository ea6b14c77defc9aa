/*
 * Sends an integer preference value, divided by ten, as a float to
 * PlaybackService.setSecondEngineTenths.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;

final class SecondEngineTenthsListener implements Preference.OnPreferenceChangeListener {

    final PlayerProSettingsActivity settingsActivity;

    SecondEngineTenthsListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        PlaybackService playbackService = MusicUtils.service;
        if (playbackService != null) {
            try {
                // For example, 15 becomes 1.5f and 0 becomes 0.0f; the division is done in float
                // so the tenths are kept.
                playbackService.setSecondEngineTenths(((Integer) newValue).intValue() / 10.0f);
            } catch (Exception unused) {

            }
        }
        // Accepted whatever happens, so the stored integer is kept unscaled.
        return true;
    }
}
