/*
 * Checks how the media button receiver turns headset hook presses into commands for the playback
 * service, read from the command extra of started service intents. press feeds a down and, 50 ms
 * later, an up event to onReceive, as the broadcast would carry them. Event times are in ms, while
 * idleFor moves the delayed work that tells one press from two and from a hold.
 */
package com.music.playerpro.mp3players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MediaButtonIntentReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final MediaButtonIntentReceiver receiver = new MediaButtonIntentReceiver();

	@Test
	public void oneClickTogglesPauseAndTwoClicksSkip() {
		// A single press starts nothing at once; togglepause comes only after 500 ms, so a single
		// click is decided after a delay, not on release.
		press(1000);
		assertNull(shadowOf(app).peekNextStartedService());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("togglepause", shadowOf(app).getNextStartedService().getStringExtra("command"));
		// Presses 200 ms apart make a double click that gives one next command, with no
		// togglepause left over, as the final assertNull shows.
		press(5000);
		press(5200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("next", shadowOf(app).getNextStartedService().getStringExtra("command"));
		assertNull(shadowOf(app).peekNextStartedService());
	}

	@Test
	public void holdingTheButtonRunsTheLongPressAction() {
		press(1000);
		// A down event 1100 ms after its down time with repeat count 5 reads as the button being
		// held; next is the only command sent, so the earlier press's togglepause is dropped.
		KeyEvent held = new KeyEvent(1000, 2100, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 5);
		receiver.onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, held));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("next", shadowOf(app).getNextStartedService().getStringExtra("command"));
		assertNull(shadowOf(app).peekNextStartedService());
	}

	private void press(long time) {
		KeyEvent down = new KeyEvent(time, time, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 0);
		receiver.onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, down));
		KeyEvent up = new KeyEvent(time, time + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK, 0);
		receiver.onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, up));
	}
}
