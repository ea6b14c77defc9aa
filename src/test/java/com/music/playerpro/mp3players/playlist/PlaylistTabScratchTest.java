package com.music.playerpro.mp3players.playlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.playerpro.mp3players.EventTracker;
import com.music.playerpro.mp3players.MediaPlaybackCallback;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;

import devicestub.MediaLibraryStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTabScratchTest
{
	public static class Host extends SherlockFragmentActivity implements EventTracker, HostProvider
	{
		IconProvider icons;
		String last;
		@Override
		protected void onCreate(Bundle b)
		{
			super.onCreate(b);
			icons = new IconProvider(getApplicationContext(), AppSettings.getInstance(this));
			PlaylistFragment f = PlaylistFragment.newInstance();
			f.stop();
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commit();
		}
		public IconProvider getWidgetHost() { return icons; }
		public void recordEvent(String c, long v) { last = c + " " + v; }
		public void recordLabeledEvent(String c, String l, long v) {}
		public void recordTiming(String c, long e) {}
		public void recordCounter(String c, long t) {}
		public void onTrackChanged(MediaPlaybackCallback cb, String s) {}
		public void onRefresh() {}
	}

	@Test
	public void lists() throws Exception
	{
		MediaLibraryStub.install(null);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Playlists.NAME, "Road");
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
		PlaylistFragment f = (PlaylistFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
		ListView list = f.getListView();
		list.measure(0, 0); list.layout(0, 0, 480, 2000);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.database.Cursor c = (android.database.Cursor) list.getAdapter().getItem(i);
			sb.append(c.getString(c.getColumnIndexOrThrow("name"))).append(",");
		}
		System.out.println("ROWS " + sb);
		list.performItemClick(null, 6, list.getAdapter().getItemId(6));
		System.out.println("LAST " + host.last);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 6, list.getAdapter().getItemId(6));
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("MODE " + (f.actionMode != null) + " " + f.adapter.getSelectedCount() + " pending " + f.pendingId + " " + f.selectedPlaylistName);
		android.view.View row = list.getAdapter().getView(6, null, list);
		System.out.println("ROWVIEW " + row);
	}
}
