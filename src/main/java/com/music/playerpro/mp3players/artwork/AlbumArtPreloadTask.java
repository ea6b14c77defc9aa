/*
 * Walks the distinct album ids of music in the media store, optionally limited to one folder, and
 * loads each album's artwork at the requested size. Albums that come back with no bitmap but are
 * marked as needing a fetch are queued as albumartupdate intents through one
 * ArtworkServiceConnection. The loop stops early if the task is cancelled. Any exception is logged
 * and swallowed, and the result is always null.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.music.playerpro.mp3players.MusicUtils;

public final class AlbumArtPreloadTask
  extends AsyncTask
{
  private final Context context;
  /**
   * Null means the whole library; otherwise a directory whose files are matched by prefix.
   */
  private final String folderPath;
  private final ArtworkServiceConnection updater;
  private final int size;
  private final int mode;
  private final boolean fetchOnline;

  public AlbumArtPreloadTask(Context context, String folderPath, int size, boolean fetchOnline)
  {
    this.context = context;
    this.folderPath = folderPath;
    this.size = size;
    this.mode = 0;
    this.fetchOnline = fetchOnline;
    this.updater = new ArtworkServiceConnection();
  }

  private Void preloadAlbumArt()
  {
    try
    {
      String selection;
      String[] selectionArgs;
      if (this.folderPath == null)
      {
        selection = "is_music=1";
        selectionArgs = null;
      }
      else
      {
        selection = "_data LIKE ? AND is_music=1";
        // Example: folderPath /sdcard/Music gives the LIKE pattern /sdcard/Music/%, matching files
        // anywhere below that folder.
        selectionArgs = new String[] { this.folderPath + "/%" };
      }
      // The single projected column holds the album id, read below with getLong(0).
      Cursor cursor = MusicUtils.query(this.context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "distinct album_id" }, selection, selectionArgs, null);
      if ((cursor != null) && (cursor.moveToFirst()))
      {
        // Decoding options shared by every album in the loop: a reused 32 KB temp buffer and
        // RGB_565, which stores 2 bytes per pixel instead of 4.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTempStorage = new byte[32768];
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        do
        {
          long albumId = cursor.getLong(0);
          if (this.mode == 1)
          {
            if (ArtworkCache.getArtworkBitmap(this.context, Long.valueOf(albumId), this.size, this.size, options) == null)
            {
              Intent intent = new Intent();
              intent.setAction("com.music.playerpro.mp3players.albumartupdate");
              intent.putExtra("albumid", albumId);
              intent.putExtra("internet", this.fetchOnline);
              this.updater.enqueue(this.context, intent);
            }
          }
          else if (this.mode == 0)
          {
            // A fetch is queued only when no bitmap came back and the cache marks the album as
            // needing one.
            ArtworkBitmap albumArt = ArtworkCache.getAlbumArt(this.context, Long.valueOf(albumId), this.size, this.size, options);
            if ((albumArt.bitmap == null) && (albumArt.fetchNeeded))
            {
              Intent intent = new Intent();
              intent.setAction("com.music.playerpro.mp3players.albumartupdate");
              intent.putExtra("albumid", albumId);
              intent.putExtra("internet", this.fetchOnline);
              this.updater.enqueue(this.context, intent);
            }
          }
        }
        while ((cursor.moveToNext()) && (!isCancelled()));
      }
      if (cursor != null)
        cursor.close();
      // Releases the service connection once every intent has been queued.
      this.updater.unbind(this.context);
    }
    catch (Exception e)
    {
      Log.e("AlbumArtHelper.AlbumArtPreloadTask", "Unexpected error: ", e);
    }
    return null;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return preloadAlbumArt();
  }
}
