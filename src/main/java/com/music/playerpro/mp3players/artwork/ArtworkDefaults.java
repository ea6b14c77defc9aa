package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;

import com.music.playerpro.mp3players.ResultCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * What the artwork code shares: the bitmap that stands for "no artwork", the sizes of art in grids
 * and pickers, and the folder that art bitmaps are written to as files. load sets that folder up
 * (the start screen waits for it); reset forgets it when the storage goes away.
 */
public final class ArtworkDefaults {

	/**
	 * Returned in place of art that does not exist. Compared by reference; it is never drawn (the
	 * skin's default art is shown instead) and never recycled.
	 */
	public static final Bitmap DEFAULT_ART = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);

	private static final String TAG = "ArtworkDefaults";

	/** Where writeToFile puts its files; null until load has run, and after reset. */
	private static File folder;

	private ArtworkDefaults() {
	}

	/**
	 * Sets up the folder that art files are written to in the background: dir when given, else the
	 * app's cache folder on external storage. The callback gets the folder, or null when it cannot
	 * be had (storage not mounted).
	 */
	public static void load(final Context context, final String dir, final ResultCallback callback) {
		new AsyncTask<Void, Void, File>() {
			@Override
			protected File doInBackground(Void... params) {
				File f = dir != null ? new File(dir) : context.getExternalCacheDir();
				if (f != null && !f.isDirectory() && !f.mkdirs()) {
					Log.e(TAG, "Cannot create " + f);
					f = null;
				}
				synchronized (ArtworkDefaults.class) {
					folder = f;
				}
				return f;
			}

			@Override
			protected void onPostExecute(File result) {
				callback.onResult(result);
			}
		}.execute();
	}

	/** Forgets the folder (the storage was unmounted); files are written again after load. */
	public static synchronized void reset() {
		folder = null;
	}

	/**
	 * Writes the bitmap as a PNG to a new file in the folder that load set up. Returns the file, or
	 * null when there is no folder or writing fails.
	 */
	public static File writeToFile(Bitmap bitmap) {
		File dir;
		synchronized (ArtworkDefaults.class) {
			dir = folder;
		}
		if (dir == null || bitmap == null) {
			return null;
		}
		File file = null;
		OutputStream out = null;
		try {
			file = File.createTempFile("playerpro.tmp.", ".ppo", dir);
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("Cannot encode the bitmap");
			}
			out.close();
			out = null;
			return file;
		} catch (IOException e) {
			Log.e(TAG, "Cannot write " + file, e);
			if (file != null) {
				file.delete();
			}
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** Copies the file's bytes to target, making target's folder when it is missing. */
	public static void copyFile(File source, File target) throws IOException {
		File parent = target.getParentFile();
		if (parent != null && !parent.isDirectory()) {
			parent.mkdirs();
		}
		InputStream in = new FileInputStream(source);
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[32768];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/** The video's mini thumbnail from the media library, or null. */
	public static Bitmap getVideoThumbnail(Context context, Long videoId) {
		return MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), videoId.longValue(), MediaStore.Video.Thumbnails.MINI_KIND, null);
	}

	/**
	 * Side of a grid cell in pixels: the screen's shorter side split into as many columns of at
	 * least 120dp as fit, two at the least.
	 */
	public static int getCellSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int side = Math.min(metrics.widthPixels, metrics.heightPixels);
		int columns = Math.max(2, (int) (side / (120 * metrics.density)));
		return side / columns;
	}

	/** Side of the art inside a grid cell in pixels: the cell less 4dp of padding around. */
	public static int getArtSize(Context context) {
		return getCellSize(context) - 2 * Math.round(4 * context.getResources().getDisplayMetrics().density);
	}

	/** Largest width or height, in pixels, of an image taken from a web search: the screen's longer side. */
	public static int getSource(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.max(metrics.widthPixels, metrics.heightPixels);
	}
}
