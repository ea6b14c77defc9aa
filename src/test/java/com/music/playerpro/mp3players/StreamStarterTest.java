package com.music.playerpro.mp3players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import devicestub.MediaLibraryStub;
import devicestub.ServiceHost;
import devicestub.StreamServerStandIn;

/** A VIEW intent for an http audio address, served from 127.0.0.1, as a browser sends it. */
@RunWith(RobolectricTestRunner.class)
public class StreamStarterTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private HttpServer server;

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
		MusicUtils.service = null;
	}

	@Test
	public void aViewedStreamPlaysInTheServiceAndOpensThePlayer() throws Exception {
		File song = temp.newFile("radio.mp3");
		SongFiles.silence(song, 38);
		server = StreamServerStandIn.start(song);
		String url = StreamServerStandIn.url(server, song);
		Application app = RuntimeEnvironment.getApplication();
		// what the stream's host answers: one second of audio
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(1000, 0));

		StreamStarter starter = view(url);
		PackageManager pm = app.getPackageManager();

		assertTrue(MusicUtils.service.isPlaying());
		assertEquals(url, MusicUtils.service.getPath());
		Intent viewer = shadowOf(starter).getNextStartedActivity();
		assertEquals("com.music.playerpro.mp3players.PLAYBACK_VIEWER", viewer.getAction());
		assertEquals(MediaPlaybackActivity.class.getName(), pm.resolveActivity(viewer, 0).activityInfo.name);
		assertTrue(starter.isFinishing());
	}

	/** An address that the host does not serve, which the player can't load, closes the loading screen with the app's message. */
	@Test
	public void anUnservedStreamClosesTheLoadingScreenWithTheAppsMessage() throws Exception {
		StreamStarter starter = view(unservedUrl());

		assertTrue(starter.isFinishing());
		assertEquals(starter.getString(R.string.fail_to_start_stream), ShadowToast.getTextOfLatestToast());
	}

	/** A stream that the player loads but that fails before it is prepared (a device's not-found answer) closes it too. */
	@Test
	public void aStreamFailingBeforeItIsPreparedClosesTheLoadingScreen() throws Exception {
		String url = unservedUrl();
		// loaded, never prepared
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
				new ShadowMediaPlayer.MediaInfo(1000, -1));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

		StreamStarter starter = view(url);
		assertFalse(starter.isFinishing());
		players.get(players.size() - 1).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(starter.isFinishing());
		assertEquals(starter.getString(R.string.fail_to_start_stream), ShadowToast.getTextOfLatestToast());
	}

	/** An address on the stream host that it does not serve. */
	private String unservedUrl() throws Exception {
		File song = temp.newFile("radio.mp3");
		server = StreamServerStandIn.start(song);
		return StreamServerStandIn.url(server, song).replace("radio.mp3", "gone.mp3");
	}

	/** Sends the VIEW intent for the address to the activity it resolves to, the stream starter, and lets it open the stream. */
	private static StreamStarter view(String url) throws Exception {
		MediaLibraryStub.install(null);
		ServiceHost.install();
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "audio/mpeg");
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(StreamStarter.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
		StreamStarter starter = Robolectric.buildActivity(StreamStarter.class, view).setup().get();
		assertEquals(app.getString(R.string.streamloadingtext, "127.0.0.1"),
				((TextView) starter.findViewById(R.id.streamloading)).getText().toString());
		shadowOf(Looper.getMainLooper()).idle();
		return starter;
	}
}
