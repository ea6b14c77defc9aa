/*
 * Shows the stored details of one song. The id from the arguments is looked up with
 * MediaStoreUtils.getSongInfo, each field of the result fills the matching TextView in the
 * get_details layout, and an OK button closes the dialog.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.music.MediaStoreUtils;
import com.music.playerpro.mp3players.music.SongInfo;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class SongDetailsDialog extends BaseDialogFragment {	
	
	/**
	 * Stores the song id under "songid"; the details are fetched only when the dialog is built, so
	 * they reflect the media store at that moment.
	 */
	public static SongDetailsDialog newInstance(final IconProvider provider, final long mSongId) {
		final SongDetailsDialog f = new SongDetailsDialog();
		final Bundle args = new Bundle();
		args.putLong("songid", mSongId);
		putPlayerColor(args, provider);
		f.setArguments(args);
		return f;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final Activity activity = getActivity();
		// Inflated with no parent, because the view is handed to the builder below as the dialog's
		// content.
		final View layout = activity.getLayoutInflater().inflate(R.layout.get_details, null);
			
		final Bundle args = getArguments();
		// getLong yields 0 if "songid" is missing.
		final long songid = args.getLong("songid"); 

		// The result is read field by field right away, so getSongInfo must return an object here,
		// not null.
		final SongInfo song = MediaStoreUtils.getSongInfo(activity, songid);

        ((TextView) layout.findViewById(R.id.get_details_data)).setText(song.data);
        ((TextView) layout.findViewById(R.id.get_details_header)).setText(song.header);
        ((TextView) layout.findViewById(R.id.get_details_title)).setText(song.title);
       	((TextView) layout.findViewById(R.id.get_details_album)).setText(song.album);
        ((TextView) layout.findViewById(R.id.get_details_artist)).setText(song.artist);
        ((TextView) layout.findViewById(R.id.get_details_album_artist)).setText(song.albumArtist);
        ((TextView) layout.findViewById(R.id.get_details_composer)).setText(song.composer);
        ((TextView) layout.findViewById(R.id.get_details_genre)).setText(song.genre);
        ((TextView) layout.findViewById(R.id.get_details_artwork)).setText(song.artwork);
        ((TextView) layout.findViewById(R.id.get_details_dateadded)).setText(song.dateAdded);
        ((TextView) layout.findViewById(R.id.get_details_rating)).setText(song.rating);
        ((TextView) layout.findViewById(R.id.get_details_playcount)).setText(song.playCount);
        ((TextView) layout.findViewById(R.id.get_details_skipcount)).setText(song.skipCount);
        ((TextView) layout.findViewById(R.id.get_details_track)).setText(song.track);
        ((TextView) layout.findViewById(R.id.get_details_year)).setText(song.year);
        ((TextView) layout.findViewById(R.id.get_details_lastplayed)).setText(song.lastPlayed);
        ((TextView) layout.findViewById(R.id.get_details_disc)).setText(song.disc);
        	        
        // The single negative button serves as OK and only dismisses the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.get_details));
		builder.setNegativeButton(activity.getString(R.string.get_details_ok), new SongDetailsDismissListener(this));
        builder.setView(layout);
		return builder.create();	
	}	
}
