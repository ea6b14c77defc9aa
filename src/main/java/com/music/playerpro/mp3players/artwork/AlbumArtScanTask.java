/*
 * Queues an online artwork fetch for each album whose art file is missing or empty, and reports
 * how many were queued. It needs mounted external storage and an existing PlayerPro/Albums folder;
 * otherwise the result is null. Each qualifying album yields an albumartupdate intent carrying its
 * artist, title, track count and year range. These intents go through one
 * ArtworkServiceConnection, which is unbound after the cursor is exhausted.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.ResultCallback;

import java.io.File;

public final class AlbumArtScanTask
  extends AsyncTask
{
  private final ResultCallback listener;
  private final Context context;
  private final String folderPath;

  public AlbumArtScanTask(Context context, String folderPath, ResultCallback listener)
  {
    this.listener = listener;
    this.context = context;
    this.folderPath = folderPath;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    // Returns null, not 0, when storage is not mounted or the art folder is absent, and
    // onPostExecute passes that null on to the callback.
    if ("mounted".equals(Environment.getExternalStorageState()))
    {
      File albumDir = new File(Environment.getExternalStorageDirectory(), "/PlayerPro/Albums");
      if (albumDir.exists())
      {
        String[] selectionArgs = null;
        String selection;
        if (this.folderPath == null)
        {
          selection = "album != ''";
        }
        else
        {
          // Folder mode keeps only albums with at least one music file under folderPath, found by
          // a subquery on audio_meta; both modes skip empty album names.
          selection = "_id IN (SELECT DISTINCT album_id FROM audio_meta WHERE _data LIKE ? AND is_music=1) AND album != ''";
          selectionArgs = new String[] { this.folderPath + "/%" };
        }
        Cursor cursor = MusicUtils.query(this.context, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] { "", "artist", "album", "numsongs", "minyear", "maxyear" }, selection, selectionArgs, null);
        int count = 0;
        if (cursor != null)
        {
          ArtworkServiceConnection connection = new ArtworkServiceConnection();
          // One builder is cleared and reused for every file name instead of being created per
          // row.
          StringBuilder builder = new StringBuilder();
          while (cursor.moveToNext())
          {
            long albumId = cursor.getLong(0);
            // Albums without a key are skipped and not counted.
            String albumKey = ArtworkUtils.getAlbumKey(this.context, null, null, Long.valueOf(albumId));
            if (albumKey != null)
            {
              builder.delete(0, builder.length());
              // The file name is playerpro.album. followed by the album key, looked up in
              // albumDir.
              builder.append("playerpro.album.").append(albumKey).append("");
              File artFile = new File(albumDir, builder.toString());
              // skip albums that already have a non-empty art file
              if ((artFile.exists()) && ((!artFile.exists()) || (artFile.length() != 0L)))
                continue;
              Intent intent = new Intent();
              intent.setAction("com.music.playerpro.mp3players.albumartupdate");
              intent.putExtra("artist", cursor.getString(1));
              intent.putExtra("album", cursor.getString(2));
              intent.putExtra("numtracks", cursor.getString(3));
              intent.putExtra("firstyear", cursor.getString(4));
              intent.putExtra("lastyear", cursor.getString(5));
              intent.putExtra("albumid", albumId);
              // This scan always asks for an online fetch.
              intent.putExtra("internet", true);
              connection.enqueue(this.context, intent);
              // Counts albums queued, not albums whose art was actually fetched.
              count++;
            }
          }
          connection.unbind(this.context);
          cursor.close();
        }
        return Integer.valueOf(count);
      }
    }
    return null;
  }

  @Override
  public final void onPostExecute(Object result)
  {
    // May be null; see the storage check in doInBackground.
    Integer count = (Integer)result;
    this.listener.onResult(count);
    super.onPostExecute(count);
  }
}
