/*
 * Shows a title-less activity that asks the system to dismiss the keyguard, and registers for
 * ACTION_USER_PRESENT for as long as the activity is alive.
 */
package com.music.playerpro.mp3players.lockscreen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.music.playerpro.mp3players.R;

public class DismissActivity extends Activity {

	boolean	userPresent	= false;;

	private BroadcastReceiver	userPresentReceiver	= new UserPresentReceiver(this);

	/**
	 * Sets userPresent; the return value is always true.
	 */
	static boolean access$3100(DismissActivity activity) {
		activity.userPresent = true;
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		setContentView(LayoutInflater.from(this).inflate(R.layout.dismisslayout, null));
		IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
		registerReceiver(userPresentReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the screen wake lock held through WakeLockHelper, which does nothing if none is
		// held, then unregisters the receiver registered in onCreate.
		WakeLockHelper.releaseScreenLock();
		unregisterReceiver(userPresentReceiver);
	}
}
