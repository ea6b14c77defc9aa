/*
 * Keeps the background options in step with a checkbox: checking it shows the preview background
 * and enables the style and color preferences, while unchecking hides the background and disables
 * both.
 */
package com.music.playerpro.mp3players.widget;

import android.preference.Preference;

/**
 * This listener handles checkbox changes and enable the other related
 * components.
 *
 * @see OnPreferenceChangeListener
 */
final class EnableDependentListener implements Preference.OnPreferenceChangeListener {
    final MediaAppWidgetConfigureBase owner;

    EnableDependentListener(MediaAppWidgetConfigureBase owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceChange(Preference pref, Object newValue) {
        // Any value other than Boolean.TRUE, including null, is treated as unchecked.
        if (Boolean.TRUE.equals(newValue)) {
            owner.preview.setBackgroundHidden(false);
            owner.backgroundStylePref.setEnabled(true);
            owner.backgroundColorPref.setEnabled(true);
        } else {
            owner.preview.setBackgroundHidden(true);
            owner.backgroundStylePref.setEnabled(false);
            owner.backgroundColorPref.setEnabled(false);
        }
        // Returning true lets the preference store the new checked state.
        return true;
    }
}
