/*
 * Maps a genre name to one file in the genre store, and reads or writes the picture kept there.
 * getFile is the only place the path is built, so lookup, decoding and each saveArt overload use
 * the same file. It returns null for a genre that MusicUtils.isUnknown flags, and callers read
 * that null as no picture or not saved. The stream, source and search variants all end in the
 * stream overload, which writes through ArtworkUtils.writeImage.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.artwork.model.ArtSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * The genre picture store: PlayerPro/Genres/playerpro.genre.KEY.ppo, KEY a hash of the lowercased
 * genre name.
 */
public final class FileArtworkLoader {
	private FileArtworkLoader() {
	}

	static File getFile(String genre) {
		// The name is lowercased with Locale.US, so "Rock" and "ROCK" map to the same file
		// whatever the device locale is.
		return MusicUtils.isUnknown(genre) ? null
				: new File(ArtworkUtils.getStoreDir("Genres"), "playerpro.genre." + ArtworkUtils.hash(genre.toLowerCase(Locale.US)) + ".ppo");
	}

	/** Whether the genre has a stored picture. */
	public static boolean lookup(String genre) {
		return ArtworkUtils.isUsable(getFile(genre));
	}

	/** The genre's stored picture, or null. */
	public static Bitmap getGenreArtwork(String genre) {
		return loadGenreBitmap(genre, -1, -1);
	}

	static Bitmap loadGenreBitmap(String genre, int width, int height) {
		File file = getFile(genre);
		if (!ArtworkUtils.isUsable(file)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Asks for full 32-bit colour when decoding.
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapDecoder.decodeFile(file, -1, -1, width, height, options);
	}

	public static boolean saveArt(Context context, String genre, File source) {
		File file = getFile(genre);
		return file != null && ArtworkUtils.writeImage(file, source);
	}

	public static boolean saveArt(Context context, String genre, InputStream in) {
		File file = getFile(genre);
		// Nothing is written in this case, so the caller's stream is closed here and not left
		// open.
		if (file == null) {
			ArtworkUtils.close(in);
			return false;
		}
		return ArtworkUtils.writeImage(file, in);
	}

	public static boolean saveArt(Context context, String genre, ArtSource source) {
		try {
			InputStream in = ArtworkUtils.openSource(source);
			// A null stream means there is nothing to save, and the result is false.
			return in != null && saveArt(context, genre, in);
		} catch (IOException e) {
			Log.e("FileArtworkLoader", "Failed to open art for " + genre, e);
			return false;
		}
	}

	/** Stores the first image the web search finds for the genre. True when one was stored. */
	public static boolean saveArt(Context context, String genre) {
		// This check comes before the web search, so an unknown genre costs no network request.
		if (getFile(genre) == null) {
			return false;
		}
		InputStream in = ArtworkUtils.openFirstSearchResult(genre + " music", false);
		return in != null && saveArt(context, genre, in);
	}
}
