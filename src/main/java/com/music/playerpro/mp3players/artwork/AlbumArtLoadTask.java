/*
 * Saves artwork for one album in the background and reports success as a Boolean to the callback.
 * The constructor picks the source: either a content Uri or a file path. fetchAndStoreArt tries a
 * stream, then a file, then embedded art, and stops at the first one ArtworkUtils.saveArt accepts.
 * On success it invalidates the album's cache entry.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.music.playerpro.mp3players.ResultCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class AlbumArtLoadTask
  extends AsyncTask
{
  private final Context context;
  private final Uri uri;
  private final String filePath;
  private final String artist;
  private final String album;
  private final ResultCallback listener;
  private final long albumId;

  public AlbumArtLoadTask(Context context, String artist, String album, long albumId, Uri uri, ResultCallback listener)
  {
    this.context = context;
    this.artist = artist;
    this.album = album;
    this.albumId = albumId;
    this.uri = uri;
    this.listener = listener;
    this.filePath = null;
  }

  public AlbumArtLoadTask(Context context, String artist, String album, long albumId, String filePath, ResultCallback listener)
  {
    this.context = context;
    this.artist = artist;
    this.album = album;
    this.albumId = albumId;
    this.filePath = filePath;
    this.listener = listener;
    this.uri = null;
  }

  /**
   * Order of attempts: an open stream from the Uri, then a file (from filePath or from the Uri's
   * _data column), then embedded bytes; returns FALSE when all fail.
   */
  private Boolean fetchAndStoreArt()
  {
    File file;
    if (this.filePath != null)
      file = new File(this.filePath);
    else
      file = null;
    InputStream stream;
    if (this.uri != null)
    {
      // Resolves the Uri to a file path through the _data column; only the first row is used.
      Cursor cursor = MediaStore.Images.Media.query(this.context.getContentResolver(), this.uri, new String[] { "_data" });
      String dataPath;
      if (cursor != null)
      {
        if (cursor.moveToFirst())
          dataPath = cursor.getString(0);
        else
          dataPath = null;
        cursor.close();
      }
      else
      {
        dataPath = null;
      }
      // A resolved path replaces any filePath-based file and skips opening a stream, so the file
      // branch below handles it.
      if (dataPath != null)
      {
        file = new File(dataPath);
        stream = null;
      }
      else
      {
        try
        {
          // Without a _data path the Uri content is read directly; a FileNotFoundException is
          // logged and leaves stream null so the later fallbacks still run.
          stream = this.context.getContentResolver().openInputStream(this.uri);
        }
        catch (FileNotFoundException e)
        {
          Log.e("AlbumArtHelper", "Could not open stream to: ", e);
          stream = null;
        }
      }
    }
    else
    {
      stream = null;
    }
    // saveArt is called on the stream only when one was opened; otherwise the file branch is
    // tried.
    if ((stream != null) && (ArtworkUtils.saveArt(this.context, this.artist, this.album, this.albumId, stream)))
    {
      ArtworkCache.invalidateAlbum(Long.valueOf(this.albumId));
      return Boolean.TRUE;
    }
    else if ((file != null) && (ArtworkUtils.saveArt(this.context, this.artist, null, this.album, this.albumId, file)))
    {
      ArtworkCache.invalidateAlbum(Long.valueOf(this.albumId));
      return Boolean.TRUE;
    }
    // Last fallback, only when artist is non-null: that value is passed to getEmbeddedArt as the
    // path, and any bytes returned are saved.
    if (this.artist != null)
    {
      byte[] art = EmbeddedArtExtractor.getEmbeddedArt(this.context, this.artist);
      if ((art != null) && (ArtworkUtils.saveArt(this.context, this.artist, null, this.album, this.albumId, art)))
      {
        ArtworkCache.invalidateAlbum(Long.valueOf(this.albumId));
        return Boolean.TRUE;
      }
    }
    return Boolean.FALSE;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return fetchAndStoreArt();
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    // Delivers TRUE or FALSE to the callback on the UI thread.
    Boolean success = (Boolean)result;
    this.listener.onResult(success);
    super.onPostExecute(success);
  }
}
