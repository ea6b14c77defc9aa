package com.music.playerpro.mp3players.artwork;

import android.graphics.Bitmap;

import java.io.File;

/**
 * A loaded picture and the file it was read from or saved to (null when none is kept).
 */
public final class ArtworkResult {
	public final File file;
	public final Bitmap bitmap;

	public ArtworkResult(File file, Bitmap bitmap) {
		this.file = file;
		this.bitmap = bitmap;
	}
}
