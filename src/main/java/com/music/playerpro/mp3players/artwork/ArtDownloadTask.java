package com.music.playerpro.mp3players.artwork;

import android.os.AsyncTask;

import com.music.playerpro.mp3players.ItemSource;
import com.music.playerpro.mp3players.ResultCallback;
import com.music.playerpro.mp3players.artwork.model.AlbumArtItem;
import com.music.playerpro.mp3players.artwork.model.ArtSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the web for images of a text off the main thread and hands the listener the found
 * images as pages of ArtSource (one per image, under its size), or null when the search fails.
 */
public final class ArtDownloadTask extends AsyncTask<Void, Void, ItemSource> {
	private final String text;
	private final ResultCallback listener;

	public ArtDownloadTask(String text, ResultCallback listener) {
		this.text = text;
		this.listener = listener;
	}

	@Override
	protected ItemSource doInBackground(Void... params) {
		ItemSource found = GoogleArtSearch.searchArt(text, 10, false, ArtworkUtils.WEB_MAX_PIXELS);
		if (found == null) {
			return null;
		}
		List<ArtSource> sources = new ArrayList<ArtSource>();
		for (Object image : found.getAllItems()) {
			ArtSource source = new ArtSource();
			source.put(((AlbumArtItem) image).getSize(), (AlbumArtItem) image);
			sources.add(source);
		}
		return new ArtPagedList(sources, 10);
	}

	@Override
	protected void onPostExecute(ItemSource result) {
		listener.onResult(result);
	}
}
