/*
 * Runs lock-screen UI updates chosen by message code. Code 3 redraws the clock, 1 shows the
 * service-start error dialog, 2 sets the rating bar from an Integer, 456788 builds and cross-fades
 * the background, and 521452 shows and cross-fades the album art. Each image path keeps a current
 * bitmap and one previous bitmap. The older bitmap is recycled only once a newer one replaces it,
 * so the bitmap a running transition still draws is not recycled.
 */
package com.music.playerpro.mp3players.lockscreen;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artwork.ArtworkResult2;

final class UiHandler extends Handler {
	final LockScreenActivity	activity;

	UiHandler(LockScreenActivity paramLockScreenActivity) {
		activity = paramLockScreenActivity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void handleMessage(Message msg) {
		Resources resources = activity.getResources();
		switch (msg.what) {
		case 3:
			activity.updateClock();
			break;
		case 456788:
			Bitmap sourceBitmap;
			// While retaining is set, background messages are dropped, and their bitmap is neither
			// used nor recycled.
			if (!activity.retaining) {
				sourceBitmap = (Bitmap) msg.obj;

				Bitmap bitmap = null;

				// Without a source bitmap the wallpaper is used instead; with neither, bitmap
				// stays null and the background does not change.
				if (sourceBitmap != null) {
					bitmap = MusicUtils.createBackgroundBitmap(activity.backgroundView, sourceBitmap, activity.blurBackground);
				} else if (activity.wallpaper != null) {
					bitmap = MusicUtils.createBackgroundBitmap(activity.backgroundView, activity.wallpaper, activity.blurBackground);
				}
				if (bitmap != null) {

					// Only the previous source is recycled; the new source is then kept in
					// retainedBitmap.
					if (activity.retainedBitmap != null) {
						activity.retainedBitmap.recycle();
					}

					activity.retainedBitmap = sourceBitmap;
					// The first background is shown directly, with no transition.
					if (activity.artBitmap == null) {
						activity.artBitmap = bitmap;
						activity.backgroundView.setBackgroundDrawable(new BitmapDrawable(resources, bitmap));
						break;
					}

					// Cross-fade from the previous background to the new one
					TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { new BitmapDrawable(resources, activity.artBitmap),
					        new BitmapDrawable(resources, bitmap) });

					transitionDrawable.setCallback(activity.backgroundView);
					transitionDrawable.setCrossFadeEnabled(true);
					transitionDrawable.setDither(true);
					activity.backgroundView.setBackgroundDrawable(transitionDrawable);
					// Cross-fades over 175 ms.
					transitionDrawable.startTransition(175);
					// The bitmap two steps back is recycled; the one just replaced stays in
					// artBitmapCopy because the transition still draws it.
					if (activity.artBitmapCopy != null)
						activity.artBitmapCopy.recycle();
					activity.artBitmapCopy = activity.artBitmap;
					activity.artBitmap = bitmap;
				} else if (sourceBitmap != null) {
					sourceBitmap.recycle();
				}
			}
			break;
		case 1:
			new AlertDialog.Builder(activity).setTitle(R.string.service_start_error_title).setMessage(R.string.service_start_error_msg)
			        .setPositiveButton(R.string.service_start_error_button, new RetryDialogListener(this)).setCancelable(false).show();
			break;
		case 2:
			int rating = (Integer) msg.obj;
			activity.ratingBar.setRating(rating);
			break;
		case 521452:

			ArtworkResult2 artworkResult = (ArtworkResult2) msg.obj;
			Bitmap newBitmap = artworkResult.bitmap;

			// A null bitmap in the result leaves the art view unchanged.
			if (newBitmap != null) {
				// The first art is shown directly, with dithering and no transition.
				if (activity.loadedArtBitmap == null) {
					activity.loadedArtBitmap = newBitmap;
					activity.artView.setImageBitmap(newBitmap);
					activity.artView.getDrawable().setDither(true);
					break;
				}

				// Without an artist-art worker the change is cross-faded; with one, the new art
				// replaces the old at once.
				if (activity.artistArtWorker == null) {

					int imageWidth = newBitmap.getWidth();
					int imageHeight = newBitmap.getHeight();
					// The old art is scaled to the new art's size, for example from 300x300 to
					// 500x500, so both layers of the transition match; if resizing returns null,
					// the original is used.
					Bitmap artBg = MusicUtils.resizeBitmap(activity.loadedArtBitmap, imageWidth, imageHeight);
					if (artBg == null)
					{
						artBg = activity.loadedArtBitmap;
					}

					// The old bitmap is recycled only when resizing produced a new one.
					if (artBg != activity.loadedArtBitmap) {
						activity.loadedArtBitmap.recycle();
						activity.loadedArtBitmap = artBg;
					}
					TransitionDrawable td0 = new TransitionDrawable(new Drawable[] { new BitmapDrawable(resources, artBg),
					        new BitmapDrawable(resources, newBitmap) });
					td0.setCallback(activity.artView);
					td0.setCrossFadeEnabled(true);
					td0.setDither(true);
					activity.artView.setImageDrawable(td0);
					td0.startTransition(175);
					// Same two-step recycling as the background: the art replaced now is kept in
					// loadedBackgroundBitmap while the transition draws it.
					if (activity.loadedBackgroundBitmap != null)
						activity.loadedBackgroundBitmap.recycle();
					activity.loadedBackgroundBitmap = activity.loadedArtBitmap;
					activity.loadedArtBitmap = newBitmap;
				} else {
					activity.artView.setImageBitmap(newBitmap);
					activity.artView.getDrawable().setDither(true);
					// Here the previous art is recycled at once, because no transition uses it.
					if (activity.loadedArtBitmap != null) {
						activity.loadedArtBitmap.recycle();
					}
					activity.loadedArtBitmap = newBitmap;
				}
			}

			break;
		}
	}
}
