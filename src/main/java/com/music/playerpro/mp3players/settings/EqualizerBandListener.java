/*
 * Maps a string preference value to an equalizer band with PreferenceValueParser.toEqualizerBand
 * and hands the result to the playback service.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;

final class EqualizerBandListener implements Preference.OnPreferenceChangeListener {

    final PlayerProSettingsActivity settingsActivity;

    EqualizerBandListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        PlaybackService playbackService = MusicUtils.service;
        // Without a bound service the value is not parsed at all, though the preference still
        // saves the string.
        if (playbackService != null) {
            String s = (String) newValue;
            try {
                // Parsing sits inside the try, so a parse failure and a service failure are both
                // ignored.
                playbackService.setEqualizerBand(PreferenceValueParser.toEqualizerBand(s));
            } catch (Exception unused) {

            }
        }
        return true;
    }
}
