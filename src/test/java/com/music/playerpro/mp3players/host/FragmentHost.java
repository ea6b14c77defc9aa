package com.music.playerpro.mp3players.host;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.playerpro.mp3players.MediaPlaybackCallback;
import com.music.playerpro.mp3players.PlaybackServiceApi;
import com.music.playerpro.mp3players.artwork.IntentHandler;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;

/**
 * A plain screen holding one library fragment, with the host interfaces a library fragment casts
 * its activity to (the browsing screen's role), for tests that run a fragment on its own.
 */
public class FragmentHost extends SherlockFragmentActivity implements PlaybackServiceApi, IntentHandler, HostProvider {
	private IconProvider iconProvider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		iconProvider = new IconProvider(this, AppSettings.getInstance(this, true));
		iconProvider.applyTheme(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public IconProvider getWidgetHost() {
		return iconProvider;
	}

	@Override
	public void handleIntent(Intent intent) {
	}

	@Override
	public void seekTo(long position) {
	}

	@Override
	public void playTrack(String filepath, long trackId, String trackName, String artistName, String artworkPath, String albumName) {
	}

	@Override
	public void onTrackChanged(MediaPlaybackCallback callback, String filter) {
	}

	@Override
	public void onRefresh() {
	}
}
