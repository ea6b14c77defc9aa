/*
 * Renders one source bitmap through a single shared Paint, centre-cropped into the drawable's
 * bounds. The blurred copy is made lazily on the first draw with blur on and is reused until
 * enableBlur or setBlurRadius clears it. Darkening and any outside colour filter share that
 * Paint's one filter slot.
 */
package com.music.playerpro.mp3players.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap filling its bounds (centre-cropped), optionally blurred and darkened, as the
 * background behind text (the now-playing bar, menu rows, list headers). The blur shrinks the
 * bitmap by the radius, smooths it and lets the scaling filter spread it again.
 */
public class BlurDrawable extends Drawable {

	/**
	 * Half-opaque black; SRC_ATOP paints it only over the bitmap's existing pixels, so transparent
	 * areas stay transparent.
	 */
	private static final int DARKEN_COLOR = 0x80000000;

	private final Bitmap source;
	/**
	 * Bitmap filtering smooths the small blurred bitmap when it is scaled back up, which is what
	 * spreads the blur.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Matrix matrix = new Matrix();
	/**
	 * Null means the blurred copy must be rebuilt on the next draw.
	 */
	private Bitmap blurred;
	private boolean blur;
	/**
	 * The default radius gives a shrink factor of 1, so only the 3x3 pass blurs.
	 */
	private float radius = 1f;

	public BlurDrawable(Bitmap bitmap) {
		source = bitmap;
	}

	public void enableBlur() {
		blur = true;
		blurred = null;
		invalidateSelf();
	}

	public void enableDarken() {
		// This replaces any filter set through setColorFilter, and a later setColorFilter replaces
		// the darkening.
		paint.setColorFilter(new PorterDuffColorFilter(DARKEN_COLOR, PorterDuff.Mode.SRC_ATOP));
		invalidateSelf();
	}

	public void setBlurRadius(float radius) {
		this.radius = radius;
		blurred = null;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		// If blur is on but the source is null, blurredBitmap returns null and nothing is drawn.
		final Bitmap bitmap = blur ? blurredBitmap() : source;
		final Rect bounds = getBounds();
		if (bitmap == null || bounds.isEmpty()) {
			return;
		}
		// centre crop: the bitmap is scaled to cover the bounds and its overflow is cut off
		final float scale = Math.max(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
		// With bounds 200x100 and a 100x100 bitmap, scale is max(2, 1) = 2, giving 200x200, and
		// the top shift is (100 - 200) / 2 = -50, so the clip trims 50 px above and below.
		matrix.setScale(scale, scale);
		matrix.postTranslate(bounds.left + (bounds.width() - bitmap.getWidth() * scale) / 2f,
				bounds.top + (bounds.height() - bitmap.getHeight() * scale) / 2f);
		// Saving and restoring keeps the clip from affecting later drawing on the canvas.
		canvas.save();
		canvas.clipRect(bounds);
		canvas.drawBitmap(bitmap, matrix, paint);
		canvas.restore();
	}

	private Bitmap blurredBitmap() {
		if (blurred == null && source != null) {
			// Radius 4.4 rounds to factor 4, so a 400x300 source becomes 100x75; a radius under
			// 0.5 rounds to 0 and is lifted to 1.
			final int factor = Math.max(1, Math.round(radius));
			final int width = Math.max(1, source.getWidth() / factor);
			final int height = Math.max(1, source.getHeight() / factor);
			blurred = boxBlur(Bitmap.createScaledBitmap(source, width, height, true));
		}
		return blurred;
	}

	/**
	 * Each pixel becomes the mean of its 3x3 neighbourhood (clamped at the edges).
	 */
	private static Bitmap boxBlur(Bitmap bitmap) {
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		// Means are written to a separate array, so every pixel averages unblurred neighbours.
		final int[] in = new int[width * height];
		final int[] out = new int[width * height];
		bitmap.getPixels(in, 0, width, 0, 0, width, height);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int dy = -1; dy <= 1; dy++) {
					// Clamping repeats edge pixels, so n is always 9; at corner (0,0) the pixel
					// itself is counted four times.
					final int yy = Math.min(height - 1, Math.max(0, y + dy));
					for (int dx = -1; dx <= 1; dx++) {
						final int xx = Math.min(width - 1, Math.max(0, x + dx));
						final int c = in[yy * width + xx];
						a += c >>> 24;
						r += (c >> 16) & 0xff;
						g += (c >> 8) & 0xff;
						b += c & 0xff;
						n++;
					}
				}
				// Integer division truncates each channel mean.
				out[y * width + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
		final Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(out, 0, width, 0, 0, width, height);
		return result;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Reported translucent because the bitmap, the alpha or the darkening may leave pixels
		// see-through.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public int getIntrinsicWidth() {
		// -1 reports no intrinsic size when there is no source.
		return source != null ? source.getWidth() : -1;
	}

	@Override
	public int getIntrinsicHeight() {
		return source != null ? source.getHeight() : -1;
	}
}
