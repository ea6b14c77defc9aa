package com.music.playerpro.mp3players;

import android.content.Intent;

/**
 * A start command that reached MediaPlaybackService before it was ready; it is run once the
 * service's ServiceReadyCallback fires.
 */
final class ActiveRateInfo {
	final Intent intent;

	ActiveRateInfo(Intent intent) {
		this.intent = intent;
	}
}
