package com.music.playerpro.mp3players.composer;

import com.music.playerpro.mp3players.ValueArrayBase;

final class ArtistQueryTask extends ValueArrayBase {
    final ArtistListFragment fragment;

    public ArtistQueryTask(final ArtistListFragment fragment,
            final String stringValue, final Long longValue) {
        super(stringValue, longValue);
        this.fragment = fragment;
    }

    @Override
    public void onProgress(Object[] results) {
        // Every name given at construction that appears in the batch has its cell redrawn, once
        // per match.
        final String[] values = (String[]) results;
        for (int i = 0; i < values.length; i++) {
            for (int j = 0; j < stringValues.length; j++) {
                if (stringValues[j].equals(values[i])) {
                    longValues[j].longValue();
                    ArtistListFragment.refreshArtist(fragment, stringValues[j]);
                }
            }
        }
    }

    @Override
    public void onComplete(Object result) {
        final Integer position = (Integer) result;
        // Zero reports a failure; any other value is the count of art saved.
        if (position.intValue() == 0) {
            ArtistListFragment.showArtFailureToast(fragment);
        } else {
            ArtistListFragment.showUpdateResult(fragment, position);
        }
    }
}
