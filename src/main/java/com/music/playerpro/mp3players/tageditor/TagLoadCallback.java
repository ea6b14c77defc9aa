/*
 * Relays a loaded AudioFile, possibly null, to EditActivity.callBack, which treats null as a read
 * error; setActivity re-targets it after the activity is recreated, and once it is cleared on
 * destroy the result is dropped.
 */
package com.music.playerpro.mp3players.tageditor;

import com.music.playerpro.mp3players.ResultCallback;
import org.jaudiotagger.audio.AudioFile;

final class TagLoadCallback implements ResultCallback
{
  private EditActivity activity;

  public TagLoadCallback(EditActivity activity)
  {
    this.activity = activity;
  }

  public final void setActivity(EditActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onResult(Object result)
  {
    AudioFile file = (AudioFile)result;
    if (this.activity != null)
      this.activity.callBack(file);
  }
}
