/*
 * Sends an integer preference value, scaled down by ten, to the playback service as a float.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;

final class EngineTenthsListener implements Preference.OnPreferenceChangeListener {

    final PlayerProSettingsActivity settingsActivity;

    EngineTenthsListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        PlaybackService playbackService = MusicUtils.service;
        if (playbackService != null) {
            try {
                // Float division keeps the fraction: a stored 25 becomes 2.5f, and 7 becomes 0.7f.
                playbackService.setEngineTenths(((Integer) newValue).intValue() / 10.0f);
            } catch (Exception unused) {

            }
        }
        // Accepted whatever happened, so the preference keeps the unscaled integer.
        return true;
    }
}
