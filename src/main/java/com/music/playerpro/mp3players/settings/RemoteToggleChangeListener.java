/*
 * Handles the remote control toggle: turning it on without an authorized account shows dialog 8,
 * and turning it off when it started enabled shows dialog 9. Every other change goes straight to
 * the playback service. The change is accepted in every case, so the check box takes the new value
 * even when a dialog is shown.
 */
package com.music.playerpro.mp3players.settings;

import android.os.RemoteException;
import android.preference.Preference;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;

final class RemoteToggleChangeListener implements Preference.OnPreferenceChangeListener {
    final PlayerProSettingsActivity activity;
    /**
     * Fixed at construction, so turning the box on and then off again still compares against the
     * starting state.
     */
    final boolean wasEnabled;

    RemoteToggleChangeListener(PlayerProSettingsActivity playerProSettingsActivity, boolean alreadyEnabled) {
        this.activity = playerProSettingsActivity;
        this.wasEnabled = alreadyEnabled;
    }

    // Enabling without authorization, or disabling when it was already enabled,
    // goes through a dialog instead of the service.
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        final boolean isChecked = (Boolean) newValue;
        if (isChecked && !this.activity.account.isAuthorized()) {
            this.activity.showDialog(8);
        } else if (!isChecked && this.wasEnabled) {
            this.activity.showDialog(9);
        } else {
            // When MusicUtils.service is null nothing is sent; a RemoteException from either call
            // is ignored and the change still succeeds.
            PlaybackService service = MusicUtils.service;
            if (service != null) {
                if (isChecked) {
                    try {
                        service.enableRemoteControl();
                    } catch (RemoteException e) {
                        // Ignore.
                    }
                } else {
                    try {
                        service.disableRemoteControl();
                    } catch (RemoteException e) {
                        // Ignore.
                    }
                }
            }
        }
        return true;
    }
}
