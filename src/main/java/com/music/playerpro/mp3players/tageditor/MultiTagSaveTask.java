/*
 * Resolves the track ids to paths with MultiTagLoadTask.queryPaths, then writes each found file:
 * read, set every non-null field through SingleTagSaveTask.setField, commit, and remember the id.
 * One ContentValues is then built from the same values and applied through updateMediaStore to the
 * rows of the files that committed. Progress flows through the shared MultiTagState: setStage,
 * then publishProgress, which lets onProgressUpdate call showProgress on the UI thread.
 * onPostExecute reports the count of files written.
 */
package com.music.playerpro.mp3players.tageditor;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the given fields (null: leave it) into every track's file, then puts those the media
 * store holds into the rows of the tracks written. A file that cannot be written is skipped.
 */
final class MultiTagSaveTask extends AsyncTask<Void, Void, Integer>
{
  /**
   * FIELDS, COLUMNS and newValues are parallel and follow the constructor's argument order. Genre
   * and comment have no column, so they only reach the files.
   */
  private static final FieldKey[] FIELDS = { FieldKey.ALBUM, FieldKey.ARTIST, FieldKey.ALBUM_ARTIST, FieldKey.GENRE, FieldKey.YEAR, FieldKey.TRACK, FieldKey.COMMENT };
  /** The media store column of each field, null where it has none. */
  private static final String[] COLUMNS = { "album", "artist", "album_artist", null, "year", "track", null };

  private final Context context;
  private final long[] trackIds;
  private final String[] newValues;
  private final MultiTagState state;

  MultiTagSaveTask(EditActivity activity, long[] trackIds, String album, String artist, String albumArtist, String genre, String year, String track, String comment, MultiTagState state)
  {
    this.context = activity.getApplicationContext();
    this.trackIds = trackIds;
    this.newValues = new String[] { album, artist, albumArtist, genre, year, track, comment };
    this.state = state;
  }

  @Override
  protected final Integer doInBackground(Void... params)
  {
    // paths[i] belongs to trackIds[i], which lets a written file's id be taken by the same index.
    String[] paths = MultiTagLoadTask.queryPaths(context, trackIds);
    List<Long> written = new ArrayList<Long>();
    for (int i = 0; i < paths.length; i++)
    {
      if (paths[i] == null)
        continue;
      state.setPath(paths[i]);
      // The percentage counts files before this one, e.g. 4 paths at i = 2 gives 2*100/4 = 50, so
      // the last file shows 75.
      state.setStage(0, i * 100 / paths.length);
      publishProgress();
      try
      {
        AudioFile audioFile = AudioFileIO.read(new File(paths[i]));
        // A file without a tag gets a default one created, so the fields can still be set.
        Tag tag = audioFile.getTagOrCreateAndSetDefault();
        for (int k = 0; k < FIELDS.length; k++)
        {
          // null leaves the field as it is, while "" deletes it through setField.
          if (newValues[k] != null)
            SingleTagSaveTask.setField(tag, FIELDS[k], newValues[k]);
        }
        audioFile.commit();
        // The id is recorded only after commit succeeds; a failure anywhere above skips this file
        // for the media store update.
        written.add(Long.valueOf(trackIds[i]));
      }
      catch (Exception e)
      {
        Log.w("TagSave", "Cannot write tags of " + paths[i], e);
      }
    }
    // The same values go to every written row. putColumn drops null columns and keeps the leading
    // digits of year and track, e.g. "2004 remaster" becomes 2004.
    ContentValues values = new ContentValues();
    for (int k = 0; k < FIELDS.length; k++)
    {
      if (newValues[k] != null)
        SingleTagSaveTask.putColumn(values, COLUMNS[k], newValues[k]);
    }
    // The media store stage is shown only when some file was written and some value has a column.
    if (written.size() > 0 && values.size() > 0)
    {
      state.setStage(1, 100);
      publishProgress();
      long[] ids = new long[written.size()];
      for (int i = 0; i < ids.length; i++)
        ids[i] = written.get(i).longValue();
      SingleTagSaveTask.updateMediaStore(context, ids, values);
    }
    // The number of files committed, not the number of ids.
    return Integer.valueOf(written.size());
  }

  @Override
  protected final void onProgressUpdate(Void... values)
  {
    state.showProgress();
  }

  @Override
  protected final void onPostExecute(Integer savedCount)
  {
    state.finished(savedCount.intValue());
  }
}
