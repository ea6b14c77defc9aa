/*
 * Draws a wrapped drawable centre-cropped into this drawable's bounds. The picture is scaled by
 * the larger of the width and height ratios, centred, and clipped to the bounds. Alpha and colour
 * filter pass through to the wrapped drawable.
 */
package com.music.playerpro.mp3players.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.music.playerpro.mp3players.widgets.BlurDrawable;

/**
 * A background that fills its bounds with a picture without distorting it: the picture is scaled
 * to cover the bounds, centred, and its overflow cut off; optionally blurred.
 */
public class ScaledBackgroundDrawable extends Drawable {
	private final Drawable drawable;

	public ScaledBackgroundDrawable(Drawable drawable) {
		this(drawable, false);
	}

	public ScaledBackgroundDrawable(Drawable drawable, boolean blur) {
		// Blur applies only to bitmap drawables; any other drawable is kept unblurred even when
		// blur is true.
		if (blur && drawable instanceof BitmapDrawable) {
			BlurDrawable blurred = new BlurDrawable(((BitmapDrawable) drawable).getBitmap());
			blurred.enableBlur();
			this.drawable = blurred;
		} else {
			this.drawable = drawable;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Drawables without an intrinsic size, such as plain colours, are stretched to the bounds
		// instead.
		if (width <= 0 || height <= 0) {
			drawable.setBounds(bounds);
			drawable.draw(canvas);
			return;
		}
		// Example: a 100x50 picture in 200x200 bounds gives max(2, 4) = 4, so it is drawn at
		// 400x200 with left = (200 - 400) / 2 = -100, and the clip cuts 100 pixels from each side.
		float scale = Math.max(bounds.width() / (float) width, bounds.height() / (float) height);
		int scaledWidth = Math.round(width * scale);
		int scaledHeight = Math.round(height * scale);
		int left = bounds.left + (bounds.width() - scaledWidth) / 2;
		int top = bounds.top + (bounds.height() - scaledHeight) / 2;
		drawable.setBounds(left, top, left + scaledWidth, top + scaledHeight);
		canvas.save();
		canvas.clipRect(bounds);
		drawable.draw(canvas);
		canvas.restore();
	}

	@Override
	public void setAlpha(int alpha) {
		drawable.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		drawable.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
