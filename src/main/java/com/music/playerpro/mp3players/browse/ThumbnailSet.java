package com.music.playerpro.mp3players.browse;

import android.graphics.Bitmap;

/**
 * The six bitmaps ThumbnailLoadTask builds off the UI thread for the folder rows; set once.
 */
final class ThumbnailSet {

	public ThumbnailSet(Bitmap folderIcon, Bitmap songIcon, Bitmap albumIcon, Bitmap defaultArt, Bitmap frameBack,
			Bitmap frameFront) {
		this.folderIcon = folderIcon;
		this.songIcon = songIcon;
		this.albumIcon = albumIcon;
		this.defaultArt = defaultArt;
		this.frameBack = frameBack;
		this.frameFront = frameFront;
	}

	public final Bitmap folderIcon;
	public final Bitmap songIcon;
	public final Bitmap albumIcon;
	public final Bitmap defaultArt;
	public final Bitmap frameBack;
	public final Bitmap frameFront;
}
