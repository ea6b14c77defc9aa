/*
 * Base service that listens for screen on/off broadcasts and call-state changes and forwards them
 * to overridable hooks, which are all empty here. Registration runs once, on the first
 * onStartCommand, guarded by initialized. onDestroy unregisters the receivers and stops call-state
 * listening. CallStateListener writes the call fields, and subclasses read them.
 */
package com.music.playerpro.mp3players.lockscreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class MediatorService extends Service {

	protected boolean		receiversRegistered	= false;
	protected boolean		wasStarted			= false;
	protected boolean		initialized			= false;
	/**
	 * Matches none of the TelephonyManager call states, which are 0, 1 and 2.
	 */
	protected int			callState			= 42;
	protected boolean		ringing				= false;
	protected boolean		callActive			= false;
	private TelephonyManager	telephonyManager	= null;
	private PhoneStateListener	phoneListener		= new CallStateListener(this);
	private BroadcastReceiver	screenOnReceiver	= new ScreenOnReceiver(this);
	private BroadcastReceiver	screenOffReceiver	= new ScreenOffReceiver(this);

	public void onServiceStarted() {
	}

	public void onUnlocked() {
	}

	public void onScreenOff() {
	}

	public void onCallAnswered() {
	}

	public void onCallEnded() {
	}

	public void onCallRinging() {
	}

	/**
	 * Static, so it cannot be overridden; CallStateListener calls it through this class name, so
	 * only this empty body runs.
	 */
	public static void onRingingDropped() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent paramIntent) {
		// Returning null means the service can be started but not bound.
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiversRegistered) {
			unregisterReceiver(screenOnReceiver);
			unregisterReceiver(screenOffReceiver);
			receiversRegistered = false;
		}

		// telephonyManager stays null if onStartCommand never ran, in which case no listener was
		// registered.
		if (telephonyManager != null) {
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	@Override
	public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2) {
		super.onStartCommand(paramIntent, paramInt1, paramInt2);
		// Repeated start commands skip setup, so the receivers and the phone listener are
		// registered only once.
		if (!initialized) {
			if (!receiversRegistered) {
				IntentFilter screenOnfilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
				IntentFilter screenOfffilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
				registerReceiver(screenOnReceiver, screenOnfilter);
				registerReceiver(screenOffReceiver, screenOfffilter);

				receiversRegistered = true;
			}

			telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			assert telephonyManager != null;
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
			onServiceStarted();
			initialized = true;
		}
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}
}
