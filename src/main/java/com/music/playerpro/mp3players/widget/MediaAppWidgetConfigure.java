/*
 * Settings screen for the classic widget; it supplies three base-class hooks: the preference XML
 * to show, a command string, and a refresh of one widget.
 */
package com.music.playerpro.mp3players.widget;

import android.os.Bundle;

import com.music.playerpro.mp3players.R;

public class MediaAppWidgetConfigure extends MediaAppWidgetConfigureBase {
    @Override
    protected final void loadPreferences() {
        addPreferencesFromResource(R.xml.widget_home_configure_classic);
    }

    /**
     * Refreshes only this widget, by having the classic provider broadcast an update command
     * carrying just this one id.
     */
    @Override
    protected final void updateWidget(int appWidgetId) {
        MediaAppWidgetProvider.getInstance().sendUpdateCommand(this, new int[] { appWidgetId });
    }

    @Override
    protected final String getCommand() {
        return "appwidget";
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }
}
