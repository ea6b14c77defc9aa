/*
 * Handles a boolean preference that turns a playback toggle on or off in the playback service, and
 * shows a warning dialog when it is turned off.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;

final class PlaybackToggleListener implements Preference.OnPreferenceChangeListener {
    final PlayerProSettingsActivity settingsActivity;

    PlaybackToggleListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean newPlaybackToggleValue = ((Boolean) newValue).booleanValue();
        // Turning off while the warning flag is set shows dialog 7 and returns at once: the change
        // is accepted, but the service is not told here.
        if (!newPlaybackToggleValue && settingsActivity.preferences.isPlaybackToggleWarningEnabled()) {
            settingsActivity.showDialog(7);
            return true;
        }
        PlaybackService playbackService = MusicUtils.service;
        if (playbackService != null) {
            try {
                // Without the warning, true calls enablePlaybackToggle and false calls
                // disablePlaybackToggle.
                if (newPlaybackToggleValue) {
                    playbackService.enablePlaybackToggle();
                } else {
                    playbackService.disablePlaybackToggle();
                }
            } catch (Exception unused) {

            }
        }
        // Both paths accept the change.
        return true;
    }
}
