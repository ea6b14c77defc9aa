/*
 * Result callback that saves an Integer result as the video count in AppSettings. If the weakly
 * held TextView is still alive and its tag is the same object passed in, it also writes the count
 * into it.
 */
package com.music.playerpro.mp3players;

import android.widget.TextView;

import com.music.playerpro.mp3players.settings.AppSettings;

import java.lang.ref.WeakReference;

final class IntSettingTextBinderK implements ResultCallback {

    private final AppSettings settings;
    private final WeakReference<TextView> viewRef;
    private final Object tag;

    public IntSettingTextBinderK(AppSettings appsettings, TextView textView, Object obj) {
        this.settings = appsettings;
        this.viewRef = new WeakReference<>(textView);
        this.tag = obj;
    }

    @Override
    public final void onResult(Object value2) {
        Integer value = (Integer) value2;
        // Null skips both steps; otherwise the setting is saved even when the view is gone or
        // retagged.
        if (value != null) {
            int tertiaryK = value.intValue();
            settings.setVideoCount(tertiaryK);
            TextView textView = (TextView) viewRef.get();
            // Uses == rather than equals, so only the very same tag object counts as a match.
            if (textView != null && textView.getTag() == tag) {
                textView.setText(String.valueOf(tertiaryK));
            }
        }
    }
}
