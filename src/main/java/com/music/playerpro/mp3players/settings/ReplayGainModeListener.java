/*
 * Turns replay gain on or off in the playback service by sending it a mode number.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;

final class ReplayGainModeListener implements Preference.OnPreferenceChangeListener {

    final PlayerProSettingsActivity settingsActivity;

    ReplayGainModeListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        PlaybackService playbackService = MusicUtils.service;
        int mode;
        if (playbackService != null) {
            if (((Boolean) newValue).booleanValue()) {
                // Turning on restores the mode saved in the activity's preferences object, not a
                // fixed default.
                mode = settingsActivity.preferences.getReplayGainMode();
            } else {
                // -1 is the value sent when turned off; PlaybackModeListener sends a chosen mode
                // directly through the same method.
                mode = -1;
            }
            try {
                playbackService.setReplayGainMode(mode);
            } catch (Exception unused) {

            }
        }
        // The change is accepted whether or not the service was updated.
        return true;
    }
}
