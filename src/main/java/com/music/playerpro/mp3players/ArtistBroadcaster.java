package com.music.playerpro.mp3players;

import android.os.AsyncTask;
import android.util.Log;

/**
 * Written from its one call, first thing in the start screen's onCreate on the main thread:
 * initializes AsyncTask's class there, so that the tasks started later (the upgrade, the artwork
 * load) deliver their results on the main thread whichever thread first uses AsyncTask.
 */
final class ArtistBroadcaster
{
	private ArtistBroadcaster()
	{
	}

	static void initialize()
	{
		try
		{
			Class.forName(AsyncTask.class.getName());
		}
		catch (ClassNotFoundException e)
		{
			Log.e("ArtistBroadcaster", "AsyncTask not found", e);
		}
	}
}
