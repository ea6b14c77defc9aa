/*
 * Starts a new artwork search with the picker's current text when Enter is pressed, hiding the
 * soft keyboard first.
 */
package com.music.playerpro.mp3players.genre;

import android.view.KeyEvent;
import android.view.View;

final class ArtPickerKeyListener implements View.OnKeyListener {

	final GenreActivityArtPicker picker;

	ArtPickerKeyListener(GenreActivityArtPicker picker) {
		this.picker = picker;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// Only the key-down Enter is consumed; its key-up and all other keys return false, so the
		// text field still handles them.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {

			String term = picker.searchText.getText().toString();

			picker.hideKeyboard();

			picker.startDownload(term);

			return true;
		}

		return false;
	}
}
