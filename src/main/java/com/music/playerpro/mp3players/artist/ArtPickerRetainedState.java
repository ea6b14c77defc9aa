/*
 * Bundles five references in one holder: a grid adapter, a page source and three callbacks, each
 * stored in a final field by the constructor and never reassigned.
 */
package com.music.playerpro.mp3players.artist;

import com.music.playerpro.mp3players.ItemSource;

/**
 * What the artist picture picker hands to its next instance across a configuration change.
 */
final class ArtPickerRetainedState {
    final ArtPickerGridAdapter adapter;
    final ItemSource page;
    final PickerResultCallback artFetchCallback;
    final PickerVisibilityCallback saveCallback;
    final PickerEnabledCallback searchCallback;

    /**
     * No argument is checked, so a null is stored as given and any reader must handle it.
     */
    ArtPickerRetainedState(ArtPickerGridAdapter adapter, ItemSource page, PickerResultCallback artFetchCallback,
            PickerVisibilityCallback saveCallback, PickerEnabledCallback searchCallback) {
        this.adapter = adapter;
        this.page = page;
        this.artFetchCallback = artFetchCallback;
        this.saveCallback = saveCallback;
        this.searchCallback = searchCallback;
    }
}
