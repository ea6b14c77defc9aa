/*
 * Settings screen for the plus widget; it supplies three base-class hooks: the preference XML to
 * show, a command string, and a refresh of one widget.
 */
package com.music.playerpro.mp3players.widget;

import android.os.Bundle;

import com.music.playerpro.mp3players.R;

public class MediaAppWidgetConfigurePlus extends MediaAppWidgetConfigureBase {
    @Override
    protected final void loadPreferences() {
        addPreferencesFromResource(R.xml.widget_home_configure_plus);
    }

    /**
     * Refreshes only this widget, by having the plus provider broadcast an update command carrying
     * just this one id.
     */
    @Override
    protected final void updateWidget(int appWidgetId) {
        MediaAppWidgetProviderPlus.getInstance().sendUpdateCommand(this, new int[] { appWidgetId });
    }

    @Override
    protected final String getCommand() {
        return "appwidget_plus";
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }
}
