package com.music.playerpro.mp3players.genre;

import com.music.playerpro.mp3players.ItemSource;

/**
 * What the genre art picker hands to its next instance across a configuration change: the
 * adapter, the result list and the callbacks of the tasks still running.
 */
final class RetainedState {
	final GenreArtPickerAdapter adapter;
	final ItemSource items;
	final PickedArtworkCallback downloadTask;
	final ArtPickerVisibilityCallback saveTask;
	final ArtPickerFlagCallback fetchTask;

	RetainedState(GenreArtPickerAdapter adapter, ItemSource items, PickedArtworkCallback downloadTask,
			ArtPickerVisibilityCallback saveTask, ArtPickerFlagCallback fetchTask) {
		this.adapter = adapter;
		this.items = items;
		this.downloadTask = downloadTask;
		this.saveTask = saveTask;
		this.fetchTask = fetchTask;
	}
}
