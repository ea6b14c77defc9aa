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
        // Every matching pair sets the artist name, so the last match wins; no match changes
        // nothing.
        final String[] values = (String[]) results;
        for (int i = 0; i < values.length; i++) {
            for (int j = 0; j < stringValues.length; j++) {
                if (stringValues[j].equals(values[i])) {
                    longValues[j].longValue();
                    fragment.setArtistName(stringValues[j]);
                }
            }
        }
    }

    @Override
    public void onComplete(Object result) {
        final Integer position = (Integer) result;
        // Position 0 clears the results; any other position goes to onSelect.
        if (position.intValue() == 0) {
            fragment.clearResults();
        } else {
            fragment.onSelect(position);
        }
    }
}
