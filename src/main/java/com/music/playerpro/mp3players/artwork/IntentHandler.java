/*
 * Contract for an object that processes an incoming Intent.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.Intent;

public interface IntentHandler {
   void handleIntent(Intent intent);
}
