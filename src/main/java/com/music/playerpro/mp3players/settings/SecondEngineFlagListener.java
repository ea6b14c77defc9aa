/*
 * Forwards a boolean preference change to PlaybackService.setSecondEngineFlag when a service is
 * bound.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;

final class SecondEngineFlagListener implements Preference.OnPreferenceChangeListener {

    final PlayerProSettingsActivity settingsActivity;

    SecondEngineFlagListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        PlaybackService playbackService = MusicUtils.service;
        if (playbackService != null) {
            try {
                // The cast and the call are both inside the try, so any exception from either is
                // ignored.
                playbackService.setSecondEngineFlag(((Boolean) newValue).booleanValue());
            } catch (Exception unused) {
            }
        }
        // True is returned on every path, so the saved flag can differ from the service's state.
        return true;
    }
}
