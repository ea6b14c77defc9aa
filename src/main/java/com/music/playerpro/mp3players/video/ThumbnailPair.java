/*
 * Holds a large and a small Bitmap together; both references are fixed when the object is built.
 */
package com.music.playerpro.mp3players.video;

import android.graphics.Bitmap;

final class ThumbnailPair {

	public ThumbnailPair(Bitmap large, Bitmap small) {
		this.largeImage = large;
		this.smallImage = small;
	}

	public final Bitmap largeImage;
	public final Bitmap smallImage;
}
