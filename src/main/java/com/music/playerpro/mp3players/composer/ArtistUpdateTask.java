/*
 * Reports the progress and completion of an art update over the parallel name and id arrays held
 * by ValueArrayBase. Each progress batch delivers artist names, and every name that matches a
 * stored one triggers a refresh of that composer's art. Completion shows a failure or success
 * toast.
 */
package com.music.playerpro.mp3players.composer;

import com.music.playerpro.mp3players.ValueArrayBase;

final class ArtistUpdateTask extends ValueArrayBase {
	final ComposerListFragment fragment;

	public ArtistUpdateTask(final ComposerListFragment composerListFragment,
			final String string, final Long value) {
		super(string, value);
		fragment = composerListFragment;
	}

	@Override
	public final void onComplete(final Object o) {
		final Integer i = (Integer) o;
		// Zero reports a failure. Any other value is the count of art saved.
		if (i.intValue() == 0) {
			ComposerListFragment.showArtFailureToast(fragment);
		} else {
			ComposerListFragment.showArtSuccessToast(fragment, i);
		}
	}

	@Override
	public final void onProgress(final Object[] object) {
		final String[] s = (String[]) object;

		for (int i = 0; i < s.length; i++) {
			// Every batch name is compared with every stored name, so a duplicate in either array
			// refreshes the same composer again. Example: batch [A, B] against stored [B, C]
			// refreshes only B, once.
			for (int n = 0; n < stringValues.length; n++) {
				if (stringValues[n].equals(s[i])) {
					final ComposerListFragment composerFragment = fragment;
					final String s2 = stringValues[n];
					longValues[n].longValue();
					ComposerListFragment.refreshComposerArt(composerFragment, s2);
				}
			}
		}
	}
}
