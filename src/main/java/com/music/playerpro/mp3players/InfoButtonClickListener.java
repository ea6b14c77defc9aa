/*
 * Click handler that, only while the activity reports its menu as available, passes the current
 * track's list, settings, path, names and ids to MusicUtils.getLyrics.
 */
package com.music.playerpro.mp3players;

import android.view.View;

final class InfoButtonClickListener implements View.OnClickListener {
		final MediaPlaybackActivity activity;

			  InfoButtonClickListener(MediaPlaybackActivity activity)
		{
		this.activity = activity;
		}

		public final void onClick(View view)
		{
		if (activity.isMenuAvailable())
			MusicUtils.getLyrics(activity, activity.trackList, null, activity.settings, activity.trackInfoOptions, activity.trackPath, activity.trackName, activity.artistName, activity.artistId, activity.albumName, activity.albumId);
		}
}
