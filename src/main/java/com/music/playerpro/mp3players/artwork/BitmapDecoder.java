package com.music.playerpro.mp3players.artwork;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import java.io.File;
import java.io.InputStream;

/**
 * Decodes images no larger than needed for a target size, and composes widget bitmaps. A target
 * width or height of 0 or less means no limit.
 */
public final class BitmapDecoder {
	private BitmapDecoder() {
	}

	/**
	 * The largest power of two that keeps the decoded image at least as large as the target in
	 * both directions; 1 when a size is unknown or there is no target.
	 */
	static int sampleSize(int srcWidth, int srcHeight, int width, int height) {
		int sample = 1;
		if (srcWidth <= 0 || srcHeight <= 0 || width <= 0 || height <= 0) {
			return sample;
		}
		while (srcWidth / (sample * 2) >= width && srcHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		return sample;
	}

	/** Scales the bitmap down to fit inside width x height, keeping its shape. */
	private static Bitmap fit(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0 || (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) {
			return bitmap;
		}
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}

	/**
	 * Decodes encoded image bytes for a width x height target. With exact set the result is
	 * scaled to fit inside the target; otherwise it is only subsampled.
	 */
	public static Bitmap decode(byte[] data, int width, int height, boolean exact) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = decodeBytes(data, options.outWidth, options.outHeight, width, height, options);
		return exact ? fit(bitmap, width, height) : bitmap;
	}

	/** Decodes bytes whose pixel size (srcWidth x srcHeight) is known, subsampled for the target. */
	public static Bitmap decodeBytes(byte[] data, int srcWidth, int srcHeight, int width, int height, BitmapFactory.Options options) {
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize(srcWidth, srcHeight, width, height);
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * Decodes a file scaled to fit the target. A source size of 0 or less is read from the file
	 * first.
	 */
	public static Bitmap decodeFile(File file, int srcWidth, int srcHeight, int width, int height, BitmapFactory.Options options) {
		if (srcWidth <= 0 || srcHeight <= 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			srcWidth = options.outWidth;
			srcHeight = options.outHeight;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize(srcWidth, srcHeight, width, height);
		return fit(BitmapFactory.decodeFile(file.getAbsolutePath(), options), width, height);
	}

	/** Decodes a stream of unknown size scaled to fit the target. */
	public static Bitmap decodeSized(InputStream in, int width, int height, BitmapFactory.Options options) {
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		return fit(BitmapFactory.decodeStream(in, null, options), width, height);
	}

	/** Draws over on top of base, centred, into a new bitmap the size of base. */
	public static Bitmap overlay(Bitmap base, Bitmap over) {
		return compose(base, over, null, null);
	}

	/**
	 * Like overlay, with base drawn in the tint colour (its shape kept). When tint equals
	 * untinted the bitmaps are composed plainly.
	 */
	public static Bitmap overlayTinted(Bitmap base, Bitmap over, int untinted, int tint) {
		return overlayTinted(base, over, untinted, tint, false);
	}

	/** As above; tintOverlay draws the overlay in the tint colour as well. */
	public static Bitmap overlayTinted(Bitmap base, Bitmap over, int untinted, int tint, boolean tintOverlay) {
		if (tint == untinted) {
			return overlay(base, over);
		}
		PorterDuffColorFilter filter = new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN);
		return compose(base, over, filter, tintOverlay ? filter : null);
	}

	private static Bitmap compose(Bitmap base, Bitmap over, PorterDuffColorFilter baseFilter, PorterDuffColorFilter overFilter) {
		Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setColorFilter(baseFilter);
		canvas.drawBitmap(base, 0, 0, paint);
		if (over != null) {
			paint.setColorFilter(overFilter);
			canvas.drawBitmap(over, (base.getWidth() - over.getWidth()) / 2f, (base.getHeight() - over.getHeight()) / 2f, paint);
		}
		return result;
	}
}
