/*
 * Reacts to toggling a lock screen check box: it shows the lock screen through LockScreenManager
 * when turned on while MediaPlaybackService.playing is set, and hides it otherwise. It also
 * enables the dependent check box only when the new value is true and the separate enable check
 * box is checked; the change is always accepted.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.music.playerpro.mp3players.MediaPlaybackService;
import com.music.playerpro.mp3players.lockscreen.LockScreenManager;

final class LockScreenToggleChangeListener implements Preference.OnPreferenceChangeListener {
    final PlayerProSettingsActivity activity;
    final CheckBoxPreference dependentCheckBox;
    final CheckBoxPreference enableCheckBox;
    
    LockScreenToggleChangeListener(PlayerProSettingsActivity playerProSettingsActivity, CheckBoxPreference enableCheckBoxPref, 
            CheckBoxPreference dependentCheckBoxPref) {
        this.activity = playerProSettingsActivity;
        this.enableCheckBox = enableCheckBoxPref;
        this.dependentCheckBox = dependentCheckBoxPref;
    }
    
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // show the lock screen when enabled while the service flag is set, otherwise hide it
        if (((Boolean) newValue) && MediaPlaybackService.playing) {
            LockScreenManager.getInstance(
                    this.activity).show();
        } else {
            LockScreenManager.getInstance(
                    this.activity).hide();
        }
        
        // With a false new value the dependent box is disabled whatever state the enable box is
        // in.
        if (((Boolean) (newValue)) && enableCheckBox.isChecked()) {
            dependentCheckBox.setEnabled(true);
        } else {
            dependentCheckBox.setEnabled(false);
        }
        return true;
    }
}
