/*
 * Opens SendReportActivity with an explicit intent when the preference is clicked.
 */
package com.music.playerpro.mp3players.settings;

import android.content.Intent;
import android.preference.Preference;

import com.music.playerpro.mp3players.utils.SendReportActivity;

final class SendReportClickListener implements Preference.OnPreferenceClickListener {

    final PlayerProSettingsActivity settingsActivity;

    SendReportClickListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent();
        // setClass names the target activity in this app by class, so no intent resolution across
        // apps is needed.
        intent.setClass(settingsActivity, SendReportActivity.class);
        settingsActivity.startActivity(intent);
        // False lets default preference click handling run as well.
        return false;
    }
}
