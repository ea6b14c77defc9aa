/*
 * Result callback that saves an Integer result as the search count in AppSettings. If the TextView
 * still exists and still carries the same tag object, it also shows the number there.
 */
package com.music.playerpro.mp3players;

import android.widget.TextView;

import com.music.playerpro.mp3players.settings.AppSettings;

import java.lang.ref.WeakReference;

final class IntSettingTextBinderD implements ResultCallback {

    private final AppSettings settings;
    /**
     * Held weakly, so a pending callback does not keep the view alive; a collected view is
     * skipped.
     */
    private final WeakReference<TextView> viewRef;
    private final Object tag;

    public IntSettingTextBinderD(AppSettings appsettings, TextView textView, Object obj) {
        this.settings = appsettings;
        this.viewRef = new WeakReference<>(textView);
        this.tag = obj;
    }

    @Override
    public final void onResult(Object newValue) {
        Integer value = (Integer) newValue;
        // A null result changes neither the setting nor the view; a non-Integer result fails the
        // cast above.
        if (value == null) {
            return;
        }
        int primaryD = value.intValue();
        settings.setSearchCount(primaryD);
        TextView textView = (TextView) viewRef.get();
        // Tags are compared by identity: if the view's tag was replaced by another object, the
        // setting is still saved but the text stays as it was.
        if (textView != null && textView.getTag() == tag) {
            textView.setText(String.valueOf(primaryD));
        }
    }
}
