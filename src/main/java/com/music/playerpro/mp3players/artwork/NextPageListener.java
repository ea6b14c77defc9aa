package com.music.playerpro.mp3players.artwork;

import android.view.View;

final class NextPageListener implements View.OnClickListener {

	final ActivityArtPicker picker;
	
	NextPageListener(ActivityArtPicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(View v) {
		// The page is refreshed only when nextPage() returns true for the current result.
		if (picker.searchResult != null && picker.searchResult.nextPage()) {
			// Moved to the next page; refresh the display
			if (picker.adapter != null) {
				picker.updatePagination();
				picker.refreshAdapter();
			}
		}
	}
	
}
