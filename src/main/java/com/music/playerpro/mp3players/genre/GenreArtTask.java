package com.music.playerpro.mp3players.genre;

import com.music.playerpro.mp3players.ValueArrayBase;

final class GenreArtTask extends ValueArrayBase {

	final GenreFragment owner ;

	public GenreArtTask(GenreFragment owner, String key, Long value) {
		super(key, value);
		this.owner = owner;
	}

	@Override
	public void onComplete(Object result) {
		Integer count = (Integer) result;
		if (count.intValue() > 0) {
			owner.showArtSuccessToast(count);
		} else {
			owner.showArtFailureToast();
		}
	}

	@Override
	public void onProgress(Object[] keys) {
		// Each reported key equal to a stored key redraws the art of that key and its paired
		// long; a repeated key gives repeated calls.
		String[] strings = (String[]) keys;

		for (int i = 0; i < strings.length; i++) {
			for (int k = 0; k < stringValues.length; k++) {
				if (stringValues[k].equals(strings[i])) {
					owner.updateGenreArt(stringValues[k], longValues[k]);
				}
			}
		}
	}


}
