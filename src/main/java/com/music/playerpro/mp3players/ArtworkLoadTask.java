/*
 * Loads a favorite's artwork off the UI thread and shows it blurred and darkened in an ImageView.
 * Nothing is drawn when the result is the shared default art, or when the view has since been
 * given a different tag.
 */
package com.music.playerpro.mp3players;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.music.playerpro.mp3players.artwork.ArtworkDefaults;
import com.music.playerpro.mp3players.favorites.ContentItem;
import com.music.playerpro.mp3players.favorites.FavoritesStore;
import com.music.playerpro.mp3players.widgets.BlurDrawable;

import java.lang.ref.WeakReference;

@SuppressWarnings("rawtypes")
final class ArtworkLoadTask extends AsyncTask {

	private final Context context;
	private final ContentItem playlist;
	/**
	 * Held weakly so a pending load does not keep a closed screen's ImageView alive; get() may
	 * return null by the time onPostExecute runs.
	 */
	private final WeakReference imageViewRef;
	private final Object viewTag;

	public ArtworkLoadTask(Context context, ContentItem playlist, ImageView imageView, Object viewTag) {
		this.context = context;
		this.playlist = playlist;
		imageViewRef = new WeakReference(imageView);
		this.viewTag = viewTag;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return FavoritesStore.getInstance(context).loadArtwork(context, playlist);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap)result;
		if (bitmap != ArtworkDefaults.DEFAULT_ART) {
			ImageView imageView = (ImageView)imageViewRef.get();
			if (imageView != null) {
				// An identity check against the tag captured at creation, so a recycled row now
				// tagged for another item is left alone.
				if (imageView.getTag() == viewTag) {
					BlurDrawable drawable = new BlurDrawable(bitmap);
					drawable.enableBlur();
					drawable.enableDarken();
					drawable.setBlurRadius(10.0f);
					imageView.setImageDrawable(drawable);
				}
			}
		}
		super.onPostExecute(bitmap);
	}

}
