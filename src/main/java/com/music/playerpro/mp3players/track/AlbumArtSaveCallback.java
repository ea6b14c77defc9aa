package com.music.playerpro.mp3players.track;

import com.music.playerpro.mp3players.ValueArrayBase;

/**
 * Hears from the album art fetch started on the search tab: redraws the rows of each album whose
 * art was saved, then tells how many were.
 */
final class AlbumArtSaveCallback extends ValueArrayBase {
	final TrackBrowseFragment fragment;

	AlbumArtSaveCallback(TrackBrowseFragment fragment, String key, Long albumId) {
		super(key, albumId);
		this.fragment = fragment;
	}

	@Override
	public final void onComplete(Object result) {
		Integer count = (Integer) result;
		if (count > 0) {
			TrackBrowseFragment.showAlbumArtSuccess(fragment, count);
		} else {
			TrackBrowseFragment.showAlbumArtFailure(fragment);
		}
	}

	@Override
	public final void onProgress(Object[] values) {
		String[] keys = (String[]) values;
		for (String key : keys) {
			for (int i = 0; i < stringValues.length; i++) {
				if (stringValues[i].equals(key)) {
					TrackBrowseFragment.refreshAlbumArt(fragment, longValues[i]);
				}
			}
		}
	}
}
