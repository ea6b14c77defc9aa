package com.music.playerpro.mp3players;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.music.playerpro.mp3players.settings.AppSettings;

/**
 * Media buttons (headset, Bluetooth, lock screen). The headset button counts clicks: one click
 * toggles play/pause, a second click within the double-click time skips to the next track, and a
 * held button runs the long-press action from the settings (next, partyshuffle or openml). The
 * other keys go straight to MediaPlaybackService as commands. The clicks are run by
 * MediaButtonHandler; while a call is ringing or active the button belongs to the phone, and
 * pending clicks are cancelled.
 */
public final class MediaButtonIntentReceiver extends BroadcastReceiver {
	private static final int DOUBLE_CLICK_DELAY = 400;
	private static final int LONG_PRESS_DELAY = 1000;

	/** Set while a call owns the headset button; MediaButtonHandler then drops its messages. */
	static boolean cancelled;
	private static int clickCount;
	private static long lastClickTime;
	private static boolean longPressed;
	private static PowerManager.WakeLock wakeLock;
	private static final Handler handler = new MediaButtonHandler();

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
			sendCommand(context, "pause");
			return;
		}
		if (!Intent.ACTION_MEDIA_BUTTON.equals(action)) {
			return;
		}
		KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if (event == null) {
			return;
		}
		int keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephony != null && telephony.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
				cancelled = true;
				return;
			}
			onHeadsetButton(context, event);
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			String command = null;
			switch (keyCode) {
			case KeyEvent.KEYCODE_MEDIA_STOP:
				command = "stop";
				break;
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				command = "next";
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				command = "previous";
				break;
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				command = "pause";
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				cancelled = false;
				acquireWakeLock(context);
				handler.obtainMessage(4, context.getApplicationContext()).sendToTarget();
				break;
			}
			if (command != null) {
				sendCommand(context, command);
			}
		}
		if (isOrderedBroadcast()) {
			abortBroadcast();
		}
	}

	private static void onHeadsetButton(Context context, KeyEvent event) {
		Context appContext = context.getApplicationContext();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getRepeatCount() == 0) {
				cancelled = false;
				acquireWakeLock(context);
				long now = event.getEventTime();
				if (clickCount > 0 && now - lastClickTime < DOUBLE_CLICK_DELAY) {
					// second click: the pending single click becomes a skip
					handler.removeMessages(3);
					clickCount++;
					lastClickTime = now;
					handler.obtainMessage(2, appContext).sendToTarget();
				} else {
					clickCount = 1;
					lastClickTime = now;
					handler.sendMessageDelayed(handler.obtainMessage(3, appContext), DOUBLE_CLICK_DELAY);
				}
			} else if (!longPressed && event.getEventTime() - event.getDownTime() >= LONG_PRESS_DELAY) {
				// held: the click is replaced by the long-press action
				longPressed = true;
				handler.removeMessages(3);
				handler.removeMessages(2);
				clickCount = 0;
				String command = AppSettings.getInstance(context).getHeadsetLongPressAction();
				handler.obtainMessage(1, new CommandRequest(appContext, command)).sendToTarget();
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			longPressed = false;
		}
	}

	private static void sendCommand(Context context, String command) {
		Intent i = new Intent(context, MediaPlaybackService.class);
		i.setAction("com.music.playerpro.mp3players.musicservicecommand");
		i.putExtra("command", command);
		context.startService(i);
	}

	private static void acquireWakeLock(Context context) {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PlayerPro:MediaButton");
			wakeLock.setReferenceCounted(false);
		}
		wakeLock.acquire(10000);
	}

	/** Releases the wake lock held while a button action was pending. */
	static void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/** Forgets the counted clicks once their action has run. */
	static void resetClickCount() {
		clickCount = 0;
	}

	static void resetClickTime() {
		lastClickTime = 0;
	}

	static void resetLongPress() {
		longPressed = false;
	}
}
