/*
 * Picks artwork for whatever the editor was opened on and paints it as the editor's root
 * background, on the UI thread, since EditActivity posts it to rootView. The source is chosen by
 * priority: album id, then artist id, then genre id, then the track's album looked up in
 * MediaStore, each id counting only when it is not -1. When no source yields a bitmap, the bundled
 * unknown-album drawable is used, and any exception or OutOfMemoryError leaves the background
 * transparent.
 */
package com.music.playerpro.mp3players.tageditor;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artwork.AlbumArtLoader;
import com.music.playerpro.mp3players.artwork.ArtworkUtils;
import com.music.playerpro.mp3players.artwork.FileArtworkLoader;
import com.music.playerpro.mp3players.artwork.model.ArtworkSize;
import com.music.playerpro.mp3players.MusicUtils;

final class ArtworkRunnable implements Runnable
{
  final EditActivity activity;

  ArtworkRunnable(EditActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    try
    {
      Bitmap b = null;
      if (activity.albumId != -1L)
      {
        b = ArtworkUtils.loadAlbumArt(activity, null, Long.valueOf(activity.albumId));
      }
      else if (activity.artistId != -1L)
      {
        b = AlbumArtLoader.loadArtistArt(Long.valueOf(activity.artistId), activity.artist, ArtworkSize.LARGE);
      }
      else if (activity.genreId != -1L)
      {
        b = FileArtworkLoader.getGenreArtwork(activity.genre);
      }
      else if (activity.trackId != -1L){
        // In single-track mode the track's album_id is read from MediaStore by its _id, and the
        // track path is passed to the album-art loader along with it.
        Cursor cursor = MusicUtils.query(activity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "album_id" }, "_id=" + activity.trackId, null, null);
        if (cursor != null)
        {
          try
          {
            if (cursor.moveToFirst())
            {
              long albumId = cursor.getLong(0);
              b = ArtworkUtils.loadAlbumArt(activity, activity.trackPath, Long.valueOf(albumId));
            }
          }
          finally
          {
            cursor.close();
          }
        }
      }
      if (b == null)
        b = BitmapFactory.decodeResource(activity.getResources(), R.drawable.albumart_unknown);
      if (b != null)
      {
        MusicUtils.setBackgroundFromBitmap(activity.rootView, b, 48);
        // The bitmap is recycled right after it is handed over, so it must not be used again here.
        b.recycle();
      }
      else
      {
        activity.rootView.setBackgroundColor(0);
      }
    } catch (Exception e) {
      activity.rootView.setBackgroundColor(0);
    }
    catch (OutOfMemoryError oom) {
      activity.rootView.setBackgroundColor(0);
    }
  }
}
