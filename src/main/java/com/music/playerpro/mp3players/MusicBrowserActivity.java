/*
 * Startup activity that migrates stored settings from older installs and then loads default
 * artwork, showing a progress dialog while an upgrade runs. onCreate first records whether the app
 * sits on external storage. It then either re-attaches a callback kept across a configuration
 * change or, on a fresh start, applies migrations keyed on the last stored version. A version from
 * 1 to 107 starts UpgradeTask with a ProgressCallback; otherwise startArtworkLoad starts
 * ArtworkDefaults with a RefreshCallback. onRetainNonConfigurationInstance returns whichever
 * callback exists, so a rotation reconnects to running work without starting it again.
 */
package com.music.playerpro.mp3players;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.main.app.AppExitHelper;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;
import com.music.playerpro.mp3players.favorites.FavoritesStore;
import com.music.playerpro.mp3players.settings.AppSettings;

import java.util.List;

public class MusicBrowserActivity extends Activity
{
	/**
	 * Built in the constructor so connectService can bind with it; serviceHandle keeps the handle
	 * that onDestroy unbinds.
	 */
	ServiceConnection serviceConnection;
	ContextHolder serviceHandle;
	AppSettings settings;
	/**
	 * progressHolder tracks the upgrade and artworkTask tracks the artwork load;
	 * onRetainNonConfigurationInstance prefers artworkTask when both are set.
	 */
	private ProgressCallback progressHolder;
	private RefreshCallback artworkTask;
	ProgressDialog progressDialog;
	/**
	 * A format with one slot that receives a percentage such as "42%"; it is set only on the paths
	 * that show the progress dialog.
	 */
	String progressFormat;
	
	public MusicBrowserActivity()
	{
		super();
		serviceConnection = new StartupConnection(this);
	}

	@Override
	public void onBackPressed()
	{
		// Does not call super, so the back key has no effect on this activity.
		return;
	}
	
	final void startArtworkLoad()
	{
		// dir stays null when no custom artwork path is set.
		String dir = null;
		if (settings.isArtworkPathSet())
		{
			dir = settings.getArtworkPath();
		}
		// Stored before loading starts so that onRetainNonConfigurationInstance can hand it to the
		// next instance.
		artworkTask = new RefreshCallback(this);
		ArtworkDefaults.load(getApplicationContext(), dir, artworkTask);
	}
	
	/**
	 * Does nothing when no dialog is showing, for example when showing it failed; progress 42 puts
	 * "42%" into progressFormat.
	 */
	static void updateProgressMessage(MusicBrowserActivity activity, Integer progress)
	{
		if (activity.progressDialog != null)
		{
			activity.progressDialog.setMessage(String.format(activity.progressFormat, progress + "%"));
		}
	}
	
	static void connectService(MusicBrowserActivity activity)
	{
		activity.serviceHandle = MusicUtils.bindToService(activity, activity.serviceConnection);
	}
	
	@Override
	public void onCreate(Bundle icicle)
	{	
		super.onCreate(icicle);
		AppExitHelper.attach(this);
		ArtistBroadcaster.initialize();
		settings = AppSettings.getInstance(this);
		// Checks the flag only on API level 8 or later and only while the install is not yet
		// recorded as external.
		if (Build.VERSION.SDK_INT >= 8 && !settings.isExternalInstall())
		{
			try
			{
				PackageManager pm = getPackageManager();
				PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
				if ((pi.applicationInfo.flags & 0x00040000) == 0x00040000) //installed on external storage
				{
					settings.setExternalInstall();
					settings.save();
				}
			}
			catch (PackageManager.NameNotFoundException e)
			{
				//ignored
			}
		}
		// Non-null only after a configuration change; its type shows which task was running.
		Object previous = getLastNonConfigurationInstance();
		if (previous instanceof ProgressCallback)
		{
			progressHolder = (ProgressCallback)previous;
			progressHolder.setActivity(this);
			progressFormat = getString(R.string.dialog_upgrade_version);
			try
			{
				// Reopens the dialog at the progress already reached rather than at 0%; if showing
				// fails, the exception is swallowed and progressDialog stays null.
				progressDialog = ProgressDialog.show(this, "", String.format(progressFormat, String.valueOf(progressHolder.getProgress()) + "%"), true, false);
			}
			catch (Exception e)
			{
				//ignored
			}
		}
		else if (previous instanceof RefreshCallback)
		{
			artworkTask = (RefreshCallback)previous;
			// Only re-points the callback at this instance; artwork loading is not restarted.
			artworkTask.setActivity(this);
		}
		else
		{
			// A lastVersion of 0 skips every step guarded by lastVersion > 0, but still runs the
			// favorites step, which checks only < 300, and then the artwork load.
			int lastVersion = settings.getLastVersion();
			// For versions 1 to 109, "none" and "native" library modes become "plus"; any other
			// mode is kept and marked to keep.
			if (lastVersion > 0 && lastVersion < 110)
			{
				String libPref = settings.getLibraryMode();
				if ("none".equals(libPref))
				{
					settings.setLibraryMode("plus");
					settings.setKeepLibraryMode(false);
					// Native mode is turned on only for API level 18 or later.
					if (Build.VERSION.SDK_INT >= 18)
					{
						settings.setNativeMode(true);
					}
					else
					{
						settings.setNativeMode(false);
					}
					settings.save();
				}
				else if ("native".equals(libPref))
				{
					settings.setLibraryMode("plus");
					settings.setKeepLibraryMode(false);
					settings.setNativeMode(true);
					settings.save();
				}
				else
				{
					settings.setKeepLibraryMode(true);
					if (Build.VERSION.SDK_INT >= 18)
					{
						settings.setNativeMode(true);
					}
					else
					{
						settings.setNativeMode(false);
					}
					settings.save();
				}
			}
			if (lastVersion < 300) //copy up to three playlists into favorites
			{
				FavoritesStore faves = FavoritesStore.getInstance(this);
				// Reads playlist ids and names from the media store; if there are none, three
				// built-in lists with ids -1, -2 and -4 are added instead.
				Cursor cursor = getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] { BaseColumns._ID, MediaStore.Audio.PlaylistsColumns.NAME }, null, null, null);
				if (cursor != null && cursor.getCount() > 0)
				{
					int count = 0;
					// moveToNext runs before the count test, so a table of 5 playlists yields
					// exactly 3 favorites.
					while (cursor.moveToNext() && count < 3)
					{
						long id = cursor.getLong(0);
						String name = cursor.getString(1);
						faves.addFavorite(-7, name, id, name, -1, -1);
						++count;
					}
				}
				else //no playlists
				{
					String title = getString(R.string.recentlyadded);
					faves.addFavorite(-7, title, -1L, title, -1, -1);
					title = getString(R.string.toprated);
					faves.addFavorite(-7, title, -2L, title, -1, -1);
					title = getString(R.string.mostplayed);
					faves.addFavorite(-7, title, -4L, title, -1, -1);
				}
				if (cursor != null)
				{
					cursor.close();
				}
				// Existing installs also get the search tab put first; a lastVersion of 0 skips
				// this.
				if (lastVersion > 0)
				{
					List<Integer> tabs = settings.getTabs();
					tabs.add(0, R.id.searchtab);
					settings.setTabs(tabs);
					settings.save();
				}
			}
			if (lastVersion > 0 && lastVersion < 314) //upgrade older installs to have composer tab
			{
				List<Integer> tabs = settings.getTabs();
				if (!tabs.contains(R.id.composertab))
				{
					// Composer goes right after the artist tab, else after album, else after
					// search: with [search, album, song] it lands at index 2, giving [search,
					// album, composer, song].
					int insertIndex = tabs.indexOf(R.id.artisttab);
					if (insertIndex == -1)
					{
						insertIndex = tabs.indexOf(R.id.albumtab);
						if (insertIndex == -1)
						{
							insertIndex = tabs.indexOf(R.id.searchtab);
							if (insertIndex == -1)
							{
								// size - 1 plus the increment below gives size, which appends; an
								// empty list gives index 0.
								insertIndex = tabs.size() - 1;
							}
						}
					}
					++insertIndex;
					tabs.add(insertIndex, R.id.composertab);
					settings.setTabs(tabs);
					settings.onTabsUpdated();
					settings.save();
				}
			}
			if (lastVersion > 0 && lastVersion < 108)
			{
				progressFormat = getString(R.string.dialog_upgrade_version);
				try
				{
					// If showing fails, progressDialog stays null and updateProgressMessage skips
					// every update.
					progressDialog = ProgressDialog.show(this, "", String.format(progressFormat, "0%"), true, false);
				}
				catch (Exception e)
				{
					//ignored
				}
				progressHolder = new ProgressCallback(this);
				new UpgradeTask(this, lastVersion, progressHolder).execute();
			}
			else
			{
				startArtworkLoad();
			}
		}
	}
	
	@Override
	public void onDestroy()
	{
		// serviceHandle is null unless connectService ran, so the unbind is skipped in that case.
		if (serviceHandle != null)
		{
			MusicUtils.unbindFromService(serviceHandle);
		}
		if (progressDialog != null)
		{
			// Dismissing here keeps the dialog from outliving the activity's window.
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}
	
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// A null return means there is no work to reattach, so the next onCreate takes the
		// fresh-start path.
		if (artworkTask != null)
		{
			return artworkTask;
		}
		return progressHolder;
	}
}
