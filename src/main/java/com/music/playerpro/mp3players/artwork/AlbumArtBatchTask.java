/*
 * Fetches album artwork on a background thread, one album per task, then reports which sort keys
 * got new art and how many. Each constructor fills parallel single-element arrays and leaves
 * unknown fields null. doInBackground first fills in a missing song count or year range from the
 * media store, then calls ArtworkUtils.fetchAlbum. On success it drops the album's cache entry and
 * publishes its sort key. onProgressUpdate and onPostExecute forward these results to the listener
 * on the UI thread.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.ProgressListener;

public final class AlbumArtBatchTask
  extends AsyncTask
{
  /**
   * Parallel arrays: entry i of each describes the same album, all have the same length, and
   * sortKeys.length drives the loop in doInBackground.
   */
  private String[] paths;
  private String[] sortKeys;
  private String[] artistNames;
  private String[] albumNames;
  private boolean internetFlag;
  private String[] maxYears;
  private String[] minYears;
  private String[] songCounts;
  private long[] albumIds;
  private ProgressListener listener;
  private Context context;

  /**
   * Variant for a known artist and album title; song count and years stay null, so doInBackground
   * looks them up before fetching.
   */
  public AlbumArtBatchTask(Context context, String artist, String album, String sortKey, String path, long albumId, boolean internet, ProgressListener listener)
  {
    this.paths = new String[] { path };
    this.sortKeys = new String[] { sortKey };
    this.artistNames = new String[] { artist };
    this.albumNames = new String[] { album };
    this.songCounts = new String[] { null };
    this.minYears = new String[] { null };
    this.maxYears = new String[] { null };
    this.albumIds = new long[] { albumId };
    this.listener = listener;
    this.context = context;
    this.internetFlag = internet;
  }

  /**
   * Variant with album details but no artist or album name; fetchAlbum then receives null for
   * both.
   */
  public AlbumArtBatchTask(Context context, String sortKey, String path, String songCount, String minYear, String maxYear, long albumId, boolean internet, ProgressListener listener)
  {
    this.paths = new String[] { path };
    this.sortKeys = new String[] { sortKey };
    this.artistNames = new String[] { null };
    this.albumNames = new String[] { null };
    this.songCounts = new String[] { songCount };
    this.minYears = new String[] { minYear };
    this.maxYears = new String[] { maxYear };
    this.albumIds = new long[] { albumId };
    this.listener = listener;
    this.context = context;
    this.internetFlag = internet;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    int count = 0;
    for (int index = 0; index < this.sortKeys.length; index++)
    {
      // fill in missing album details from the media store
      if ((this.songCounts[index] == null) || (this.minYears[index] == null) || (this.maxYears[index] == null))
      {
        String[] projection = { "", "numsongs", "minyear", "maxyear" };
        String selection = "" + String.valueOf(this.albumIds[index]);
        // Only the first row is read; if the query gives no cursor or no rows, the fields stay
        // null and the fetch below still runs.
        Cursor cursor = MusicUtils.query(this.context, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, selection, null, "album_key");
        if (cursor != null)
        {
          if (cursor.moveToFirst())
          {
            this.songCounts[index] = cursor.getString(cursor.getColumnIndexOrThrow("numsongs"));
            this.minYears[index] = cursor.getString(cursor.getColumnIndexOrThrow("minyear"));
            this.maxYears[index] = cursor.getString(cursor.getColumnIndexOrThrow("maxyear"));
          }
          cursor.close();
        }
      }
      // A true result counts as success: the cache entry for the album id is invalidated so later
      // reads load the new art, and the sort key is sent out as progress.
      if (ArtworkUtils.fetchAlbum(this.context, this.artistNames[index], this.albumNames[index], null, this.sortKeys[index], this.albumIds[index], this.paths[index], this.internetFlag))
      {
        ArtworkCache.invalidateAlbum(Long.valueOf(this.albumIds[index]));
        publishProgress(new String[] { this.sortKeys[index] });
        count++;
      }
    }
    // With the single-album constructors the count is 0 or 1.
    return Integer.valueOf(count);
  }

  @Override
  public final void onPostExecute(Object result)
  {
    // Runs on the UI thread with the count returned by doInBackground.
    Integer count = (Integer)result;
    this.listener.onComplete(count);
    super.onPostExecute(count);
  }

  @Override
  protected final void onProgressUpdate(Object[] values)
  {
    // Receives the one-element array passed to publishProgress.
    String[] keys = (String[])values;
    this.listener.onProgress(keys);
    super.onProgressUpdate(keys);
  }
}
