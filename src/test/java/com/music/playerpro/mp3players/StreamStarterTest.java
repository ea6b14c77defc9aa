package com.music.playerpro.mp3players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import org.robolectric.shadows.util.DataSource;

import java.io.File;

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
		MediaLibraryStub.install(null);
		ServiceHost.install();

		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "audio/mpeg");
		PackageManager pm = app.getPackageManager();
		assertEquals(StreamStarter.class.getName(), pm.resolveActivity(view, 0).activityInfo.name);
		StreamStarter starter = Robolectric.buildActivity(StreamStarter.class, view).setup().get();
		assertEquals(app.getString(R.string.streamloadingtext, "127.0.0.1"),
				((TextView) starter.findViewById(R.id.streamloading)).getText().toString());
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(MusicUtils.service.isPlaying());
		assertEquals(url, MusicUtils.service.getPath());
		Intent viewer = shadowOf(starter).getNextStartedActivity();
		assertEquals("com.music.playerpro.mp3players.PLAYBACK_VIEWER", viewer.getAction());
		assertEquals(MediaPlaybackActivity.class.getName(), pm.resolveActivity(viewer, 0).activityInfo.name);
		assertTrue(starter.isFinishing());
	}
}
