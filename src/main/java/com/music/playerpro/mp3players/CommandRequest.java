/*
 * Pairs a Context with a command string so both can travel together as the obj of one Message.
 */
package com.music.playerpro.mp3players;

import android.content.Context;

final class CommandRequest
{
  public Context context;
  public String command;

  public CommandRequest(Context paramContext, String paramString)
  {
    this.context = paramContext;
    this.command = paramString;
  }
}
