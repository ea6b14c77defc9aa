/*
 * Pushes a boolean shuffle preference to PlaybackService.setShuffleEnabled while a service is
 * bound.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;

final class ShuffleSettingListener implements Preference.OnPreferenceChangeListener {

    final PlayerProSettingsActivity settingsActivity;

    ShuffleSettingListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        PlaybackService playbackService = MusicUtils.service;
        // With no service, the value is only saved by the preference.
        if (playbackService != null) {
            try {
                playbackService.setShuffleEnabled(((Boolean) newValue).booleanValue());
            } catch (Exception unused) {

            }
        }
        // Returns true on every path, even after an ignored exception.
        return true;
    }
}
