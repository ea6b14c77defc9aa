/*
 * Forwards each received broadcast to the fragment's handler as message 16426 carrying the Intent,
 * so the work runs on the handler's thread rather than inside onReceive.
 */
package com.music.playerpro.mp3players.genre;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class GenreIntentReceiver
   extends BroadcastReceiver
{
   final GenreListFragment fragment;

   GenreIntentReceiver(GenreListFragment obj)
   {
      fragment = obj;
   }

   @Override
   public final void onReceive(Context context, Intent intent)
   {
      Message msg = fragment.handler.obtainMessage(16426);
      msg.obj = intent;
      fragment.handler.sendMessage(msg);
   }
}
