/*
 * Pushes a boolean repeat preference to PlaybackService.setRepeatEnabled while a service is bound.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;

final class RepeatSettingListener implements Preference.OnPreferenceChangeListener {

    final PlayerProSettingsActivity settingsActivity;

    RepeatSettingListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        PlaybackService playbackService = MusicUtils.service;
        if (playbackService != null) {
            try {
                // The Boolean unboxing sits inside the try, so a wrong value type is ignored in
                // the same way as a service failure.
                playbackService.setRepeatEnabled(((Boolean) newValue).booleanValue());
            } catch (Exception unused) {
            }
        }
        // True lets the preference store its value even when no service is running.
        return true;
    }
}
