/*
 * Finds each track id's file in the media store with queryPaths, then reads every file's tags off
 * the UI thread and compares album, artist, album artist, genre and year across the files. The
 * comparison builds up in two parallel arrays while the loop runs. Those arrays are turned into
 * the bundle at the end, and onPostExecute hands the bundle to the callback on the UI thread.
 * queryPaths is static and is also used by MultiTagSaveTask, so both tasks resolve ids to paths in
 * the same way.
 */
package com.music.playerpro.mp3players.tageditor;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.ResultCallback;
import com.music.playerpro.mp3players.tageditor.jaudiotagger.c.WriteAccess;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;

/**
 * Reads the tags of several tracks in the background. The bundle holds each of album, artist,
 * album_artist, genre and year only when all the files share it, and "write" tells whether every
 * file can be written directly.
 */
final class MultiTagLoadTask extends AsyncTask<Void, Void, Bundle>
{
  /**
   * KEYS and FIELDS are parallel: bundle key KEYS[k] carries the value of FIELDS[k], so both
   * arrays must keep the same order and length.
   */
  private static final String[] KEYS = { "album", "artist", "album_artist", "genre", "year" };
  private static final FieldKey[] FIELDS = { FieldKey.ALBUM, FieldKey.ARTIST, FieldKey.ALBUM_ARTIST, FieldKey.GENRE, FieldKey.YEAR };

  private final Context context;
  private final long[] trackIds;
  private final ResultCallback callback;

  MultiTagLoadTask(EditActivity activity, long[] trackIds, ResultCallback callback)
  {
    // Only the application context is kept, so the running task holds no reference to the activity
    // itself.
    this.context = activity.getApplicationContext();
    this.trackIds = trackIds;
    this.callback = callback;
  }

  /** The file paths of the tracks, in the order of the ids; null for a track the media store lacks. */
  static String[] queryPaths(Context context, long[] trackIds)
  {
    String[] paths = new String[trackIds.length];
    // Builds a single query with one placeholder per id, e.g. ids {5, 9} give "_id IN (?,?)" with
    // args {"5", "9"}.
    StringBuilder where = new StringBuilder("_id IN (");
    String[] args = new String[trackIds.length];
    for (int i = 0; i < trackIds.length; i++)
    {
      where.append(i == 0 ? "?" : ",?");
      args[i] = String.valueOf(trackIds[i]);
    }
    where.append(")");
    Cursor cursor = MusicUtils.query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "_id", "_data" }, where.toString(), args, null);
    if (cursor != null)
    {
      // Rows come back in no set order, so each row's id is matched against every position; a
      // repeated id gets the path at each of its positions.
      while (cursor.moveToNext())
      {
        long id = cursor.getLong(0);
        for (int i = 0; i < trackIds.length; i++)
        {
          if (trackIds[i] == id)
            paths[i] = cursor.getString(1);
        }
      }
      cursor.close();
    }
    return paths;
  }

  @Override
  protected final Bundle doInBackground(Void... params)
  {
    // shared[k] is seeded by the first file found; differs[k] turns true once any later file
    // disagrees and never turns back.
    String[] shared = new String[KEYS.length];
    boolean[] differs = new boolean[KEYS.length];
    // write starts true and is ANDed per file, so a single file that cannot be written directly
    // makes it false.
    boolean write = true;
    for (String path : queryPaths(context, trackIds))
    {
      // A track the media store lacks affects neither the shared values nor the write flag.
      if (path == null)
        continue;
      File file = new File(path);
      // Checked before reading, so a file whose tags cannot be read still counts toward the write
      // flag.
      write &= WriteAccess.canWriteDirectly(file);
      Tag tag = null;
      try
      {
        tag = AudioFileIO.read(file).getTag();
      }
      catch (Exception e)
      {
        Log.w("MultiTagLoadTask", "Cannot read tags of " + path, e);
      }
      for (int k = 0; k < KEYS.length; k++)
      {
        // With no tag (read failed, tag null) or a failing getFirst, the value stays "", so an
        // unreadable file counts as empty. E.g. file A album "X" and file B unreadable give "X" vs
        // "", and album is left out.
        String value = "";
        try
        {
          value = tag.getFirst(FIELDS[k]);
        }
        catch (Exception e)
        {}
        if (shared[k] == null)
          shared[k] = value;
        else if (!shared[k].equals(value))
          differs[k] = true;
      }
    }
    Bundle bundle = new Bundle();
    for (int k = 0; k < KEYS.length; k++)
    {
      // shared[k] is null only when no file was found, so then only "write" is put.
      if (shared[k] != null && !differs[k])
        bundle.putString(KEYS[k], shared[k]);
    }
    bundle.putBoolean("write", write);
    return bundle;
  }

  @Override
  protected final void onPostExecute(Bundle bundle)
  {
    // Runs on the UI thread with the bundle from doInBackground.
    callback.onResult(bundle);
  }
}
