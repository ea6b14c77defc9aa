/*
 * Forwards a crossfade on/off preference change to the playback service held in
 * MusicUtils.service, if one is bound.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;

final class CrossfadeEnabledListener implements Preference.OnPreferenceChangeListener {

    final PlayerProSettingsActivity settingsActivity;

    CrossfadeEnabledListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        PlaybackService playbackService = MusicUtils.service;
        // With no service, the new value is only stored by the preference and nothing is pushed to
        // playback.
        if (playbackService != null) {
            try {
                playbackService.setCrossfade(((Boolean) newValue).booleanValue());
            } catch (Exception unused) {

            }
        }
        // Returning true lets the preference save the new value even when the service call throws.
        return true;
    }
}
