package com.music.playerpro.mp3players.widget;

import android.preference.Preference;

/**
 * Preference change listener for CheckBoxPreferences whose checked state is
 * passed on inverted.
 *
 * @see OnPreferenceChangeListener
 */
final class InvertedBooleanOptionListener implements Preference.OnPreferenceChangeListener {
    final MediaAppWidgetConfigureBase owner;

    InvertedBooleanOptionListener(MediaAppWidgetConfigureBase owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceChange(Preference pref, Object newValue) {
        // Checked means the controls are visible, so the value is inverted. A false or null value
        // hides the controls.
        if (Boolean.TRUE.equals(newValue)) {
            owner.preview.setControlsHidden(false);
        } else {
            owner.preview.setControlsHidden(true);
        }
        return true;
    }
}
