/*
 * Shows the stored details of one video. The id from the arguments is looked up with
 * MediaStoreUtils.getVideoInfo, each field of the result fills its TextView in get_details_video,
 * and an OK button only closes the dialog.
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
import com.music.playerpro.mp3players.music.VideoInfo;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class VideoDetailsDialog extends BaseDialogFragment {	
	/**
	 * Stores the video id under "videoid"; the details are read only when the dialog is built.
	 */
	public static VideoDetailsDialog newInstance(final IconProvider provider, final long mVideoId) {
		final VideoDetailsDialog f = new VideoDetailsDialog();
		final Bundle args = new Bundle();
		args.putLong("videoid", mVideoId);
		putPlayerColor(args, provider);
		f.setArguments(args);
		return f;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final Activity activity = getActivity();
		final View layout = activity.getLayoutInflater().inflate(R.layout.get_details_video, null);
			
		final Bundle args = getArguments();
		// getLong gives 0 when "videoid" is missing.
		final long id = args.getLong("videoid"); 

		// Every field is read right after the lookup, so getVideoInfo must return an object rather
		// than null.
		final VideoInfo video = MediaStoreUtils.getVideoInfo(activity, id);

        ((TextView) layout.findViewById(R.id.get_details_data)).setText(video.data);
        ((TextView) layout.findViewById(R.id.get_details_title)).setText(video.title);
       	((TextView) layout.findViewById(R.id.get_details_artist)).setText(video.artist);
        ((TextView) layout.findViewById(R.id.get_details_dateadded)).setText(video.dateAdded);
        ((TextView) layout.findViewById(R.id.get_details_size)).setText(video.size);
        ((TextView) layout.findViewById(R.id.get_details_resolution)).setText(video.resolution);
        ((TextView) layout.findViewById(R.id.get_details_duration)).setText(video.duration);
        ((TextView) layout.findViewById(R.id.get_details_language)).setText(video.language);
        ((TextView) layout.findViewById(R.id.get_details_album)).setText(video.album);
        	        
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.get_details_video));
		// The negative button acts as OK and only dismisses the dialog.
		builder.setNegativeButton(activity.getString(R.string.get_details_ok), new VideoDetailsDismissListener(this));
        builder.setView(layout);
		return builder.create();	
	}	
}
