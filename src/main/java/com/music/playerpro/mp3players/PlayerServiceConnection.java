/*
 * When the playback service connects, copies the same playback state as PlaybackStateReceiver into
 * the activity and runs the same now-playing bar logic. It also records whether audio effects and
 * an equalizer are available before the options menu is rebuilt. A service disconnect finishes the
 * activity.
 */
package com.music.playerpro.mp3players;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

final class PlayerServiceConnection implements ServiceConnection
{
	final BrowsingActivity activity;
	
	PlayerServiceConnection(BrowsingActivity _activity)
	{
		this.activity = _activity;
	}
	
	@Override
	public final void onServiceConnected(ComponentName classname, IBinder obj)
	{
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
		// Pending stays true once set; for example, with showNowPlaying false and the bar now
		// shown in portrait, showNowPlaying becomes true and visibility is updated.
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
		activity.hideSaveOptions = activity.nowPlayingTrackId < 0;
		// Both flags are set before supportInvalidateOptionsMenu, so the rebuilt menu sees the
		// values from this connection.
		activity.hasAudioEffects = MusicUtils.hasAudioEffects();
		activity.hasEqualizer = MusicUtils.hasEqualizer();
		activity.supportInvalidateOptionsMenu();
	}

	@Override
	public final void onServiceDisconnected(ComponentName classname)
	{
		activity.finish();
	}
}
