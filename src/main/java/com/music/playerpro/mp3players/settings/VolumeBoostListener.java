/*
 * Applies or removes volume boost in the playback service when a boolean boost preference changes,
 * taking the saved surround setting into account.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;

final class VolumeBoostListener implements Preference.OnPreferenceChangeListener {

    final PlayerProSettingsActivity settingsActivity;

    VolumeBoostListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        PlaybackService playbackService = MusicUtils.service;
        try {
            if (playbackService != null) {
                boolean newVolumeBoostValue = ((Boolean) newValue).booleanValue();
                boolean surroundIsOn = settingsActivity.preferences.isSurroundEnabled();
                // The condition reduces to: boost turned on, and either surround off in
                // preferences or the service's surround mode not 0. In that case the saved level
                // is sent; otherwise -1 is sent. E.g. boost on, surround on and mode 0 gives -1.
                if (newVolumeBoostValue && (!(surroundIsOn) || ((surroundIsOn) && playbackService.getSurroundMode() != 0))) {
                    playbackService.setVolumeBoostLevel(settingsActivity.preferences.getVolumeBoostLevel());
                } else {
                    playbackService.setVolumeBoostLevel(-1);
                }
            }
            // Any exception in the body is caught and the change is still accepted.
            return true;
        } catch (Exception unused) {
            return true;
        }
    }
}
