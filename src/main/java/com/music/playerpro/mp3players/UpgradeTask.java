/*
 * Runs one-time data migrations on a background thread, selected by the version being upgraded
 * from. Below 98 it saves every playlist through M3uPlaylist, with progress flowing through
 * UpgradeProgressListener into reportProgress. Below 105 it applies the settings upgrade once.
 * Below 108 it moves artwork files from the PlayerPro folder into Artists, Albums and Genres
 * subfolders. Progress reaches the listener through onProgressUpdate, and completion always
 * reports 100. Each step catches and logs its own errors, so a failed step does not stop the later
 * ones.
 */
package com.music.playerpro.mp3players;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.music.playerpro.mp3players.artwork.ArtworkDefaults;
import com.music.playerpro.mp3players.artwork.PrefixFilenameFilter;
import com.music.playerpro.mp3players.playlist.M3uPlaylist;
import com.music.playerpro.mp3players.settings.AppSettings;

import java.io.File;

final class UpgradeTask extends AsyncTask
{
	private final ProgressListener listener;
	private final int fromVersion;
	private final Context context;

	public UpgradeTask(Context context, int fromVersion, ProgressListener listener)
	{
		this.context = context;
		this.listener = listener;
		this.fromVersion = fromVersion;
	}

	private Integer doUpgrade()
	{
		AppSettings settings = AppSettings.getInstance(this.context);

		// A thrown error is logged, and the later steps still run.
		if (this.fromVersion < 98)
		{
			try
			{
				M3uPlaylist.saveAllPlaylists(this.context, null, null, true, new UpgradeProgressListener(this));
			}
			catch (Exception e)
			{
				Log.e("UpgradeTask", "Unexpected error caught while upgrading: ", e);
			}
		}

		// isUpgraded stops applyUpgrade from running again once it has been done.
		if ((this.fromVersion < 105) && (!settings.isUpgraded()))
		{
			settings.applyUpgrade();
			settings.save();
		}

		// Moves the artwork files into per-type folders with the new extension
		if (this.fromVersion < 108)
		{
			try
			{
				// The move only runs while external storage is mounted; otherwise it is skipped.
				if ("mounted".equals(Environment.getExternalStorageState()))
				{
					File folder = new File(Environment.getExternalStorageDirectory(), "/PlayerPro/");

					if (folder.exists())
					{
						File[] albums = folder.listFiles(new PrefixFilenameFilter("playerpro.album."));
						File[] artists = folder.listFiles(new PrefixFilenameFilter("playerpro.artist."));
						File[] genres = folder.listFiles(new PrefixFilenameFilter("playerpro.genre."));
						// A missing listing counts as 0. Percent is done * 100 / total. For
						// example, with 4 files, the first move reports 25. total is non-zero
						// whenever a loop body runs.
						int total = ((albums != null) ? albums.length : 0) + ((artists != null) ? artists.length : 0)
								+ ((genres != null) ? genres.length : 0);
						int done = 0;

						if ((artists != null) && (artists.length > 0))
						{
							File artistFolder = new File(Environment.getExternalStorageDirectory(), "/PlayerPro/Artists");

							for (int i = 0; i < artists.length; i++)
							{
								if (artists[i] == null)
									continue;

								// Square artist images are deleted instead of moved, and they
								// still count toward progress.
								if (artists[i].getName().endsWith(".square.img"))
									artists[i].delete();
								else
								{
									// The target keeps the name with ".img" replaced by ".ppo", so
									// "playerpro.artist.x.img" becomes "playerpro.artist.x.ppo"
									// inside the Artists folder.
									File target = new File(artistFolder, artists[i].getName().replaceAll(".img", ".ppo"));

									// When renameTo fails, for example across file systems, the
									// file is copied and then the source is deleted.
									if (!artists[i].renameTo(target))
									{
										ArtworkDefaults.copyFile(artists[i], target);
										artists[i].delete();
									}
								}

								done++;
								this.publishProgress(new Integer[] { done * 100 / total });
							}
						}

						if ((albums != null) && (albums.length > 0))
						{
							File albumFolder = new File(Environment.getExternalStorageDirectory(), "/PlayerPro/Albums");

							for (int i = 0; i < albums.length; i++)
							{
								if (albums[i] == null)
									continue;

								File target = new File(albumFolder, albums[i].getName().replaceAll(".img", ".ppo"));

								if (!albums[i].renameTo(target))
								{
									ArtworkDefaults.copyFile(albums[i], target);
									albums[i].delete();
								}

								done++;
								this.publishProgress(new Integer[] { done * 100 / total });
							}
						}

						if ((genres != null) && (genres.length > 0))
						{
							File genreFolder = new File(Environment.getExternalStorageDirectory(), "/PlayerPro/Genres");

							for (int i = 0; i < genres.length; i++)
							{
								if (genres[i] == null)
									continue;

								File target = new File(genreFolder, genres[i].getName().replaceAll(".img", ".ppo"));

								if (!genres[i].renameTo(target))
								{
									ArtworkDefaults.copyFile(genres[i], target);
									genres[i].delete();
								}

								done++;
								this.publishProgress(new Integer[] { done * 100 / total });
							}
						}
					}
				}
			}
			catch (Exception e)
			{
				Log.e("UpgradeTask", "Unexpected error caught while upgrading: ", e);
			}
		}

		// Reported as 100 even when a step failed.
		return Integer.valueOf(100);
	}

	// publishProgress is protected, so the playlist listener reports through here
	final void reportProgress(int progress)
	{
		// publishProgress is called on the background thread, and the value reaches the listener
		// on the UI thread through onProgressUpdate.
		this.publishProgress(new Integer[] { progress });
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		return this.doUpgrade();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		Integer value = (Integer)result;

		if (this.listener != null)
			this.listener.onComplete(value);

		super.onPostExecute(value);
	}

	@Override
	protected final void onProgressUpdate(Object[] values)
	{
		Integer[] progress = (Integer[])values;

		// The Integer array is passed on as is, and ProgressCallback reads only its first value.
		if (this.listener != null)
			this.listener.onProgress(progress);

		super.onProgressUpdate(progress);
	}
}
