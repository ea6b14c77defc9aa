/*
 * Reports the outcome of an album artwork scan. Progress arrives as album names. Each name is
 * matched against the inherited stringValues array, and the art is refreshed for the album whose
 * id sits at the same index in longValues. The final count picks between a saved toast and a
 * failure toast.
 */
package com.music.playerpro.mp3players.album;

import com.music.playerpro.mp3players.ValueArrayBase;

final class AlbumScanTask extends ValueArrayBase {

	final AlbumListFragment2 owner;

	public AlbumScanTask(final AlbumListFragment2 owner, final String packageName, final Long value) {
	    super(packageName, value);
	    this.owner = owner;
	}

	@Override
	public final void onComplete(final Object value) {
		Integer progress = (Integer)value;
		// A positive count goes to showArtSavedToast. Zero or a negative count goes to showArtFailureToast.
		if (progress.intValue() > 0) {
			AlbumListFragment2.showArtSavedToast(owner, progress);
		} else {
			AlbumListFragment2.showArtFailureToast(owner);
		}
	}

	@Override
	public final void onProgress(final Object[] value) {
		String[] names = (String[])value;
		// Every matching index is updated, so a name listed twice refreshes both ids.
		for (int i = 0; i < names.length; i++) {
			for (int j = 0; j < stringValues.length; j++) {
				if (stringValues[j].equals(names[i])) {
					AlbumListFragment2.updateAlbumArt(owner, longValues[j]);
				}
			}
		}
	}
}
