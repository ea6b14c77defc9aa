/*
 * Fetches artist artwork for id and path pairs on a background thread. For each pair saved it
 * invalidates the cache and publishes the path, then reports the saved count to a
 * ProgressListener. The only constructor builds one-element arrays, so the count is 0 or 1.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.os.AsyncTask;

import com.music.playerpro.mp3players.ProgressListener;

public final class MultiArtSaveTask extends AsyncTask {
   private long[] albumIds;
   private String[] paths;
   private Context context;
   private ProgressListener callback;

   public MultiArtSaveTask(Context context, long albumId, String path, ProgressListener callback) {
      this.context = context;
      this.paths = new String[]{path};
      long[] ids = new long[]{albumId};
      this.albumIds = ids;
      this.callback = callback;
   }

   protected final Object doInBackground(Object[] params) {
      int saved = 0;

      // albumIds and paths are parallel arrays, read at the same index.
      for(int index = 0; index < this.paths.length; ++index) {
         if (AlbumArtLoader.fetchArtist(this.context, this.albumIds[index], this.paths[index])) {
            ArtworkCache.invalidateArtist(this.albumIds[index], this.paths[index]);
            String[] progress = new String[1];
            progress[0] = this.paths[index];
            // Each success is reported at once through onProgressUpdate on the UI thread, before
            // the final count.
            this.publishProgress(progress);
            ++saved;
         }
      }

      return saved;

   }

   protected final void onPostExecute(Object result) {
      Integer saved = (Integer)result;
      this.callback.onComplete(saved);
      super.onPostExecute(saved);
   }

   protected final void onProgressUpdate(Object[] values) {
      String[] progress = (String[])values;
      this.callback.onProgress(progress);
      super.onProgressUpdate(progress);
   }
}
