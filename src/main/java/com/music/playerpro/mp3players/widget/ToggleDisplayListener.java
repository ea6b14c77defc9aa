package com.music.playerpro.mp3players.widget;

import android.preference.Preference;

/**
 * Preference change listener for CheckBoxPreferences translating into a
 * setCurrentTimeDisplay call on the widget preview.
 *
 * @see OnPreferenceChangeListener
 */
final class ToggleDisplayListener implements Preference.OnPreferenceChangeListener {
    final MediaAppWidgetConfigureBase owner;

    ToggleDisplayListener(MediaAppWidgetConfigureBase owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceChange(Preference pref, Object newValue) {
        // Boolean.TRUE.equals counts null or a non-Boolean value as unchecked instead of throwing,
        // so the current time is then hidden.
        if (Boolean.TRUE.equals(newValue)) {
            owner.preview.setCurrentTimeDisplay(true);
        } else {
            owner.preview.setCurrentTimeDisplay(false);
        }
        return true;
    }
}
