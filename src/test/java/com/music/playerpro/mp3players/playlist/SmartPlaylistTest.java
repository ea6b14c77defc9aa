/*
 * Checks smart playlists over a temporary library of three tagged songs: Alpha by Ann, Beta by Bob
 * and Gamma by Joanna. One test goes from the SQL that a contains rule builds, through the
 * editor's save, to the titles the saved playlist loads. Another decodes an encoded playlist that
 * matches on either of two rules, then checks its songs and that it encodes back unchanged. The
 * third reads the header row that a playlist loader gives for Most played.
 */
package com.music.playerpro.mp3players.playlist;

import com.music.playerpro.mp3players.IdCursorLoader;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.SongFiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import devicestub.MediaLibraryStub;

import org.jaudiotagger.tag.FieldKey;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SmartPlaylistTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * "Artist contains ann" built in the editor becomes a parameterised LIKE on artist_key, and the
	 * saved playlist lists Ann's and Joanna's songs.
	 */
	@Test
	public void editorArtistContainsRuleListsTheMatchingSongs() throws Exception
	{
		SqlFragment sql = RuleComparison.contains.buildSql(new RuleSpec("artist", "artist_key"), "ann");
		assertEquals("artist_key LIKE ? ESCAPE '\\'", sql.sql);
		// The value is turned into its MediaStore key and wrapped in % on both sides, so it
		// matches anywhere within artist_key.
		assertArrayEquals(new String[] {"%" + MediaStore.Audio.keyFor("ann") + "%"}, sql.args);

		library();
		SPLEditActivity editor = Robolectric.buildActivity(SPLEditActivity.class).setup().get();
		editor.nameEdit.setText("Ann mix");
		RuleViewHolder rule = editor.rows.get(0);
		rule.fieldSpinner.setSelection(1);
		// Lets the field spinner's selection reach the editor before the operator spinner is set.
		shadowOf(Looper.getMainLooper()).idle();
		rule.operatorSpinner.setSelection(0);
		rule.valueEdit.setText("ann");
		editor.save();
		// The check that save() finished the editor comes before the stored playlist is loaded.
		assertTrue(editor.isFinishing());
		// Ann and Joanna both contain ann and Bob does not, so Alpha and Gamma are listed and Beta
		// is not.
		assertEquals("Alpha Gamma", titles(PlaylistStore.getInstance(editor).getPlaylist("Ann mix")));
	}

	/** With "any rule", a song matches through a MediaStore rule or through its rating (stars * 51). */
	@Test
	public void anyRuleJoinsTitleAndRatingMatches() throws Exception
	{
		library();
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("ratings", Context.MODE_PRIVATE).edit()
				.putInt(new File(temp.getRoot(), "music/2.mp3").getPath(), 4).commit();
		PlaylistEntry entry = PlaylistEntry.decode("SPL{-20^Either^or^title^title^1000^Rule{title^0is^Gamma}^Rule{rating^1isgreater^153}}");
		// Gamma matches by its title and Beta by its rating, and under the or rule either one is
		// enough.
		assertEquals("Beta Gamma", titles(entry));
		assertEquals("SPL{-20^Either^or^title^title^1000^Rule{title^0is^Gamma}^Rule{rating^1isgreater^153}}", entry.encode());
	}

	/** The track list's header over "Most played" counts the artists of the songs played to their end. */
	@Test
	public void mostPlayedHeaderCountsTheArtistsOfItsSongs() throws Exception
	{
		library();
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("playcounts", Context.MODE_PRIVATE).edit()
				.putInt(new File(temp.getRoot(), "music/1.mp3").getPath(), 2)
				.putInt(new File(temp.getRoot(), "music/2.mp3").getPath(), 1).commit();
		// Only 1.mp3 by Ann and 2.mp3 by Bob have play counts, so the header counts two artists.
		Cursor header = (Cursor) ((IdCursorLoader) MusicUtils.createPlaylistLoader(context, "Most played", -4, null)).loadInBackground();
		header.moveToFirst();
		assertEquals(2, header.getInt(header.getColumnIndexOrThrow("NUMBER_ARTISTS")));
		header.close();
	}

	private void library() throws Exception
	{
		File music = temp.newFolder("music");
		song(new File(music, "1.mp3"), "Alpha", "Ann");
		song(new File(music, "2.mp3"), "Beta", "Bob");
		song(new File(music, "3.mp3"), "Gamma", "Joanna");
		// Installed after the files are written so the stub lists them. Each test calls this at
		// most once, because newFolder fails on a folder that already exists.
		MediaLibraryStub.install(music);
	}

	/** The titles the playlist's loader lists, space separated. */
	private static String titles(PlaylistEntry entry)
	{
		// The loader is run directly on this thread instead of through a LoaderManager, and the
		// cursor is closed here.
		PlaylistCursorLoader loader = new PlaylistCursorLoader(RuntimeEnvironment.getApplication(), entry, null, null);
		Cursor c = (Cursor) loader.loadInBackground();
		StringBuilder titles = new StringBuilder();
		while (c.moveToNext())
		{
			titles.append(titles.length() > 0 ? " " : "").append(c.getString(c.getColumnIndexOrThrow("title")));
		}
		c.close();
		return titles.toString();
	}

	private static void song(File file, String title, String artist) throws Exception
	{
		SongFiles.song(file, FieldKey.TITLE, title, FieldKey.ARTIST, artist);
	}
}
