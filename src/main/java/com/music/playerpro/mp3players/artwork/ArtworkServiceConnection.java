/*
 * Lets callers queue artwork intents for ArtworkService. While the service is connected, an intent
 * is handed to it directly. Otherwise the service is started with a copy of the intent and bound,
 * so later intents can take the direct path. All state changes happen under the instance lock.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ArtworkServiceConnection implements ServiceConnection {
    private ArtworkService service;

    private boolean bound;

    private boolean stopped;

    /**
     * After unbind the connection stays stopped: enqueue ignores every later intent.
     */
    public final void unbind(final Context context) {
        synchronized (this) {
            if (bound) {
                context.unbindService(this);
            }
            stopped = true;
        }
    }

    public final void enqueue(final Context context, final Intent intent) {
        synchronized (this) {
            if (!stopped) {
                if (service != null) {
                    service.handleIntent(intent);
                } else {
                    final Intent start = new Intent(context, ArtworkService.class);
                    // The start intent gets the request's action, data and extras, so the service
                    // receives the request through startService.
                    start.fillIn(intent, 0);
                    context.startService(start);
                    // Binding with flags 0 does not create the service; it connects once the
                    // startService above has it running, and bound prevents repeated bind calls.
                    if (!bound) {
                        final Intent bind = new Intent(context, ArtworkService.class);
                        bound = context.bindService(bind, this, 0);
                    }
                }
            }
        }
    }

    @Override
    public final void onServiceConnected(final ComponentName className, final IBinder serviceBinder) {
        synchronized (this) {
            // From here on enqueue passes intents straight to handleIntent instead of restarting
            // the service.
            service = ((ArtworkBinder)serviceBinder).service;
        }
    }

    @Override
    public final void onServiceDisconnected(final ComponentName className) {
        synchronized (this) {
            service = null;
        }
    }
}
