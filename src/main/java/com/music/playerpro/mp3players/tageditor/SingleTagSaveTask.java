package com.music.playerpro.mp3players.tageditor;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

/**
 * Writes the changed fields of one file, then puts those the media store holds into the track's
 * row. Only fields whose new value differs from the loaded one are touched; an empty value removes
 * the field. A file that cannot be written counts as 0 saved.
 */
final class SingleTagSaveTask extends AsyncTask<Void, Void, Integer>
{
  private static final FieldKey[] FIELDS = { FieldKey.TITLE, FieldKey.ALBUM, FieldKey.ARTIST, FieldKey.ALBUM_ARTIST, FieldKey.GENRE, FieldKey.YEAR, FieldKey.TRACK, FieldKey.COMMENT, FieldKey.LYRICS };
  /** The media store column of each field, null where it has none. */
  private static final String[] COLUMNS = { "title", "album", "artist", "album_artist", null, "year", "track", null, null };

  private final Context context;
  private final AudioFile audioFile;
  private final long trackId;
  private final String[] oldValues;
  private final String[] newValues;
  private final SingleTagState state;

  SingleTagSaveTask(EditActivity activity, AudioFile audioFile, long trackId, String title, String newTitle, String album, String newAlbum, String artist, String newArtist, String albumArtist, String newAlbumArtist, String genre, String newGenre, String year, String newYear, String track, String newTrack, String comment, String newComment, String lyrics, String newLyrics, SingleTagState state)
  {
    this.context = activity.getApplicationContext();
    this.audioFile = audioFile;
    this.trackId = trackId;
    this.oldValues = new String[] { title, album, artist, albumArtist, genre, year, track, comment, lyrics };
    this.newValues = new String[] { newTitle, newAlbum, newArtist, newAlbumArtist, newGenre, newYear, newTrack, newComment, newLyrics };
    this.state = state;
  }

  /** Sets the field, or removes it when the value is empty. */
  static void setField(Tag tag, FieldKey key, String value) throws Exception
  {
    if (value.length() == 0)
      tag.deleteField(key);
    else
      tag.setField(key, value);
  }

  /** Puts the value under its media store column; year and track keep their leading number only. */
  static void putColumn(ContentValues values, String column, String value)
  {
    if (column == null)
      return;
    if (!"year".equals(column) && !"track".equals(column))
    {
      values.put(column, value);
      return;
    }
    int end = 0;
    while (end < value.length() && end < 9 && Character.isDigit(value.charAt(end)))
      end++;
    if (end == 0)
      values.putNull(column);
    else
      values.put(column, Integer.valueOf(value.substring(0, end)));
  }

  /** Puts the values into the rows of the tracks; a refused update leaves the tags saved. */
  static void updateMediaStore(Context context, long[] trackIds, ContentValues values)
  {
    for (long id : trackIds)
    {
      try
      {
        context.getContentResolver().update(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id), values, null, null);
      }
      catch (Exception e)
      {
        Log.w("TagSave", "Cannot update the media store row of track " + id, e);
      }
    }
  }

  @Override
  protected final Integer doInBackground(Void... params)
  {
    ContentValues values = new ContentValues();
    try
    {
      Tag tag = audioFile.getTagOrCreateAndSetDefault();
      for (int i = 0; i < FIELDS.length; i++)
      {
        if (!oldValues[i].equals(newValues[i]))
        {
          setField(tag, FIELDS[i], newValues[i]);
          putColumn(values, COLUMNS[i], newValues[i]);
        }
      }
      audioFile.commit();
    }
    catch (Exception e)
    {
      Log.w("TagSave", "Cannot write tags of " + audioFile.getFile(), e);
      return Integer.valueOf(0);
    }
    if (values.size() > 0)
    {
      state.setStage(1, -1);
      publishProgress();
      updateMediaStore(context, new long[] { trackId }, values);
    }
    return Integer.valueOf(1);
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
