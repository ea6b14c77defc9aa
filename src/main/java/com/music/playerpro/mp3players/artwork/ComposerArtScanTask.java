/*
 * Scans the media store for composers whose large artwork file is missing or empty in
 * /PlayerPro/Artists on external storage. For each one it queues an artistartupdate intent through
 * an ArtworkServiceConnection, with the composer as the artist. The scan can be limited to one
 * folder. The callback gets the number queued, or null when storage is not mounted or the folder
 * is absent.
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

public final class ComposerArtScanTask extends AsyncTask {
   private final ResultCallback callback;
   private final Context context;
   private final String folder;

   public ComposerArtScanTask(Context context, String folder, ResultCallback callback) {
      this.callback = callback;
      this.context = context;
      this.folder = folder;
   }

   protected final Object doInBackground(Object[] params) {
      Integer result = null;
      if ("mounted".equals(Environment.getExternalStorageState())) {
         File artistsDir = new File(Environment.getExternalStorageDirectory(), "/PlayerPro/Artists");
         if (artistsDir.exists()) {
            String selection;
            String[] selectionArgs;
            // A null folder scans all music; otherwise the pattern folder + "/%" matches tracks at
            // any depth below it.
            if (this.folder == null) {
               selection = "is_music=1 AND composer != ''";
               selectionArgs = null;
            } else {
               selection = "_data LIKE ? AND is_music=1 AND composer != ''";
               selectionArgs = new String[]{this.folder + "/%"};
            }

            Cursor cursor = MusicUtils.query(this.context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"distinct composer"}, selection, selectionArgs, null);
            int count;
            if (cursor != null) {
               ArtworkServiceConnection connection = new ArtworkServiceConnection();
               StringBuilder builder = new StringBuilder();

               count = 0;
               while (cursor.moveToNext()) {
                  String composer = cursor.getString(0);
                  if (!MusicUtils.isBlank(composer)) {
                     // Composers have no id, so the key is built from the name alone.
                     String key = AlbumArtLoader.makeArtKey((Long)null, composer);
                     if (key != null) {
                        builder.delete(0, builder.length());
                        builder.append("playerpro.composer.");
                        builder.append(key);
                        builder.append(".");
                        builder.append(ArtworkSize.LARGE.toString().toLowerCase());
                        builder.append(".ppo");
                        // Composer files use the "playerpro.composer." prefix, so they sit apart
                        // from artist files in the same folder.
                        File artFile = new File(artistsDir, builder.toString());
                        // Request an update only for composers without cached art or with an empty file
                        if (!artFile.exists() || artFile.exists() && artFile.length() == 0L) {
                           Intent intent = new Intent();
                           intent.setAction("com.music.playerpro.mp3players.artistartupdate");
                           intent.putExtra("artist", composer);
                           // -1 is sent as the artist id because composers have none.
                           intent.putExtra("artistid", -1L);
                           connection.enqueue(this.context, intent);
                           ++count;
                        }
                     }
                  }
               }

               connection.unbind(this.context);
               cursor.close();
            } else {
               // A failed query reports zero; result stays null only when the scan did not run.
               count = 0;
            }
            result = count;
         }
      }

      return result;

   }

   public final void onPostExecute(Object result) {
      Integer count = (Integer)result;
      this.callback.onResult(count);
      super.onPostExecute(count);
   }
}
