/*
 * When a check box preference is toggled, shows the activity's dialog 1 on checking it and keeps a
 * second check box enabled only while the first is checked.
 */
package com.music.playerpro.mp3players.settings;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

final class DialogCheckBoxChangeListener implements Preference.OnPreferenceChangeListener {
	final PlayerProSettingsActivity activity;
	final CheckBoxPreference dependentCheckBox;
	
	DialogCheckBoxChangeListener(PlayerProSettingsActivity playerProSettingsActivity,
			CheckBoxPreference dependentCheckBoxPref) {
		this.activity = playerProSettingsActivity;
		this.dependentCheckBox = dependentCheckBoxPref;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// The new value must be a non-null Boolean, as a check box preference supplies.
		if ((Boolean)(newValue)) {
			this.activity.showDialog(1);
		}
		this.dependentCheckBox.setEnabled((Boolean)(newValue));
		return true;
	}
}
