/*
 * Recomputes the volume boost level in the playback service when a boolean surround preference
 * changes.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;

final class SurroundListener implements Preference.OnPreferenceChangeListener {

    final PlayerProSettingsActivity settingsActivity;

    SurroundListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        PlaybackService playbackService = MusicUtils.service;
        try {
            if (playbackService != null) {
                boolean newSurroundValue = ((Boolean) newValue).booleanValue();
                // -1 is sent when boost is disabled in preferences, or when surround is being
                // turned on while the service reports surround mode 0; otherwise the saved boost
                // level is applied. E.g. boost on and surround turned off gives the saved level,
                // and boost on, surround on with mode 2 also gives the saved level.
                if (!settingsActivity.preferences.isVolumeBoostEnabled() || ((newSurroundValue) && (playbackService.getSurroundMode() == 0))) {
                    playbackService.setVolumeBoostLevel(-1);
                } else {
                    playbackService.setVolumeBoostLevel(settingsActivity.preferences.getVolumeBoostLevel());
                }
            }
            // The try covers the whole body, so any exception still ends in true.
            return true;
        } catch (Exception unused) {
            return true;
        }
    }
}
