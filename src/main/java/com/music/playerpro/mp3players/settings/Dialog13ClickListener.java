/*
 * Opens the settings activity's managed dialog 13 when the preference is clicked, and returns true
 * to mark the click as handled.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.Preference;

final class Dialog13ClickListener implements Preference.OnPreferenceClickListener {
	final PlayerProSettingsActivity activity;
	Dialog13ClickListener(PlayerProSettingsActivity playerProSettingsActivity) {
		activity = playerProSettingsActivity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		activity.showDialog(13);
		return true;
	}
}
