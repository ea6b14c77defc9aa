/*
 * Stands in for the library screen as the activity that one browser tab fragment is attached to,
 * implementing each host interface such fragments cast their activity to. The calls a test checks
 * (playTrack, updateTrackInfo and onRefresh) are appended, in order, as short strings to the
 * public calls list, so a test can compare that list after driving the tab; the other callbacks do
 * nothing. onCreate sets the Sherlock theme before super.onCreate and builds the icon provider
 * from the app settings, which getWidgetHost then returns.
 */
package com.music.playerpro.mp3players;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.playerpro.mp3players.artwork.IntentHandler;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts one browser tab the way BrowsingActivity does (the host interfaces the tab fragments cast
 * to) and writes down what the tab asks of it.
 */
public class BrowserTestHost extends SherlockFragmentActivity
		implements PlaybackServiceApi, TrackUpdateCallback, FragmentHost, HostProvider, IntentHandler {

	/**
	 * Each entry is the call's name followed by the arguments a test checks, for example
	 * "playTrack " + action + " " + id.
	 */
	public final List<String> calls = new ArrayList<String>();
	private IconProvider icons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);
		icons = new IconProvider(this, AppSettings.getInstance(this));
	}

	@Override
	public IconProvider getWidgetHost() {
		return icons;
	}

	@Override
	public void playTrack(String action, long id, String artistId, String artistName, String genreId, String genreName) {
		calls.add("playTrack " + action + " " + id);
	}

	@Override
	public void updateTrackInfo(String action, long id, String name, String genreId, String genreName, boolean browseTracks) {
		calls.add("updateTrackInfo " + action + " " + id + " " + name);
	}

	@Override
	public void onRefresh() {
		calls.add("onRefresh");
	}

	@Override
	public void onTrackChanged(MediaPlaybackCallback fragment, String filter) {
	}

	@Override
	public void seekTo(long albumId) {
	}

	@Override
	public void removeTrack(long albumId) {
	}

	@Override
	public void onTrackSelected(long artistId) {
	}

	@Override
	public void onArtistAction(String action, long genreId, String genreName, boolean updateTitle) {
	}

	@Override
	public void handleIntent(Intent intent) {
	}
}
