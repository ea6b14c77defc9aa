/*
 * Checks the composer tab's grid view: three silent songs tagged with two composers are indexed by
 * MediaLibraryStub, and the fragment is shown in the composer test's Host with the artwork service
 * made unbindable. The test then polls until the grid has an adapter, expects one cell per
 * distinct composer, Bach then Chopin, and expects a tap on a cell to report browse_tracks with
 * that composer to the host.
 */
package com.music.playerpro.mp3players.composer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.widget.GridView;

import com.music.playerpro.mp3players.artwork.ArtworkService;

import devicestub.MediaLibraryStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The composer tab (grid mode) against the media stand-in: the tagged composers, and a tap. */
@RunWith(RobolectricTestRunner.class)
public class ArtistListFragmentTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void gridListsTheTaggedComposersAndATapOpensTheComposersSongs() throws Exception
	{
		File music = temp.newFolder("music");
		ComposerListFragmentTest.song(new File(music, "1.mp3"), "Air", "Bach");
		ComposerListFragmentTest.song(new File(music, "2.mp3"), "Nocturne", "Chopin");
		ComposerListFragmentTest.song(new File(music, "3.mp3"), "Fugue", "Bach");
		MediaLibraryStub.install(music);
		// Marks the artwork service unbindable, so the cells load without fetched art.
		shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
				new ComponentName(RuntimeEnvironment.getApplication(), ArtworkService.class));
		ComposerListFragmentTest.Host host = Robolectric.buildActivity(ComposerListFragmentTest.Host.class).setup().get();
		ArtistListFragment fragment = ArtistListFragment.newInstance();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// The host lets the tab show its content once it is on screen.
		fragment.stop();
		GridView grid = fragment.getGridView();
		// Polls up to 100 times at 20 ms, about two seconds, running main-looper work until the
		// adapter is set.
		for (int i = 0; i < 100 && grid.getAdapter() == null; i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}

		// Two cells for three songs, since Bach's two songs share one.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Bach", ArtistListFragment.getSelectedNames(fragment, new int[] {0})[0]);
		assertEquals("Chopin", ArtistListFragment.getSelectedNames(fragment, new int[] {1})[0]);

		// Cell 1 is Chopin, so the host must record that name.
		grid.performItemClick(null, 1, grid.getAdapter().getItemId(1));
		assertEquals("browse_tracks Chopin", host.action + " " + host.composer);
	}
}
