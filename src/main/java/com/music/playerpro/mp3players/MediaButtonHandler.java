/*
 * Turns queued messages into playback actions: each message kind sends an Intent with a command
 * extra to MediaPlaybackService, or, for one command, opens MusicBrowserActivity. It reads and
 * resets static state on MediaButtonIntentReceiver, so it shares the click count, click time,
 * long-press state and a wake lock with the receiver. When the receiver's cancelled flag is set, a
 * message of any of these four kinds is dropped without action.
 */
package com.music.playerpro.mp3players;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class MediaButtonHandler extends Handler {
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// What 1 carries a CommandRequest in obj. A command string other than the three checked
		// starts nothing but still releases the wake lock.
		case 1:
			if (MediaButtonIntentReceiver.cancelled)
				break;
			CommandRequest r = (CommandRequest) msg.obj;
			if ("next".equals(r.command)) {
				Intent i = new Intent(r.context, MediaPlaybackService.class);
				i.setAction("com.music.playerpro.mp3players.musicservicecommand");
				i.putExtra("command", "next");
				r.context.startService(i);
			} else if ("partyshuffle".equals(r.command)) {
				Intent i = new Intent(r.context, MediaPlaybackService.class);
				i.setAction("com.music.playerpro.mp3players.musicservicecommand");
				i.putExtra("command", "partyshuffle");
				r.context.startService(i);
			} else if ("openml".equals(r.command)) {
				Intent i = new Intent();
				i.setClass(r.context, MusicBrowserActivity.class);
				i.setFlags(335544320);
				r.context.startActivity(i);
			}
			MediaButtonIntentReceiver.releaseWakeLock();
			break;

		// Codes 2 to 4 carry a bare Context instead and send next, togglepause and play in turn.
		// Each then clears the receiver's click and long-press state so the next press starts a
		// fresh count.
		case 2:
			if (MediaButtonIntentReceiver.cancelled)
				return;
			Context context = (Context) msg.obj;
			Intent i = new Intent(context, MediaPlaybackService.class);
			i.setAction("com.music.playerpro.mp3players.musicservicecommand");
			i.putExtra("command", "next");
			context.startService(i);
			MediaButtonIntentReceiver.resetClickCount();
			MediaButtonIntentReceiver.resetClickTime();
			MediaButtonIntentReceiver.resetLongPress();
			MediaButtonIntentReceiver.releaseWakeLock();
			break;

		case 3:
			if (MediaButtonIntentReceiver.cancelled)
				return;
			context = (Context) msg.obj;
			i = new Intent(context, MediaPlaybackService.class);
			i.setAction("com.music.playerpro.mp3players.musicservicecommand");
			i.putExtra("command", "togglepause");
			context.startService(i);
			MediaButtonIntentReceiver.resetClickCount();
			MediaButtonIntentReceiver.resetClickTime();
			MediaButtonIntentReceiver.resetLongPress();
			MediaButtonIntentReceiver.releaseWakeLock();
			break;

		case 4:
			if (MediaButtonIntentReceiver.cancelled)
				return;
			context = (Context) msg.obj;
			i = new Intent(context, MediaPlaybackService.class);
			i.setAction("com.music.playerpro.mp3players.musicservicecommand");
			i.putExtra("command", "play");
			context.startService(i);
			MediaButtonIntentReceiver.resetClickCount();
			MediaButtonIntentReceiver.resetClickTime();
			MediaButtonIntentReceiver.resetLongPress();
			MediaButtonIntentReceiver.releaseWakeLock();
			break;

		}
	}
}
