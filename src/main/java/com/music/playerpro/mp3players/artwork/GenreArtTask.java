/*
 * Saves genre artwork in the background from one of three inputs: a content URI, a file path or an
 * ArtSource. Each constructor sets one input and leaves the other two null. loadArtwork checks
 * them in the order URI, path, source and uses the first that is not null. On success it clears
 * the genre cache entry for albumId and returns TRUE, otherwise FALSE. The result then reaches
 * listener.onResult on the UI thread.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.music.playerpro.mp3players.ResultCallback;
import com.music.playerpro.mp3players.artwork.model.ArtSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class GenreArtTask extends AsyncTask<Boolean, Void, Boolean> {
	private final Context context;
	private final Long albumId;
	private final String key;
	private final String path;
	private final Uri uri;
	private final ResultCallback listener;
	private final ArtSource source;

	/**
	 * Create an async task for saving a genre artwork given an uri of the image
	 */
	public GenreArtTask(final Context context, final Long id, final String key,
			final Uri uri, final ResultCallback listener) {
		this.context = context;
		albumId = id;
		this.key = key;
		this.uri = uri;
		this.listener = listener;
		path = null;
		source = null;
	}

	/**
	 * Create an async task for saving a genre artwork given an artwork source
	 */
	public GenreArtTask(final Context context, final Long id, final String key,
			final ArtSource source, final ResultCallback listener) {
		this.context = context;
		albumId = id;
		this.key = key;
		this.source = source;
		this.listener = listener;
		path = null;
		uri = null;
	}

	/**
	 * Create an async task for saving a genre artwork given the path of the
	 * image file
	 */
	public GenreArtTask(final Context context, final Long id, final String key,
			final String path, final ResultCallback listener) {
		this.context = context;
		albumId = id;
		this.key = key;
		this.path = path;
		this.listener = listener;
		uri = null;
		source = null;
	}

	private Boolean loadArtwork() {
		if (uri != null) {
			String artPath = null;
			// Asks MediaStore for the DATA column so the URI can be saved from a real file. A null
			// cursor or an empty result leaves artPath null.
			final Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(),
					uri, new String[] { MediaStore.MediaColumns.DATA });

			if (cursor != null) {
				if (cursor.moveToFirst())
					artPath = cursor.getString(0);
				cursor.close();
			}

			if (artPath != null) {
				final File file = new File(artPath);
				if (FileArtworkLoader.saveArt(context, key, file)) {
					ArtworkCache.invalidateGenre(albumId);
					return Boolean.TRUE;
				}
			} else {
				// Without a file path, the image bytes are read straight from the resolver. A
				// failed open is logged and leaves the stream null, which leads to FALSE.
				InputStream inputStream = null;

				try {
					inputStream = context.getContentResolver().openInputStream(uri);
				} catch (final FileNotFoundException e) {
					Log.e("GenreArtHelper", "Could not open stream to: ", e);
				}
				if (inputStream != null && FileArtworkLoader.saveArt(context, key, inputStream)) {
					ArtworkCache.invalidateGenre(albumId);
					return Boolean.TRUE;
				}
			}
		} else if (path != null) {
			if (FileArtworkLoader.saveArt(context, key, new File(path))) {
				ArtworkCache.invalidateGenre(albumId);
				return Boolean.TRUE;
			}
		} else if (source != null) {
			if (FileArtworkLoader.saveArt(context, key, source)) {
				ArtworkCache.invalidateGenre(albumId);
				return Boolean.TRUE;
			}
		}

		return Boolean.FALSE;
	}

	@Override
	protected final Boolean doInBackground(Boolean... params) {
		return loadArtwork();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		// If every input field is null, this receives FALSE.
		listener.onResult(result);
		super.onPostExecute(result);
	}
}
