/*
 * Starts a new artwork search in the picker when Enter is pressed in the search field, hiding the
 * soft keyboard first.
 */
package com.music.playerpro.mp3players.artist;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ArtPickerKeyListener implements View.OnKeyListener {
    final ActivityArtistArtPicker picker;

    ArtPickerKeyListener(ActivityArtistArtPicker picker) {
        this.picker = picker;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean ret = false;
        // Every Enter key-down is consumed, even with an empty query, which then does nothing;
        // other keys and key-up events pass through.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            String query = picker.searchText.getText().toString();
            if (query != null && query.length() > 0) {
                InputMethodManager imm = (InputMethodManager) picker.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(picker.searchText.getWindowToken(), 0);
                picker.startArtDownload(query);
            }
            ret = true;
        }
        return ret;
    }
}
