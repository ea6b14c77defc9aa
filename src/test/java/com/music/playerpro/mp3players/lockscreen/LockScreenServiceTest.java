/*
 * Starts LockScreenService with the keyguard reported up and checks what a screen-off broadcast
 * does. With the phone idle, the lock screen activity starts; with a call ringing, nothing starts.
 * Each test starts the watcher in setup and destroys it afterwards. Because the watcher acts from
 * its own thread, results are polled against a deadline instead of being read after one idle.
 */
package com.music.playerpro.mp3players.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;

/** The screen-off watcher: screen off, then the keyguard, brings up the music lock screen. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {
	private Application app;
	private ServiceController<LockScreenService> controller;

	@Before
	public void start() throws Exception {
		// KeyguardHelper keeps the manager of the first context it saw, which is an earlier test's.
		Field cached = KeyguardHelper.class.getDeclaredField("keyguardManager");
		cached.setAccessible(true);
		cached.set(null, null);
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Set before the watcher starts, so its first keyguard check already sees the keyguard up.
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		controller = Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
	}

	@After
	public void stop() {
		controller.destroy();
	}

	@Test
	public void screenOffWithTheKeyguardUpStartsTheLockScreen() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = waitForActivity(5000);
		assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void screenOffWhileThePhoneRingsStartsNothing() throws Exception {
		// Set before the screen goes off, so the watcher already sees the call when it reacts.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		// 1.5 seconds spans three of the watcher's 500 ms polls, and null means no activity was
		// started in that time.
		assertNull(waitForActivity(1500));
	}

	/** The watcher polls the keyguard from its own thread every 500 ms. */
	private Intent waitForActivity(long timeout) throws InterruptedException {
		long end = System.currentTimeMillis() + timeout;
		// Checks every 50 ms and returns the first started activity, or null once the timeout has
		// passed.
		while (System.currentTimeMillis() < end) {
			Intent started = shadowOf(app).getNextStartedActivity();
			if (started != null) {
				return started;
			}
			Thread.sleep(50);
		}
		return null;
	}
}
