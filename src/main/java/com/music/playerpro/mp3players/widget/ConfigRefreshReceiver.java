/*
 * Each broadcast, whatever its action or extras, makes the owner's preview redraw; the preview is
 * read from the owner at receive time, not captured when constructed.
 */
package com.music.playerpro.mp3players.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the widget preview whenever the broadcast arrives.
 *
 * @see BroadcastReceiver
 */
final class ConfigRefreshReceiver extends BroadcastReceiver {
    final MediaAppWidgetConfigureBase owner;

    ConfigRefreshReceiver(MediaAppWidgetConfigureBase owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.preview.refresh();
    }
}
