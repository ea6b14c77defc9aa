/*
 * Forwards a boolean preference change to PlaybackService.setThirdEngineFlag when a service is
 * bound.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;

final class ThirdEngineFlagListener implements Preference.OnPreferenceChangeListener {

    final PlayerProSettingsActivity settingsActivity;

    ThirdEngineFlagListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        PlaybackService playbackService = MusicUtils.service;
        if (playbackService != null) {
            try {
                // The cast and the call are inside the try, so a wrong value type is ignored in
                // the same way as a service failure.
                playbackService.setThirdEngineFlag(((Boolean) newValue).booleanValue());
            } catch (Exception unused) {
            }
        }
        // The change is accepted regardless, so the preference keeps the new value.
        return true;
    }
}
