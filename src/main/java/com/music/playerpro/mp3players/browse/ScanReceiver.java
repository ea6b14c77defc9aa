/*
 * Forwards every broadcast it receives to the fragment's handler as message 11116 with the intent
 * as obj, so the album-art refresh runs through the handler instead of inside onReceive.
 */
package com.music.playerpro.mp3players.browse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class ScanReceiver extends BroadcastReceiver {

    final FolderBrowserFragment fragment;

    ScanReceiver(FolderBrowserFragment folderBrowserFragment) {
        fragment = folderBrowserFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Message msg = fragment.handler.obtainMessage(11116);
        msg.obj = intent;
        fragment.handler.sendMessage(msg);
    }
}
