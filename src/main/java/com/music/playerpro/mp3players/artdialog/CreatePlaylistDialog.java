/*
 * Lets the user name a new playlist. It proposes a default name not yet used in the media store
 * and shows it in an editable field watched by PlaylistNameWatcher2. Create, Cancel and back are
 * wired to the listener classes. Create passes the key, the field and the callback (the target
 * fragment, or else the activity) to CreatePlaylistConfirmListener.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class CreatePlaylistDialog extends BaseDialogFragment {
	public static CreatePlaylistDialog newInstance(final IconProvider provider) {
		final CreatePlaylistDialog f = new CreatePlaylistDialog();
		final Bundle args = new Bundle();
		putPlayerColor(args, provider);
		f.setArguments(args);
		return f;
	}
	
	/**
	 * Stores a caller key that comes back unchanged in onPlaylistChosen, so one callback can tell
	 * several requests apart.
	 */
	public static CreatePlaylistDialog newInstance(final IconProvider provider, final int key) {
		final CreatePlaylistDialog f = new CreatePlaylistDialog();
	    final Bundle args = new Bundle();
	    args.putInt("key", key);
	    putPlayerColor(args, provider);
	    f.setArguments(args);
		return f;
	}
	
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Activity activity = getActivity();
		final Resources res = activity.getResources();
		final View layout = activity.getLayoutInflater().inflate(R.layout.create_playlist, null);
		final EditText view = (EditText) layout.findViewById(R.id.playlist);
		final TextView prompt = (TextView) layout.findViewById(R.id.prompt);
		final OnPlaylistChosenListener callback1 = ((OnPlaylistChosenListener) getTargetFragment());
		final OnPlaylistChosenListener callback = callback1 != null? callback1 : (OnPlaylistChosenListener)activity;
		final Bundle args = getArguments();
		// Bundle.getInt yields 0 when "key" is absent, so the one-argument factory gives key 0;
		// the value is -1 only when there are no arguments at all.
		final int key = args != null? args.getInt("key") : -1;
		String name = args != null? args.getString("defaultname") : null;
		
		// Neither factory here stores "defaultname", so a dialog built through them always
		// generates a name.
		if (null == name) {
			// Create a default name
			final String template = getString(R.string.new_playlist_name_template);
			int num = 1;
			final String[] allowedStrings = new String[] { MediaStore.Audio.Playlists.NAME };
			final Cursor c = getActivity().getContentResolver().query(
				MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, allowedStrings,
					MediaStore.Audio.Playlists.NAME + " != ''", null, MediaStore.Audio.Playlists.NAME);
			if (null == c) {
				name = String.format(template, num);
			} else {
				// num++ formats number 1 and leaves num at 2 for the next candidate.
				name = String.format(template, num++);
				boolean done = false;
				// After any clash the whole list is scanned again, because a later candidate may
				// equal a row already passed. For example, if the template yields "List n" and
				// "List 1" and "List 2" exist, the first pass moves 1 to 2 and then 2 to 3; the
				// second pass finds no match and stops.
				while (!done) {
					done = true;
					c.moveToFirst();
					while (!c.isAfterLast()) {
						final String playlistName = c.getString(0);
						// The comparison ignores case, so an existing "list 1" also rules out
						// "List 1".
						if (playlistName.compareToIgnoreCase(name) == 0) {
							name = String.format(template, num++);
							done = false;
						}
						c.moveToNext();
					}
				}	
				c.close();
			}
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(res.getString(R.string.newplaylist))
		.setPositiveButton(res.getString(R.string.create_playlist_create_text), new CreatePlaylistConfirmListener(this, view, activity, callback, key))
		.setNegativeButton(res.getString(R.string.cancel), new CreatePlaylistNegativeListener(this))
		.setOnCancelListener(new CreatePlaylistCancelListener(this));
		
		// The dialog is created before the watcher, because PlaylistNameWatcher2 needs it to reach
		// the positive button.
		final AlertDialog alertDialog = builder.create();
		// the prompt
		prompt.setText(String.format(getString(R.string.create_playlist_create_text_prompt), name));
		// the actual playlist name, which will be editable
		view.setText(name);
		// The cursor goes to the end of the name. The watcher is added only after setText, so
		// filling in the name does not trigger it before the dialog is shown and has its buttons.
		view.setSelection(name.length());
		// Add a TextWatcher so we can detect name collisions
		view.addTextChangedListener(new PlaylistNameWatcher2(this, view, alertDialog, activity, name));
		// The layout is set on the created dialog rather than through the builder; this must
		// happen before the dialog is shown.
		alertDialog.setView(layout);
		return alertDialog;
	}
}
