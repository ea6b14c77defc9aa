/*
 * On each non-sticky broadcast, copies the current playback state from MusicUtils into the
 * activity, passes it to the current fragment and then decides whether the now-playing bar shows.
 * The bar is hidden outright while nothing has been pending. Otherwise, in portrait only, a change
 * in shown state goes through updateNowPlayingVisibility. Last, it sets hideSaveOptions from the
 * track id and asks for the options menu to be rebuilt.
 */
package com.music.playerpro.mp3players;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class PlaybackStateReceiver extends BroadcastReceiver
{
	final BrowsingActivity activity;
	
	PlaybackStateReceiver(BrowsingActivity _activity)
	{
		this.activity = _activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if (intent != null && isInitialStickyBroadcast()) //ignore the sticky broadcast delivered on registration
		{
			return;
		}
		activity.browseMode = MusicUtils.getPlaybackMode();
		activity.nowPlayingTrackId = MusicUtils.getTrackId();
		activity.nowPlayingAlbumId = MusicUtils.getAlbumId();
		activity.nowPlayingArtistId = MusicUtils.getArtistId();
		activity.nowPlayingArtist = MusicUtils.getArtistName();
		activity.nowPlayingData = MusicUtils.getData();
		activity.trackName = MusicUtils.getTrackName();
		activity.trackTitle = MusicUtils.getTrackTitle();
		activity.currentFragment.setTrackInfo(activity.browseMode, activity.nowPlayingTrackId, activity.nowPlayingAlbumId, activity.nowPlayingArtistId, activity.nowPlayingData);
		final boolean barNowShown = activity.updateNowPlayingBar();
		// Pending can only turn on here: once true, later broadcasts leave it true.
		activity.nowPlayingPending = activity.nowPlayingPending || barNowShown;
		if (!activity.nowPlayingPending)
		{
			activity.showNowPlaying = false;
			activity.nowPlayingBar.setVisibility(View.GONE);
		}
		else if (barNowShown != activity.showNowPlaying && !activity.isLandscape)
		{
			activity.showNowPlaying = barNowShown;
			BrowsingActivity.updateNowPlayingVisibility(activity);
		}
		// A negative track id, meaning no valid track, hides the save options.
		activity.hideSaveOptions = activity.nowPlayingTrackId < 0;
		activity.supportInvalidateOptionsMenu();
	}
}
