/*
 * Preference click handler that asks the activity to show managed dialog 3.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

final class SecondDialogClickListener implements Preference.OnPreferenceClickListener {

    final PlayerProSettingsActivity settingsActivity;

    SecondDialogClickListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        settingsActivity.showDialog(3);
        // False leaves the click unconsumed, so default handling continues.
        return false;
    }
}
