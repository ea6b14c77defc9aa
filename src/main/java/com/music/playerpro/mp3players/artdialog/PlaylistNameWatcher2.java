/*
 * Watches the playlist name field and updates the positive button. The button is disabled for a
 * blank name, labelled overwrite when the name already exists, and labelled create otherwise.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;

final class PlaylistNameWatcher2 implements TextWatcher {
	private final CreatePlaylistDialog fragment;
	private final EditText text;
	private final AlertDialog alertDialog;
	private final Activity activity;
	/**
	 * The proposed name; typing it back never shows overwrite.
	 */
	private final String defaultName;
	
	PlaylistNameWatcher2(final CreatePlaylistDialog fragment, final EditText view, final AlertDialog dialog, final Activity activity, final String defaultName) {
		this.fragment = fragment;
		this.text = view;
		this.alertDialog = dialog;
		this.activity = activity;
		this.defaultName = defaultName;
	}
	
	@Override
	public void afterTextChanged(final Editable arg0) {
	}

	@Override
	public void beforeTextChanged(final CharSequence arg0, final int arg1, final int arg2, final int arg3) {
	}

	@Override
	public void onTextChanged(final CharSequence arg0, final int arg1, final int arg2, final int arg3) {
		final String playlistName = text.getText().toString();
		final Button button = (Button)alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		// Because of trim(), a name made only of spaces also disables the button.
		if (playlistName.trim().length() == 0) {
			button.setEnabled(false); // Don't allow a blank name
		} else {
			button.setEnabled(true);
			// Queries the media store on every change. For example, typing "Rock" while a Rock
			// playlist exists relabels the button overwrite. The default name is exempt, and that
			// comparison is case-sensitive.
			if (MusicUtils.getPlaylistId(activity, playlistName) >= 0
			&& defaultName.equals(playlistName) == false) {
				button.setText(R.string.create_playlist_overwrite_text);	
			} else {
				button.setText(R.string.create_playlist_create_text);
			}
		}
	}
}
