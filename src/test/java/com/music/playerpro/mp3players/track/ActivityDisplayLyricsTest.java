/*
 * Checks which text ActivityDisplayLyrics loads into its WebView. Each test writes a tagged song
 * with SongFiles and starts the activity with the song's path and metadata as extras. It then
 * polls until the WebView shadow has recorded a loadDataWithBaseURL call and looks for the two
 * lyric lines joined by an HTML line break. The track list tests use writeSong to build their own
 * songs.
 */
package com.music.playerpro.mp3players.track;

import com.music.playerpro.mp3players.SongFiles;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.jaudiotagger.tag.FieldKey;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ActivityDisplayLyricsTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/** The lyrics screen shows the song's LYRICS tag, its lines kept apart. */
	@Test
	public void showsTheLyricsTag() throws Exception {
		File song = temp.newFile("song.mp3");
		// The newline in the tag must come out as a <br> in the HTML that is loaded.
		writeSong(song, "Alpha", "First line\nSecond line");
		assertTrue(lyricsShown(song).contains("First line<br>Second line"));
	}

	/** A song without the tag shows the .lyr file beside it, also in a folder with a dot in its name. */
	@Test
	public void showsTheLyricsFileBesideTheSong() throws Exception {
		// With a dot in the folder name, cutting the path at its first dot would give a wrong path
		// for the .lyr file; the test expects the file beside the song to be found.
		File folder = temp.newFolder("Ann B. Smith");
		File song = new File(folder, "song.mp3");
		// Null lyrics, so the song has no lyrics tag and only the .lyr file can supply the text.
		writeSong(song, "Alpha", null);
		java.nio.file.Files.write(new File(folder, "song.lyr").toPath(), "First line\nSecond line\n".getBytes("UTF-8"));
		assertTrue(lyricsShown(song).contains("First line<br>Second line"));
	}

	private static String lyricsShown(File song) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDisplayLyrics.class);
		intent.putExtra("path", song.getPath());
		intent.putExtra("title", "Alpha");
		intent.putExtra("artist", "Ann");
		intent.putExtra("album", "First");
		ActivityDisplayLyrics activity = Robolectric.buildActivity(ActivityDisplayLyrics.class, intent).setup().get();
		// The WebView is expected as the first child of the content frame, that is, as the
		// activity's whole content view.
		WebView view = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ShadowWebView shadow = shadowOf(view);
		// The load may land after setup, so the loop idles the main looper every 10 ms, for up to
		// ten seconds, until a load is recorded.
		long end = System.currentTimeMillis() + 10000;
		while (!shown(shadow) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// If the deadline passed with no load recorded, this throws a NullPointerException instead
		// of returning text.
		return shadow.getLastLoadDataWithBaseURL().data;
	}

	private static boolean shown(ShadowWebView shadow) {
		return shadow.getLastLoadDataWithBaseURL() != null;
	}

	/** A second of silent MPEG-1 Layer III frames, tagged with a title and lyrics. */
	static void writeSong(File file, String title, String lyrics) throws Exception {
		SongFiles.song(file, FieldKey.TITLE, title, FieldKey.ARTIST, "Ann", FieldKey.LYRICS, lyrics);
	}
}
