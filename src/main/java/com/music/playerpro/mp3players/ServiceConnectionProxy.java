package com.music.playerpro.mp3players;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Publishes the bound service in MusicUtils before the delegate hears of the connection.
 */
final class ServiceConnectionProxy implements ServiceConnection {
	ServiceConnection delegate;

	ServiceConnectionProxy(ServiceConnection delegate) {
		this.delegate = delegate;
	}


	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		MusicUtils.service = MediaPlaybackServiceStub.asInterface(binder);
		MusicUtils.onServiceBound();
		if (this.delegate != null) {
			try {
				// when the service takes the callback, the delegate is notified once it is ready
				if (MusicUtils.service.registerCallback(new ServiceConnectedAction(this, name, binder))) {
					return;
				} else {
					this.delegate.onServiceConnected(name, binder);
					return;
				}
			} catch (Exception e) {
				// On failure the error is logged, and the delegate is told of the
				// connection directly.
				Log.e("MusicUtils", "Failed to connect to service: ", e);
				this.delegate.onServiceConnected(name, binder);
			}
		}
	}


	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// The delegate is notified while MusicUtils.service still holds the old binding.
		if (this.delegate != null) this.delegate.onServiceDisconnected(name);
		MusicUtils.service = null;
	}
}
