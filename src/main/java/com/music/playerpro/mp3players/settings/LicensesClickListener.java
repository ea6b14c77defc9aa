/*
 * Builds and shows a LicensesDialog from the raw notices resource when the preference is clicked.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

import com.music.playerpro.mp3players.R;

import de.psdev.licensesdialog.LicensesDialog;

final class LicensesClickListener implements Preference.OnPreferenceClickListener {
    final PlayerProSettingsActivity settingsActivity;

    LicensesClickListener(PlayerProSettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Title and close text come from string resources, the app's own licence is added to the
        // list, and short notices are shown instead of full licence texts.
        new LicensesDialog.Builder(settingsActivity).setNotices(R.raw.notices).setTitle(R.string.pref_licenses)
                .setCloseText(R.string.pref_close).setIncludeOwnLicense(true).setShowFullLicenseText(false).build().show();
        return true;
    }
}
