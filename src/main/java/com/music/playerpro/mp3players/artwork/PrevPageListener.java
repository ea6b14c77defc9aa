package com.music.playerpro.mp3players.artwork;

import android.view.View;

final class PrevPageListener implements View.OnClickListener {
	
	final ActivityArtPicker picker;
	
	PrevPageListener(ActivityArtPicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(View v) {
		// The page is refreshed only when previousPage() returns true for the current result.
		if (picker.searchResult != null && picker.searchResult.previousPage()) {
			// Moved to the previous page; refresh the display
			if (picker.adapter != null) {
				picker.updatePagination();
				picker.refreshAdapter();
			}
		}
	}
	
}
