/*
 * Preference click handler that asks the activity to show managed dialog 11.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

final class FourthDialogClickListener implements Preference.OnPreferenceClickListener {
    final PlayerProSettingsActivity settingsActivity;

    FourthDialogClickListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        settingsActivity.showDialog(11);
        // True marks the click as handled, so no default preference click behaviour follows.
        return true;
    }
}
