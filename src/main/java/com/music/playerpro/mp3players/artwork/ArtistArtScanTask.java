/*
 * Scans the media store for artists whose large artwork file is missing or empty in
 * /PlayerPro/Artists on external storage. For each one it queues an artistartupdate intent through
 * an ArtworkServiceConnection. The scan can be limited to tracks under one folder. The callback
 * gets the number of intents queued, or null when storage is not mounted or the folder is absent.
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
import com.music.playerpro.mp3players.artwork.model.ArtworkSize;

import java.io.File;

public final class ArtistArtScanTask extends AsyncTask {
   private final ResultCallback callback;
   private final Context context;
   private final String folder;

   public ArtistArtScanTask(Context context, String folder, ResultCallback callback) {
      this.callback = callback;
      this.context = context;
      this.folder = folder;
   }

   protected final Object doInBackground(Object[] params) {
      if ("mounted".equals(Environment.getExternalStorageState())) {
         File artistsDir = new File(Environment.getExternalStorageDirectory(), "/PlayerPro/Artists");
         if (artistsDir.exists()) {
            String selection;
            String[] selectionArgs;
            // A null folder scans all music. Otherwise the pattern folder + "/%" matches tracks at
            // any depth below it: "/sdcard/Music" matches "/sdcard/Music/a/b.mp3".
            if (this.folder == null) {
               selection = "is_music=1 AND artist != ''";
               selectionArgs = null;
            } else {
               selection = "_data LIKE ? AND is_music=1 AND artist != ''";
               selectionArgs = new String[]{this.folder + "/%"};
            }

            // distinct applies to the id and name pair together, so each pair is checked once even
            // across many tracks.
            Cursor cursor = MusicUtils.query(this.context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"distinct artist_id", "artist"}, selection, selectionArgs, null);
            int count;
            if (cursor != null) {
               ArtworkServiceConnection connection = new ArtworkServiceConnection();
               StringBuilder builder = new StringBuilder();

               count = 0;
               while (cursor.moveToNext()) {
                  long artistId = cursor.getLong(0);
                  String artist = cursor.getString(1);
                  if (!MusicUtils.isBlank(artist)) {
                     String key = AlbumArtLoader.makeArtKey(artistId, artist);
                     // Artists for which makeArtKey returns null are skipped and not counted.
                     if (key != null) {
                        builder.delete(0, builder.length());
                        builder.append("playerpro.artist.");
                        builder.append(key);
                        builder.append(".");
                        builder.append(ArtworkSize.LARGE.toString().toLowerCase());
                        builder.append(".ppo");
                        File artFile = new File(artistsDir, builder.toString());
                        // Request an update only for artists without cached art or with an empty file
                        if (!artFile.exists() || artFile.exists() && artFile.length() == 0L) {
                           Intent intent = new Intent();
                           intent.setAction("com.music.playerpro.mp3players.artistartupdate");
                           intent.putExtra("artist", artist);
                           intent.putExtra("artistid", artistId);
                           connection.enqueue(this.context, intent);
                           ++count;
                        }
                     }
                  }
               }

               // The single connection is unbound only after the loop, once every intent has been
               // queued through it.
               connection.unbind(this.context);
               cursor.close();
            } else {
               // A failed query reports zero rather than null.
               count = 0;
            }
            return count;
         }
      }

      return null;

   }

   /**
    * count is null when the scan did not run, and it is passed on as is.
    */
   public final void onPostExecute(Object result) {
      Integer count = (Integer)result;
      this.callback.onResult(count);
      super.onPostExecute(count);
   }
}
