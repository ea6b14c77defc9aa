package com.music.playerpro.mp3players.track;

import com.music.playerpro.mp3players.ValueArrayBase;

/**
 * Hears from the artist picture fetch started on the search tab: redraws the rows of the artist
 * once a picture is saved, then tells whether one was.
 */
final class ArtistArtSaveCallback extends ValueArrayBase {
	final TrackBrowseFragment fragment;

	ArtistArtSaveCallback(TrackBrowseFragment fragment, String artistName, long artistId) {
		super(artistName, Long.valueOf(artistId));
		this.fragment = fragment;
	}

	@Override
	public final void onComplete(Object result) {
		if ((Integer) result > 0) {
			TrackBrowseFragment.showArtistArtSuccess(fragment);
		} else {
			TrackBrowseFragment.showArtistArtFailure(fragment);
		}
	}

	@Override
	public final void onProgress(Object[] values) {
		String[] names = (String[]) values;
		for (String name : names) {
			for (int i = 0; i < stringValues.length; i++) {
				if (stringValues[i].equals(name)) {
					TrackBrowseFragment.refreshArtistArt(fragment, name, longValues[i]);
				}
			}
		}
	}
}
