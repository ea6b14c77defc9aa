package com.music.playerpro.mp3players.tageditor;

import android.os.AsyncTask;
import android.util.Log;

import com.music.playerpro.mp3players.ResultCallback;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;

import java.io.File;

/**
 * Reads one file's tags in the background and hands the file to the callback, or null when it
 * cannot be read.
 */
final class SingleTagLoadTask extends AsyncTask<Void, Void, AudioFile>
{
  private final String path;
  private final ResultCallback callback;

  SingleTagLoadTask(EditActivity activity, String path, ResultCallback callback)
  {
    this.path = path;
    this.callback = callback;
  }

  @Override
  protected final AudioFile doInBackground(Void... params)
  {
    try
    {
      return AudioFileIO.read(new File(path));
    }
    catch (Exception e)
    {
      Log.w("SingleTagLoadTask", "Cannot read tags of " + path, e);
      return null;
    }
  }

  @Override
  protected final void onPostExecute(AudioFile file)
  {
    callback.onResult(file);
  }
}
