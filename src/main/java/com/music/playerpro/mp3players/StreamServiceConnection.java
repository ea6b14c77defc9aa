/*
 * Service connection for StreamStarter. Once the playback service is bound, it registers the
 * starter's receiver for the open-complete and playback-complete broadcasts. It then initializes
 * the service through MusicUtils.service and opens the starter intent's data URI as a string.
 */
package com.music.playerpro.mp3players;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

final class StreamServiceConnection implements ServiceConnection {

    final StreamStarter starter;

    StreamServiceConnection(StreamStarter streamstarter) {
        starter = streamstarter;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        try {
            IntentFilter f = new IntentFilter();
            f.addAction("com.music.playerpro.mp3players.asyncopencomplete");
            f.addAction("com.music.playerpro.mp3players.playbackcomplete");

            // The receiver is registered before openFile, so a completion broadcast sent while
            // opening is not missed.
            starter.registerReceiver(starter.receiver, new IntentFilter(f));
            MusicUtils.service.initialize();
            // The starter's launch intent must carry a data URI, because it is turned into the
            // path handed to openFile.
            MusicUtils.service.openFile(starter.getIntent().getData().toString());
        } catch (RemoteException e) {
            // A RemoteException from registration, initialize or openFile ends the starter at
            // once.
            starter.finish();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {

    }
}
