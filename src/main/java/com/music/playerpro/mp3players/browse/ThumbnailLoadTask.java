/*
 * Builds the bitmaps for the six shared list drawables through the fragment's icon provider on a
 * background thread. On the UI thread it then wraps each bitmap in a BitmapDrawable and stores it
 * on the fragment, where BrowseAdapter reads it while binding rows. If the fragment is no longer
 * added, the result is dropped. If content is already ready, the adapter rebinds so rows pick up
 * the new drawables; otherwise the fragment's checkArtworkReady is called.
 */
package com.music.playerpro.mp3players.browse;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

final class ThumbnailLoadTask extends AsyncTask {
   final FolderBrowserFragment fragment;

   private ThumbnailLoadTask(FolderBrowserFragment fragment) {
      this.fragment = fragment;
   }

   ThumbnailLoadTask(FolderBrowserFragment fragment, byte unused) {
      this(fragment);
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      // create the thumbnails in the background thread
      return new ThumbnailSet(this.fragment.iconProvider.createFolderBitmap(), this.fragment.iconProvider.createSongBitmap(), this.fragment.iconProvider.createAlbumBitmap(), this.fragment.iconProvider.createDefaultArtwork(), this.fragment.iconProvider.createFrameBackBitmap(), this.fragment.iconProvider.createFrameFrontBitmap());
   }

   @Override
   protected final void onPostExecute(Object result) {
 // set them in the UI thread
      if (!this.fragment.isAdded()) {
         return;
      }
      ThumbnailSet thumbnails = (ThumbnailSet)result;
      Resources resources = this.fragment.getResources();
      this.fragment.albumIcon = new BitmapDrawable(resources, thumbnails.albumIcon);
      this.fragment.songIcon = new BitmapDrawable(resources, thumbnails.songIcon);
      this.fragment.folderIcon = new BitmapDrawable(resources, thumbnails.folderIcon);
      this.fragment.defaultArt = new BitmapDrawable(resources, thumbnails.defaultArt);
      this.fragment.frameBack = new BitmapDrawable(resources, thumbnails.frameBack);
      this.fragment.frameFront = new BitmapDrawable(resources, thumbnails.frameFront);
      if (this.fragment.contentReady) {
         this.fragment.adapter.notifyDataSetChanged();
      } else {
         this.fragment.checkArtworkReady();
      }

      super.onPostExecute(thumbnails);
   }
}
