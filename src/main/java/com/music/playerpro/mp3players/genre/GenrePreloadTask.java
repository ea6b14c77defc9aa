package com.music.playerpro.mp3players.genre;

import java.util.Map;

import android.content.Context;
import android.os.AsyncTask;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.artwork.ArtworkCache;

/**
 * Fills the genre list's song-count cache (genre id to count) for every genre of a cursor in the
 * background, and with art shown also warms the genre art cache, so rows bind without a query.
 */
final class GenrePreloadTask extends AsyncTask<Void, Void, Void> {
	private final Context context;
	private final Map counts;
	private final long[] genreIds;
	private final String[] genreNames;
	private final String filter;
	private final int artSize;
	private final boolean loadArt;

	GenrePreloadTask(Context context, Map counts, long[] genreIds, String[] genreNames, String filter, int artSize, boolean loadArt) {
		this.context = context;
		this.counts = counts;
		this.genreIds = genreIds;
		this.genreNames = genreNames;
		this.filter = filter;
		this.artSize = artSize;
		this.loadArt = loadArt;
	}

	@Override
	protected Void doInBackground(Void... params) {
		for (int i = 0; i < genreIds.length && !isCancelled(); i++) {
			Long id = Long.valueOf(genreIds[i]);
			if (counts.get(id) == null) {
				Integer count = MusicUtils.getSongCount(context, genreIds[i], filter);
				if (count != null)
					counts.put(id, count);
			}
			if (loadArt && !MusicUtils.isUnknown(genreNames[i]))
				ArtworkCache.getGenreArt(context, id, genreNames[i], artSize, artSize);
		}
		return null;
	}
}
