/*
 * Runs the tag editor screen for one track or a set of tracks: it fills a form from the launching
 * intent, then from the file's tags, and writes back changed or checked fields. In single mode a
 * background load delivers an AudioFile through TagLoadCallback to callBack, which re-reads the
 * tags with loadTags; in multi mode MultiTagLoadTask sends a Bundle of shared values through
 * CommonLoadCallback to callBackCommon. Saving starts a SingleTagSaveTask or MultiTagSaveTask with
 * a state object kept in task, shows progress through updateProgress, and ends when SaveHandler
 * receives message 1 and calls finish. The loaded file, pending callbacks and task survive
 * configuration changes through RetainedState and are re-pointed at the new instance.
 */
package com.music.playerpro.mp3players.tageditor;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.IconProvider;
import com.music.playerpro.mp3players.tageditor.jaudiotagger.c.WriteAccess;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagField;
import org.jaudiotagger.tag.TagOptionSingleton;
import org.jaudiotagger.tag.reference.GenreTypes;
import org.jaudiotagger.tag.id3.AbstractID3v2Frame;
import org.jaudiotagger.tag.id3.framebody.FrameBodyCOMM;

import java.util.List;

public class EditActivity extends SherlockFragmentActivity
{
  /**
   * Switches jaudiotagger's global options to its Android setting before any tag is read by this
   * class.
   */
  static
  {
    TagOptionSingleton.getInstance().setAndroid(true);
  }

  /**
   * Each id is -1 when the intent does not carry it; the first one set among album, artist and
   * genre picks the action bar logo here and the artwork in ArtworkRunnable.
   */
  long artistId;
  long albumId;
  long genreId;
  long trackId;
  String trackPath;
  /**
   * Non-null only in multi mode, where it shows the per-field check boxes and makes saving write
   * only the checked fields.
   */
  private long[] trackIds;
  /**
   * Set only in single mode, once the tag load delivers it or from RetainedState; while it is
   * null, loadTags leaves the intent values in place and tagEditorSave cannot take the
   * single-track path.
   */
  private AudioFile audioFile;
  private EditText titleField;
  private EditText albumField;
  private EditText artistField;
  private EditText albumArtistField;
  private AutoCompleteTextView genreField;
  private EditText yearField;
  private EditText trackNumField;
  private EditText commentField;
  private EditText lyricsField;
  private CheckBox albumCheck;
  private CheckBox artistCheck;
  private CheckBox albumArtistCheck;
  private CheckBox genreCheck;
  private CheckBox yearCheck;
  private CheckBox trackNumCheck;
  private CheckBox commentCheck;
  /**
   * Values last shown in the form; single-mode saving compares each field against them, so they
   * are the baseline for change detection.
   */
  private String title;
  private String album;
  String artist;
  private String albumArtist;
  String genre;
  private String track;
  private String year;
  private String comment;
  private String lyrics;
  View rootView;
  private TagLoadCallback loadCallback;
  private CommonLoadCallback commonLoadCallback;
  /**
   * Current save operation; SaveHandler reads it when the save finishes, and it is carried across
   * recreation so the progress dialog can be rebuilt.
   */
  TagOperation task;
  private ProgressDialog progressDialog;
  private AppSettings settings;
  private IconProvider themeHelper;
  /**
   * Created with the activity on the main thread, so SaveHandler handles its messages on the UI
   * thread.
   */
  final Handler handler = new SaveHandler(this);

  /**
   * Copies tag values from audioFile into the string fields if a file is loaded, then pushes every
   * non-null value into the form. Each read is wrapped on its own, so one unreadable field becomes
   * empty without losing the others. With no file it only redisplays the values from the intent,
   * which is how onCreate and callBackCommon use it.
   */
  private void loadTags()
  {
    if (this.audioFile != null)
    {
      Tag tag = this.audioFile.getTag();
      // Becomes true once any ID3v2 comment frame is seen; the generic COMMENT lookup is then
      // skipped even if no frame had an empty description, which leaves the comment empty.
      boolean lookForID3 = false;
      try
      {
        this.title = tag.getFirst(FieldKey.TITLE);
      }
      catch (Exception e)
      {
        this.title = "";
      }
      try
      {
        this.album = tag.getFirst(FieldKey.ALBUM);
      }
      catch (Exception e)
      {
        this.album = "";
      }
      try
      {
        this.artist = tag.getFirst(FieldKey.ARTIST);
      }
      catch (Exception e)
      {
        this.artist = "";
      }
      try
      {
        this.albumArtist = tag.getFirst(FieldKey.ALBUM_ARTIST);
      }
      catch (Exception e)
      {
        this.albumArtist = "";
      }
      try
      {
        this.genre = tag.getFirst(FieldKey.GENRE);
      }
      catch (Exception e)
      {
        this.genre = "";
      }

      try
      {
        this.comment = "";
        List comments = tag.getFields(FieldKey.COMMENT);
        if ((comments != null))
        {
          for (int i = 0; i < comments.size(); i++)
          {
            TagField element = (TagField)comments.get(i);
            if ((element instanceof AbstractID3v2Frame))
            {
              lookForID3 = true;
              FrameBodyCOMM body = (FrameBodyCOMM)((AbstractID3v2Frame)element).getBody();
              // Only a COMM frame with an empty description counts as the comment; the first such
              // frame wins and the rest are ignored.
              if (!"".equals(body.getDescription()))
                continue;
              this.comment = body.getText();
              break;
            }
          }
        }
        if (!lookForID3)
          this.comment = tag.getFirst(FieldKey.COMMENT);
      }
      catch (Exception e)
      {
        this.comment = "";
      }

      try
      {
        this.track = tag.getFirst(FieldKey.TRACK);
      }
      catch (Exception e)
      {
        this.track = "";
      }
 
      try
      {
        this.year = tag.getFirst(FieldKey.YEAR);
      }
      catch (Exception e)
      {
        this.year = "";
      }
     
      // Normalises the track number through int parsing, so "07" becomes "7"; a value like "3/12"
      // fails to parse and clears the field.
      try {
        this.track = String.valueOf(Integer.valueOf(this.track.trim()).intValue());
      }
      catch (Exception e) {
        this.track = "";
      }
      try {
        // A full date such as "2001-05-03" fails the first parse, so its first four characters are
        // tried instead, giving "2001"; a value shorter than four characters, or non-numeric
        // there, clears the year.
        try {
          this.year = String.valueOf(Integer.valueOf(this.year.trim()));
        }
        catch (NumberFormatException e) {
          this.year = String.valueOf(Integer.valueOf(this.year.substring(0, 4)));
        }
      }
      catch (Exception e) {
        this.year = "";
      }

      // A numeric genre reference like "(17)" is replaced with the name from jaudiotagger's genre
      // table when the number is 1 to 124; other values, including "(0)", stay as written, and a
      // parse failure is ignored.
      if (this.genre.startsWith("("))
      {
        int ix = this.genre.indexOf(")");
        if (ix != -1)
        {
          String genreString = this.genre.substring(1, ix);
          try
          {
            int genreint = Integer.valueOf(genreString).intValue();
            if ((genreint > 0) && (genreint < 125))
              this.genre = GenreTypes.getInstanceOf().getValueForId(genreint);
          }
          catch (Exception e)
          {}
        }
      }
      try
      {
        this.lyrics = tag.getFirst(FieldKey.LYRICS);
      }
      catch (Exception e)
      {
        this.lyrics = "";
      }

    }

    // Multi mode hides title and lyrics, which belong to a single track, and shows the check
    // boxes; lyrics are put into the form only in single mode.
    if (trackIds != null)
    {
      findViewById(R.id.tracktitlegroup).setVisibility(View.GONE);
      findViewById(R.id.tracklyricsgroup).setVisibility(View.GONE);

      this.albumCheck.setVisibility(View.VISIBLE);
      this.artistCheck.setVisibility(View.VISIBLE);
      this.albumArtistCheck.setVisibility(View.VISIBLE);
      this.genreCheck.setVisibility(View.VISIBLE);
      this.yearCheck.setVisibility(View.VISIBLE);
      this.trackNumCheck.setVisibility(View.VISIBLE);
      this.commentCheck.setVisibility(View.VISIBLE);
    }
	else if (lyrics != null) {
		lyricsField.setText(lyrics);
	}
    if (title != null)
      titleField.setText(title);
    if (album != null)
    {
      albumField.setText(album);
      // In multi mode a field starts checked whenever it has a value, so it will be written unless
      // the user unticks it.
      if (trackIds != null)
        albumCheck.setChecked(true);
    }
    if (artist != null)
    {
      artistField.setText(artist);
      if (trackIds != null)
        artistCheck.setChecked(true);
    }
    if (albumArtist != null)
    {
      albumArtistField.setText(albumArtist);
      if (trackIds != null)
        albumArtistCheck.setChecked(true);
    }
    if (genre != null)
    {
      genreField.setText(genre);
      if (trackIds != null)
        genreCheck.setChecked(true);
    }
    if (year != null)
    {
      yearField.setText(year);
      if (trackIds != null)
        yearCheck.setChecked(true);
    }
    if (track != null)
    {
      trackNumField.setText(track);
      if (trackIds != null)
        trackNumCheck.setChecked(true);
    }
    if (comment != null)
    {
      commentField.setText(comment);
      if (trackIds != null)
        commentCheck.setChecked(true);
    }
  }

  /**
   * Shows or updates the modal progress dialog: stage 0 is saving and stage 1 is the MediaStore
   * update, and any other stage changes nothing. The dialog is created lazily, so the first call,
   * or the first after recreation, builds it. A single track (trackPath set) gets a plain message;
   * otherwise the message includes the percentage, so progress 40 shows "40%".
   */
  final void updateProgress(int stage, int progress)
  {
    if (progressDialog == null)
    {
      if (stage == 0)
      {
        if (trackPath != null)
          progressDialog = ProgressDialog.show(EditActivity.this, "", getString(R.string.dialog_saving_tags), true, false);
        else {
          progressDialog = ProgressDialog.show(EditActivity.this, "", String.format(getString(R.string.dialog_saving_progress_song_tags), new StringBuilder().append(progress).append("%").toString()), true, false);
        }
      }
      else if (stage == 1) {
        progressDialog = ProgressDialog.show(EditActivity.this, "", getString(R.string.dialog_updating_mediastore), true, false);
      }
    }
    else if (stage == 0)
    {
      if (trackPath != null)
        progressDialog.setMessage(getString(R.string.dialog_saving_tags));
      else
        progressDialog.setMessage(String.format(getString(R.string.dialog_saving_progress_song_tags), new StringBuilder().append(progress).append("%").toString()));
    }
    else if (stage == 1)
      progressDialog.setMessage(getString(R.string.dialog_updating_mediastore));
  }

  /**
   * Hides the soft keyboard from each field's window before the editor closes or starts saving.
   */
  private void hideKeyboards()
  {
    InputMethodManager keyboard = (InputMethodManager)getSystemService("input_method");
    keyboard.hideSoftInputFromWindow(titleField.getWindowToken(), 0);
    keyboard.hideSoftInputFromWindow(albumField.getWindowToken(), 0);
    keyboard.hideSoftInputFromWindow(artistField.getWindowToken(), 0);
    keyboard.hideSoftInputFromWindow(albumArtistField.getWindowToken(), 0);
    keyboard.hideSoftInputFromWindow(genreField.getWindowToken(), 0);
    keyboard.hideSoftInputFromWindow(trackNumField.getWindowToken(), 0);
    keyboard.hideSoftInputFromWindow(yearField.getWindowToken(), 0);
    keyboard.hideSoftInputFromWindow(commentField.getWindowToken(), 0);
    keyboard.hideSoftInputFromWindow(lyricsField.getWindowToken(), 0);
  }

  /**
   * Receives the result of the single-track load. Clearing loadCallback first keeps a later
   * recreation from reattaching a load that has already finished. A null file shows the read-error
   * dialog; otherwise the tags are re-read from the file and override the intent values.
   */
  public void callBack(AudioFile file)
  {
    this.loadCallback = null;

    if (file != null)
    {
      this.audioFile = file;
      loadTags();

      if (Build.VERSION.SDK_INT >= 21)
      {
        List<UriPermission> permissionsList = getContentResolver().getPersistedUriPermissions();
        // From API 21, the write warning appears only when no tree permission has been persisted
        // and the file cannot be written directly.
        if (((permissionsList == null) || (permissionsList.size() == 0)) && 
          (!WriteAccess.canWriteDirectly(audioFile.getFile())))
        {
          TagWriteErrorFragment.newInstance(themeHelper, trackPath).show(getSupportFragmentManager(), "TagWriteErrorFragment");
        }

      }

    }
    else
    {
      TagErrorFragment.newInstance(themeHelper, trackPath).show(getSupportFragmentManager(), "TagErrorFragment");
    }
  }

  /**
   * Receives the result of the multi-track load. loadTags runs with no file, so the intent values
   * are shown again, and then each shared value present in the bundle overrides its field, while
   * absent keys leave the field as it is. From API 21 the bundle's "write" flag decides whether
   * the write-warning dialog appears.
   */
  public void callBackCommon(Bundle bundle)
  {
    this.commonLoadCallback = null;

    loadTags();

    if (bundle != null)
    {
      String album = bundle.getString("album");
      String artist = bundle.getString("artist");
      String albumArtist = bundle.getString("album_artist");
      String genre = bundle.getString("genre");
      String year = bundle.getString("year");

      if (album != null)
        albumField.setText(album);
      if (artist != null)
        artistField.setText(artist);
      if (albumArtist != null)
        albumArtistField.setText(albumArtist);
      if (genre != null)
        genreField.setText(genre);
      if (year != null)
        yearField.setText(year);

      if (Build.VERSION.SDK_INT >= 21)
      {
        boolean writable = bundle.getBoolean("write");
        if (!writable)
        {
          TagWriteErrorFragment.newInstance(themeHelper, null).show(getSupportFragmentManager(), "TagWriteErrorFragment");
        }

      }

    }
  }

  /**
   * Reports -1 as the saved count.
   */
  public void finish(boolean success)
  {
    finish(success, -1);
  }

  /**
   * Dismisses any progress dialog before leaving so it does not outlive the window, then returns
   * the success flag and saved count to the caller as the extras "success" and "num".
   */
  public void finish(boolean success, int savedCount)
  {
    if (progressDialog != null)
    {
      progressDialog.dismiss();
      progressDialog = null;
    }

    Intent i = new Intent();
    i.putExtra("success", success);
    i.putExtra("num", savedCount);
    setResult(-1, i);
    super.finish();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode)
    {
    case 42:
      // Keep read and write access to the chosen storage root
      if (resultCode == RESULT_OK)
      {
        // The persisted grant is what callBack's check of persisted permissions finds, which
        // suppresses the write warning on later edits.
        Uri treeUri = data.getData();
        getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Log.i("EditActivity", "Added root folder to persistable Uri permissions: " + treeUri.toString());
        Toast.makeText(this, getString(R.string.edittrack_error_notify_success), Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Reads everything from the intent first, because loadTags, the logo choice and ArtworkRunnable
   * all depend on these fields.
   */
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    trackId = intent.getLongExtra("trackid", -1L);
    trackIds = intent.getLongArrayExtra("trackids");
    trackPath = intent.getStringExtra("trackpath");
    title = intent.getStringExtra("tracktitle");
    album = intent.getStringExtra("trackalbum");
    artist = intent.getStringExtra("trackartist");
    albumArtist = intent.getStringExtra("trackalbumartist");
    genre = intent.getStringExtra("trackgenre");
    year = intent.getStringExtra("trackyear");
    track = intent.getStringExtra("tracknum");
    comment = intent.getStringExtra("trackcomment");
    lyrics = intent.getStringExtra("tracklyrics");
    albumId = intent.getLongExtra("albumid", -1L);
    artistId = intent.getLongExtra("artistid", -1L);
    genreId = intent.getLongExtra("genreid", -1L);

    if (intent.getBooleanExtra("fullscreen", false))
    {
      getWindow().setFlags(1024, 1024);
    }

    settings = AppSettings.getInstance(this, false);
    themeHelper = new IconProvider(this, settings);
    themeHelper.applyTheme(this);
    setContentView(R.layout.edit_tags);
    ActionBar actionBar = getSupportActionBar();
    // The logo follows the same priority as the artwork: album, then artist, then genre, else a
    // song icon.
    if (albumId != -1L)
    {
      actionBar.setLogo(themeHelper.getAlbumIcon());
    } else if (artistId != -1L) {
      actionBar.setLogo(themeHelper.getArtistIcon());
    }
    else if (genreId != -1L)
      actionBar.setLogo(themeHelper.getGenreIcon());
    else {
      actionBar.setLogo(themeHelper.getSongIcon());
    }
    actionBar.setTitle(R.string.tageditor_title);

    findViewById(R.id.separator).setBackgroundColor(this.themeHelper.getSeparatorColor());

    TextView info = (TextView)findViewById(R.id.editinfo);

    // Single mode shows the file path in the info line and multi mode shows a generic message;
    // with neither set, the line is left unchanged.
    if (trackId != -1L) {
      info.setText(String.format(getString(R.string.tageditor_single), new Object[] { trackPath }));
    } 
    else if (trackIds != null) {
      info.setText(getString(R.string.tageditor_multiple));
    }
    titleField = ((EditText)findViewById(R.id.tracktitle));
    albumField = ((EditText)findViewById(R.id.trackalbum));
    artistField = ((EditText)findViewById(R.id.trackartist));
    albumArtistField = ((EditText)findViewById(R.id.trackalbumartist));
    genreField = ((AutoCompleteTextView)findViewById(R.id.trackgenre));
    // Genre suggestions come from jaudiotagger's genre list in alphabetical order, while free text
    // is still accepted.
    ArrayAdapter genreAdapter = new ArrayAdapter(this, R.layout.edit_dropdown_item, GenreTypes.getInstanceOf().getAlphabeticalValueList());
    genreField.setAdapter(genreAdapter);
    yearField = ((EditText)findViewById(R.id.trackyear));
    trackNumField = ((EditText)findViewById(R.id.tracknum));
    commentField = ((EditText)findViewById(R.id.trackcomment));
    lyricsField = ((EditText)findViewById(R.id.tracklyrics));
    albumCheck = ((CheckBox)findViewById(R.id.trackalbum_check));
    artistCheck = ((CheckBox)findViewById(R.id.trackartist_check));
    albumArtistCheck = ((CheckBox)findViewById(R.id.trackalbumartist_check));
    genreCheck = ((CheckBox)findViewById(R.id.trackgenre_check));
    yearCheck = ((CheckBox)findViewById(R.id.trackyear_check));
    trackNumCheck = ((CheckBox)findViewById(R.id.tracknum_check));
    commentCheck = ((CheckBox)findViewById(R.id.trackcomment_check));
    WriteAccess.init(this);
    
    getWindow().setSoftInputMode(3);

    // After a configuration change, the previous instance's file and at most one pending operation
    // are restored: the first non-null among the load callback, the multi-load callback and the
    // save task is re-pointed at this instance, and a running save gets its dialog rebuilt at its
    // current stage and progress.
    RetainedState retainedState = (RetainedState)getLastCustomNonConfigurationInstance();
    if (retainedState != null)
    {
      audioFile = retainedState.audioFile;
      loadTags();
      if (retainedState.loadCallback != null)
      {
        loadCallback = retainedState.loadCallback;
        loadCallback.setActivity(this);
      }
      else if (retainedState.commonLoadCallback != null)
      {
        commonLoadCallback = retainedState.commonLoadCallback;
        commonLoadCallback.setActivity(this);
      }
      else if (retainedState.task != null)
      {
        task = retainedState.task;
        task.setActivity(this);
        updateProgress(task.getStage(), task.getProgress());
      }

    }
    else
    {
      // Shows the intent values at once, then starts the background load that will replace them;
      // with neither trackid nor trackids set, nothing loads and saving ends in failure.
      loadTags();
      if (trackId != -1L)
      {
        loadCallback = new TagLoadCallback(this);
        new SingleTagLoadTask(this, trackPath, loadCallback).execute(new Void[0]);
      }
      else if (trackIds != null)
      {
        commonLoadCallback = new CommonLoadCallback(this);
        new MultiTagLoadTask(this, trackIds, commonLoadCallback).execute(new Void[0]);
      }

    }

    // rootView must be assigned before the runnable is posted, because ArtworkRunnable paints it
    // when the view's message queue runs it.
    rootView = findViewById(R.id.root);
    rootView.post(new ArtworkRunnable(this));
  }

  /**
   * Detaches every pending callback and the task from this instance, so the callbacks drop results
   * that arrive after destruction; RetainedState hands them to the next instance.
   */
  public void onDestroy()
  {
    if (progressDialog != null)
    {
      progressDialog.dismiss();
      progressDialog = null;
    }
    if (task != null)
      task.setActivity(null);
    if (loadCallback != null)
      loadCallback.setActivity(null);
    if (commonLoadCallback != null)
      commonLoadCallback.setActivity(null);
    super.onDestroy();
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    case 16908332:
      finish();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Hands the loaded file and pending work to the next instance, where onCreate reads them back
   * with getLastCustomNonConfigurationInstance.
   */
  public Object onRetainCustomNonConfigurationInstance()
  {
    return new RetainedState(this, audioFile, loadCallback, commonLoadCallback, task);
  }

  /**
   * Closes without setting a result, unlike finish(boolean).
   */
  public void tagEditorCancel(View v)
  {
    hideKeyboards();
    finish();
  }

  /**
   * Handles the save button. Single mode is taken when a file is loaded and multi mode when
   * trackIds is set; if neither holds, for example when the single-track load has not finished or
   * has failed, the editor closes and reports failure.
   */
  public void tagEditorSave(View v)
  {
    hideKeyboards();
    String newAlbum;
    String newArtist;
    String newAlbumArtist;
    String newGenre;
    String newYear;
    String newTrack;
    String newComment;
    if (audioFile != null)
    {
      String title_new = titleField.getText().toString();
      String album_new = albumField.getText().toString();
      String artist_new = artistField.getText().toString();
      String albumArtist_new = albumArtistField.getText().toString();
      String genre_new = genreField.getText().toString();
      String year_new = yearField.getText().toString();
      String track_new = trackNumField.getText().toString();
      String comment_new = commentField.getText().toString();
      String lyrics_new = lyricsField.getText().toString();

      // Any field that differs from its loaded value starts a save, which receives both the old
      // and new values; if nothing changed, the editor closes with success and 0 saved without
      // touching the file.
      if ((!title.equals(title_new)) || (!album.equals(album_new)) || (!artist.equals(artist_new)) || (!albumArtist.equals(albumArtist_new)) || (!genre.equals(genre_new)) || (!track.equals(track_new)) || (!year.equals(year_new)) || (!comment.equals(comment_new)) || (!lyrics.equals(lyrics_new)))
      {
        // Progress -1 is passed for a single track, whose dialog shows no percentage.
        updateProgress(0, -1);
        // The state must be stored in task before the save runs, because SaveHandler reads it when
        // saving ends.
        task = new SingleTagState(this, trackPath);
        new SingleTagSaveTask(this, audioFile, trackId, title, title_new, album, album_new, artist, artist_new, albumArtist, albumArtist_new, genre, genre_new, year, year_new, track, track_new, comment, comment_new, lyrics, lyrics_new, (SingleTagState)task).execute(new Void[0]);
      }
      else {
        finish(true, 0);
      }
    }
    else if (trackIds != null)
    {
      // An unticked field becomes null, which leaves it out of the multi-track save.
      if (albumCheck.isChecked())
        newAlbum = albumField.getText().toString();
      else
        newAlbum = null;
      if (artistCheck.isChecked())
        newArtist = artistField.getText().toString();
      else
        newArtist = null;
      if (albumArtistCheck.isChecked())
        newAlbumArtist = albumArtistField.getText().toString();
      else
        newAlbumArtist = null;
      if (genreCheck.isChecked())
        newGenre = genreField.getText().toString();
      else
        newGenre = null;
      if (yearCheck.isChecked())
        newYear = yearField.getText().toString();
      else
        newYear = null;
      if (trackNumCheck.isChecked())
        newTrack = trackNumField.getText().toString();
      else
        newTrack = null;
      if (commentCheck.isChecked())
        newComment = commentField.getText().toString();
      else {
        newComment = null;
      }
      // If every field is unticked, nothing is written and the editor closes with success and 0
      // saved.
      if ((newAlbum != null) || (newArtist != null) || (newAlbumArtist != null) || (newGenre != null) || (newYear != null) || (newTrack != null) || (newComment != null))
      {
        updateProgress(0, 0);
        task = new MultiTagState(this, trackIds);
        new MultiTagSaveTask(this, trackIds, newAlbum, newArtist, newAlbumArtist, newGenre, newYear, newTrack, newComment, (MultiTagState)task).execute(new Void[0]);
      }
      else
      {
        finish(true, 0);
      }

    }
    else
      finish(false);
  }
}
