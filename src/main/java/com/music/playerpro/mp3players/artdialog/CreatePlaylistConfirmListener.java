/*
 * Handles the Create/Overwrite button. It resolves the typed name to a playlist URI, reusing and
 * emptying an existing playlist of that name or inserting a new one. It then reports the key and
 * URI to the callback and dismisses the dialog.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.music.playerpro.mp3players.MusicUtils;

final class CreatePlaylistConfirmListener implements DialogInterface.OnClickListener {
	private final CreatePlaylistDialog dialog;
	private final EditText text;
	private final Activity activity;
	private final OnPlaylistChosenListener callback;
	/**
	 * The caller's key, passed back unchanged in onPlaylistChosen.
	 */
	private final int key;
	
	CreatePlaylistConfirmListener(final CreatePlaylistDialog dialog, final EditText textView, final Activity activity, final OnPlaylistChosenListener callback, final int key) {
		this.dialog = dialog;
		this.text = textView;
		this.activity = activity;
		this.callback = callback;
		this.key = key;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final String name= text.getText().toString();
		// An empty name skips all work; the dialog is still dismissed below.
		if (name != null && name.length() > 0) {
			final ContentResolver resolver = activity.getContentResolver();
			final long id = MusicUtils.getPlaylistId(activity, name);
			Uri uri;
			// A non-negative id means the name already exists: its songs are cleared and its URI
			// is reused, built by appending the id to the playlists content URI.
			if(id >= 0) {
				uri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, id);
				MusicUtils.clearPlaylist(activity, name, id);
			} else {
				final ContentValues values = new ContentValues(1);
				values.put(MediaStore.Audio.Playlists.NAME, name);
				uri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
			}			
			callback.onPlaylistChosen(key, uri);
		} 
		this.dialog.dismiss();
	}
}
