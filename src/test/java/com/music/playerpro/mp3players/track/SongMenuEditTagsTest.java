/*
 * Follows a song row's menu from the track list into the tag editor. Host is a minimal activity
 * that applies the IconProvider theme, shows a TrackListFragment of all songs, and implements
 * EventTracker and HostProvider with empty bodies apart from getWidgetHost. The test writes one
 * tagged song, installs MediaLibraryStub and waits for the list to fill. It then fires a menu item
 * on the last row's ViewHolder, builds the editor from the intent that was started for a result,
 * and waits for the editor's fields to load.
 */
package com.music.playerpro.mp3players.track;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.playerpro.mp3players.EventTracker;
import com.music.playerpro.mp3players.MediaPlaybackCallback;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.tageditor.EditActivity;
import com.music.playerpro.mp3players.SongFiles;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;

import devicestub.MediaLibraryStub;

import org.jaudiotagger.tag.FieldKey;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SongMenuEditTagsTest
{
  /** The songs list on its own, in a screen with the host interfaces it casts its activity to. */
  public static class Host extends SherlockFragmentActivity implements EventTracker, HostProvider
  {
    IconProvider icons;

    @Override
    protected void onCreate(Bundle b)
    {
      // The theme is applied before super.onCreate, because Android needs the theme set before the
      // activity creates its views.
      icons = new IconProvider(this, AppSettings.getInstance(this, true));
      icons.applyTheme(this);
      super.onCreate(b);
      // Fills the content frame with a list built from all-null filters and id 0, the same
      // arguments the track list tests use for the songs tab.
      getSupportFragmentManager().beginTransaction()
          .replace(android.R.id.content, TrackListFragment.newInstance(null, null, null, null, 0, null, null, null, false)).commit();
    }

    public IconProvider getWidgetHost() { return icons; }
    /**
     * The tracker and playback-callback methods do nothing, since the test checks none of them.
     */
    public void recordEvent(String c, long v) {}
    public void recordLabeledEvent(String c, String l, long v) {}
    public void recordTiming(String c, long e) {}
    public void recordCounter(String c, long t) {}
    public void onTrackChanged(MediaPlaybackCallback cb, String s) {}
    public void onRefresh() {}
  }

  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  /** "Edit tags" in a song's menu opens the editor on that file, showing its tags. */
  @Test
  public void songMenuOpensTheEditorWithTheFilesTags() throws Exception
  {
    File music = temp.newFolder("music");
    File song = new File(music, "1.mp3");
    song(song, "Alpha", "Ann");
    // Installed before the host starts, so the list's query can find the song.
    MediaLibraryStub.install(music);
    Host host = Robolectric.buildActivity(Host.class).setup().get();
    TrackListFragment list = (TrackListFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
    ListView view = list.getListView();
    // Polls up to 100 times, 50 ms apart (about five seconds), until the adapter exists and holds
    // at least one row.
    for (int i = 0; i < 100 && (view.getAdapter() == null || view.getAdapter().getCount() == 0); i++)
    {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    ListAdapter adapter = view.getAdapter();
    // The last row is taken; with one song in the library, it is that song's row.
    int row = adapter.getCount() - 1;
    // getView builds the row view, and the view's tag holds the ViewHolder whose menuHandler
    // receives that row's menu choices.
    ViewHolder holder = (ViewHolder) adapter.getView(row, null, view).getTag();
    // Item id 36 is handed to the handler as if it had been chosen from the row's menu; the
    // activity it starts is checked next.
    holder.menuHandler.onMenuItemClick(new RoboMenuItem(36));

    // The list must start the editor for a result through the host, so the host's shadow records
    // that intent.
    Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
    assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
    EditActivity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    // Waits up to about five seconds until the editor's artist field is filled, which shows its
    // tag loading has finished.
    for (int i = 0; i < 100 && ((EditText) editor.findViewById(R.id.trackartist)).getText().length() == 0; i++)
    {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    // The intent must carry the song's file path under trackpath, the extra the editor reads in
    // single-edit mode.
    assertEquals(song.getPath(), intent.getStringExtra("trackpath"));
    assertEquals("Alpha Ann", ((EditText) editor.findViewById(R.id.tracktitle)).getText() + " "
        + ((EditText) editor.findViewById(R.id.trackartist)).getText());
  }

  /** Writes a second of silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz) and tags it. */
  private static void song(File file, String title, String artist) throws Exception
  {
    SongFiles.song(file, FieldKey.TITLE, title, FieldKey.ARTIST, artist);
  }
}
