package com.music.playerpro.mp3players.music;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * MediaStore helpers.
 */
public final class MediaStoreUtils {
	private MediaStoreUtils() {
	}

	/** Has the media scanner (re)read one file into the MediaStore. */
	public static void scanFile(Context context, String path) {
		scanFiles(context, new String[] { path });
	}

	/** Has the media scanner (re)read the files into the MediaStore. */
	public static void scanFiles(Context context, String[] paths) {
		MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, null);
	}
}
