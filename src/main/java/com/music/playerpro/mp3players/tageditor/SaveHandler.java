/*
 * Handles the end of a save on the activity's main thread and reacts only to message 1: it
 * completes the activity's current task, broadcasts a tag-modified action for the task's file when
 * the task has a path, and closes the editor with the task's saved count. It relies on
 * activity.task having been set, which tagEditorSave does before starting a save.
 */
package com.music.playerpro.mp3players.tageditor;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class SaveHandler extends Handler
{
  final EditActivity activity;

  SaveHandler(EditActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 1:
      // Saving finished: announce the changed file and close the editor
      this.activity.task.complete();
      String path = activity.task.getPath();
      if (path != null)
      {
        Intent i = new Intent();
        i.setAction("com.music.playerpro.mp3players.tageditor.actionmediatagmodified");
        i.setData(Uri.fromFile(new File(path)));
        this.activity.sendBroadcast(i);
      }
      this.activity.finish(true, this.activity.task.getSavedCount());
      break;
    default:
      break;
    }
  }
}
