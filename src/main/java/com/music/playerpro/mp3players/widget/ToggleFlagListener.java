package com.music.playerpro.mp3players.widget;

import android.preference.Preference;

/**
 * Preference change listener for CheckBoxPreferences translating into a
 * setLabelDisplay call on the widget preview.
 *
 * @see OnPreferenceChangeListener
 */
final class ToggleFlagListener implements Preference.OnPreferenceChangeListener {
    final MediaAppWidgetConfigureBase owner;

    ToggleFlagListener(MediaAppWidgetConfigureBase owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceChange(Preference pref, Object newValue) {
        // Boolean.TRUE.equals counts null or a non-Boolean value as unchecked instead of throwing,
        // so the label is then hidden.
        if (Boolean.TRUE.equals(newValue)) {
            owner.preview.setLabelDisplay(true);
        } else {
            owner.preview.setLabelDisplay(false);
        }
        return true;
    }
}
