/*
 * Runs the video tab end to end. Two byte-filled videos go into the external Movies folder, one of
 * them inside Trips, and are installed as the media library. VideoListFragment is hosted in a
 * FragmentHost, and the test polls the main looper until the list has loaded. It then checks the
 * folder rows and taps the clip. The intent that tap starts must, when given to
 * VideoPlayerActivity, play the clip and title the player with its base name.
 */
package com.music.playerpro.mp3players.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.music.playerpro.mp3players.host.FragmentHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import devicestub.MediaLibraryStub;

/** The video tab over the Movies folder of the media library stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest
{
	@Test
	public void listsTheFolderAndATapPlaysItsVideosInThePlayer() throws Exception
	{
		File movies = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES);
		new File(movies, "Trips").mkdirs();
		video(new File(movies, "clip.mp4"));
		video(new File(movies, "Trips/beach.mp4"));
		MediaLibraryStub.install(movies);
		FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
		final VideoListFragment fragment = VideoListFragment.newInstance();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		fragment.stop();
		// Loading is asynchronous, so waitFor drains the main looper between polls. Rows are read
		// only once both the loaded flag and an adapter are set.
		waitFor(() -> fragment.listLoaded && fragment.getListView().getAdapter() != null);

		Cursor rows = fragment.cursor;
		assertEquals(movies, fragment.currentFolder);
		// Rows run parent link, subfolder, then video, and the extension is dropped from clip.mp4;
		// the clip is therefore position 2.
		assertEquals("../PARENT_FOLDER Trips/FOLDER clip/VIDEO_FILE", names(rows));
		rows.moveToPosition(2);
		long clip = rows.getLong(rows.getColumnIndexOrThrow("VIDEO_ID"));

		// The view argument is null; position and id are both 2, the clip row.
		fragment.getListView().performItemClick(null, 2, 2);

		Intent play = shadowOf(host).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip), play.getData());
		// Only clip sits in Movies itself, so beach inside Trips is not in the "next" list.
		assertArrayEquals(new long[] {clip}, play.getLongArrayExtra("next"));
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
		assertFalse(player.isFinishing());
		assertEquals("clip", player.getSupportActionBar().getTitle().toString());
		assertTrue(player.videoView.isPlaying());
	}

	/**
	 * Renders each row as FILE_NAME/FILE_TYPE joined by single spaces, e.g. "Trips/FOLDER", and
	 * leaves the cursor past the last row.
	 */
	private static String names(Cursor rows)
	{
		StringBuilder names = new StringBuilder();
		for (rows.moveToFirst(); !rows.isAfterLast(); rows.moveToNext())
		{
			names.append(names.length() > 0 ? " " : "").append(rows.getString(rows.getColumnIndexOrThrow("FILE_NAME")))
					.append('/').append(rows.getString(rows.getColumnIndexOrThrow("FILE_TYPE")));
		}
		return names.toString();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		// Polls at most 500 times with 10 ms sleeps, about five seconds, running queued
		// main-looper tasks each round. The final assert fails the test on a timeout.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	private static void video(File file) throws Exception
	{
		try (FileOutputStream out = new FileOutputStream(file))
		{
			// Writes 1024 zero bytes, so each video file exists with a nonzero size.
			out.write(new byte[1024]);
		}
	}
}
