/*
 * Exercises EditActivity on real tagged MP3 files read back through jaudiotagger. setUp writes
 * three songs that share one artist into a temporary folder, installs MediaLibraryStub over that
 * folder so the content resolver lists them, and makes AsyncTask run inline. Each test starts the
 * editor with track ids taken from the resolver, edits fields, calls tagEditorSave and idles the
 * main looper. It then checks the result intent, the tags on disk and the media store rows.
 */
package com.music.playerpro.mp3players.tageditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.SongFiles;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import devicestub.MediaLibraryStub;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest
{
  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  private File music;
  private ContentResolver resolver;

  @Before
  public void setUp() throws Exception
  {
    // Inline execution lets the load and save tasks finish on the test thread, so a single looper
    // idle delivers their results.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    music = temp.newFolder("music");
    // Titles and albums differ from file to file while the artist is shared, so the multi-edit
    // test can tell a common field from differing ones.
    song(new File(music, "1.mp3"), "Alpha", "Ann", "First");
    song(new File(music, "2.mp3"), "Beta", "Ann", "Second");
    song(new File(music, "3.mp3"), "Gamma", "Ann", "Third");
    MediaLibraryStub.install(music);
    resolver = RuntimeEnvironment.getApplication().getContentResolver();
  }

  /** A changed title and artist go into the file and the media store, and the change is broadcast. */
  @Test
  public void singleEditWritesTheFile() throws Exception
  {
    String path = new File(music, "1.mp3").getPath();
    // ids() sorts by _data, so index 0 belongs to 1.mp3, the file at path.
    long id = ids()[0];
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
    // Single-edit mode passes one id under trackid and the file path under trackpath.
    intent.putExtra("trackid", id);
    intent.putExtra("trackpath", path);
    EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    // Lets the tag loading post its results, so the fields are filled before they are read.
    shadowOf(Looper.getMainLooper()).idle();
    EditText title = (EditText) activity.findViewById(R.id.tracktitle);
    assertEquals("Alpha", title.getText().toString());

    title.setText("Omega");
    ((EditText) activity.findViewById(R.id.trackartist)).setText("Zed");
    // Called directly with a null view, since no button is clicked.
    activity.tagEditorSave(null);
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(activity.isFinishing());
    assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("success", false));
    Tag tag = AudioFileIO.read(new File(path)).getTag();
    assertEquals("Omega Zed", tag.getFirst(FieldKey.TITLE) + " " + tag.getFirst(FieldKey.ARTIST));
    // The first broadcast the application sent must be the tag-modified action, carrying the
    // edited file's URI as its data.
    Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
    assertEquals("com.music.playerpro.mp3players.tageditor.actionmediatagmodified", sent.getAction());
    assertEquals(Uri.fromFile(new File(path)), sent.getData());
    // The media store row with the same id must carry the new title and artist as well, so the
    // editor updates the library and not just the file.
    try (Cursor c = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {"title", "artist"}, "_id=?",
        new String[] {String.valueOf(id)}, null))
    {
      c.moveToFirst();
      assertEquals("Omega Zed", c.getString(0) + " " + c.getString(1));
    }
  }

  /** A ticked album is written into every file, which then form one album; unticked fields stay. */
  @Test
  public void multiEditSetsOneAlbumOnAllSongs() throws Exception
  {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
    // Multi-edit mode passes every id under trackids and no path.
    intent.putExtra("trackids", ids());
    EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    // All three files share the artist Ann, so the editor shows it as the common value.
    assertEquals("Ann", ((EditText) activity.findViewById(R.id.trackartist)).getText().toString());

    ((EditText) activity.findViewById(R.id.trackalbum)).setText("Together");
    ((CheckBox) activity.findViewById(R.id.trackalbum_check)).setChecked(true);
    // Only the album box is ticked; the artist is left unticked and must stay Ann in every file.
    activity.tagEditorSave(null);
    shadowOf(Looper.getMainLooper()).idle();

    // num reports how many files were saved: here all three.
    assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("num", -1));
    for (String name : new String[] {"1.mp3", "2.mp3", "3.mp3"})
    {
      AudioFile file = AudioFileIO.read(new File(music, name));
      assertEquals("Together Ann", file.getTag().getFirst(FieldKey.ALBUM) + " " + file.getTag().getFirst(FieldKey.ARTIST));
    }
    // Querying albums by the new name must find a single row with three songs, so the library
    // groups the edited songs as one album instead of one album per file.
    try (Cursor c = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] {"numsongs"}, "album=?",
        new String[] {"Together"}, null))
    {
      assertEquals(1, c.getCount());
      c.moveToFirst();
      assertEquals(3, c.getInt(0));
    }
  }

  private long[] ids()
  {
    // Sorted by _data, the file path, which returns 1.mp3, 2.mp3 and 3.mp3 in that order.
    try (Cursor c = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {"_id"}, null, null, "_data"))
    {
      long[] ids = new long[c.getCount()];
      // The cursor's count sizes the array, and each row fills the next slot in turn.
      for (int i = 0; c.moveToNext(); i++)
        ids[i] = c.getLong(0);
      return ids;
    }
  }

  /** Writes a second of silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz) and tags it. */
  private static void song(File file, String title, String artist, String album) throws Exception
  {
    // SongFiles receives the tag fields as alternating FieldKey and value arguments after the
    // file.
    SongFiles.song(file, FieldKey.TITLE, title, FieldKey.ARTIST, artist, FieldKey.ALBUM, album);
  }
}
