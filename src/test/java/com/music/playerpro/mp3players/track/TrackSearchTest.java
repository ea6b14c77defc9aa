/*
 * Checks the track search path. Two tagged songs are installed as the media library, and a
 * TrackCursorLoader runs a fancy-search URI for the fragment "lph". The SectionedCursor it returns
 * must end with exactly one matching song after its songs index.
 */
package com.music.playerpro.mp3players.track;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import devicestub.MediaLibraryStub;

@RunWith(RobolectricTestRunner.class)
public class TrackSearchTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/** The search tab's query finds a song by part of its title, under a songs section row. */
	@Test
	public void findsASongByPartOfItsTitle() throws Exception {
		File music = temp.newFolder("music");
		ActivityDisplayLyricsTest.writeSong(new File(music, "1.mp3"), "Alpha", null);
		ActivityDisplayLyricsTest.writeSong(new File(music, "2.mp3"), "Beta", null);
		MediaLibraryStub.install(music);
		String[] columns = { "_id", "mime_type", "artist", "album", "title", "data1", "data2" };
		// Uri.encode keeps the query a single path segment after search/fancy/; "lph" passes
		// through unchanged.
		TrackCursorLoader loader = new TrackCursorLoader(RuntimeEnvironment.getApplication(),
				Uri.parse("content://media/external/audio/search/fancy/" + Uri.encode("lph")), columns);
		SectionedCursor cursor = (SectionedCursor) loader.loadInBackground();
		int songs = cursor.getAudioIndex();
		// Beta lacks "lph", so only Alpha follows the songs index. For example, index 0 gives a
		// count of 2 with Alpha at position 1, and column 4 is "title" in the projection above.
		assertEquals(songs + 2, cursor.getCount());
		cursor.moveToPosition(songs + 1);
		assertEquals("Alpha", cursor.getString(4));
	}
}
