/*
 * Sends the chosen boost level, an Integer preference value, to
 * PlaybackService.setVolumeBoostLevel as it is.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;

final class VolumeBoostLevelListener implements Preference.OnPreferenceChangeListener {

    final PlayerProSettingsActivity settingsActivity;

    VolumeBoostLevelListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        PlaybackService playbackService = MusicUtils.service;
        if (playbackService != null) {
            try {
                // Unlike VolumeBoostListener and SurroundListener, this does not consult the boost
                // or surround settings; those listeners send -1 in place of a level in some cases.
                playbackService.setVolumeBoostLevel(((Integer) newValue).intValue());
            } catch (Exception unused) {

            }
        }
        // True lets the preference save the level in every case.
        return true;
    }
}
