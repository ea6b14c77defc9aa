/*
 * Broadcast receiver tied to a BrowsingActivity. Every broadcast it gets, whatever its action or
 * extras, makes the activity's list adapter reload its items.
 */
package com.music.playerpro.mp3players;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BrowsingReceiver extends BroadcastReceiver {

    final BrowsingActivity activity;

    BrowsingReceiver(BrowsingActivity browsingactivity) {
        activity = browsingactivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.listAdapter.reloadItems();
    }
}
