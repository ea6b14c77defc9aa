package com.music.playerpro.mp3players.artwork;

import android.view.View;

final class PageButtonListener implements View.OnClickListener {

	final ActivityArtPicker picker;
	
	PageButtonListener(ActivityArtPicker picker) {
		this.picker = picker;
	}
	
	@Override
	public final void onClick(View v) {
		// The tag is the page number set by updatePagination. Clicking the current page, or one
		// that selectPage() rejects, does nothing.
		int pageClicked = (Integer)v.getTag();
		if (picker.searchResult != null && picker.searchResult.getCurrentPage() != pageClicked
				&& picker.searchResult.selectPage(pageClicked)) {
			// Switch to the new page
			if (picker.adapter != null) {
				picker.updatePagination();
				picker.refreshAdapter();
			}
		}
	}
	
}
