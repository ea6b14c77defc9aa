/*
 * Forwards an Integer preference value unchanged to PlaybackService.setReplayGainMode when a
 * service is bound.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;

final class PlaybackModeListener implements Preference.OnPreferenceChangeListener {

    final PlayerProSettingsActivity settingsActivity;

    PlaybackModeListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        PlaybackService playbackService = MusicUtils.service;
        if (playbackService != null) {
            try {
                // ReplayGainModeListener calls the same method but reads the mode from the saved
                // preferences and sends -1 when turned off.
                playbackService.setReplayGainMode(((Integer) newValue).intValue());
            } catch (Exception unused) {

            }
        }
        // Always true, so the integer is saved even if the service call throws.
        return true;
    }
}
