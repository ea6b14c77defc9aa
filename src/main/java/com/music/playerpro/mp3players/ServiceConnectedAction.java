/*
 * Callback passed to the playback service's registerCallback. When the service signals it is
 * ready, it forwards the stored component name and binder to the owning proxy's delegate.
 */
package com.music.playerpro.mp3players;

import android.content.ComponentName;
import android.os.IBinder;

final class ServiceConnectedAction extends ServiceReadyCallbackStub {
	final ComponentName componentName;

	final ServiceConnectionProxy owner;
	final IBinder binder;

	ServiceConnectedAction(ServiceConnectionProxy ownerarg, ComponentName componentNamearg,
	                       IBinder binderarg) {
		owner = ownerarg;
		componentName = componentNamearg;
		binder = binderarg;
	}


	@Override
	public final void onServiceReady() {
		owner.delegate.onServiceConnected(componentName, binder);
	}
}
