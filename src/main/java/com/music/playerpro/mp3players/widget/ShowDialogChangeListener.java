package com.music.playerpro.mp3players.widget;

import android.preference.Preference;

/**
 * Preference change listener for the CheckboxPreference that opens the
 * dialog when it gets checked.
 *
 * @see OnPreferenceChangeListener
 */

final class ShowDialogChangeListener implements Preference.OnPreferenceChangeListener {
    final MediaAppWidgetConfigureBase owner;

    ShowDialogChangeListener(MediaAppWidgetConfigureBase owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        Boolean value = (Boolean) newValue;
        // Only checking opens dialog 0; unchecking does nothing. Unboxing a null newValue throws
        // NullPointerException.
        if (value) {
            owner.showDialog(0);
        }
        return true;
    }
}
