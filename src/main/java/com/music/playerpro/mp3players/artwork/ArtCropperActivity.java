/*
 * Crops a larger copy of an album, artist or genre image and passes the result to a saving
 * fragment. onCreate reads the ids from the intent and uses the first one that is not -1, checking
 * album, then artist, then genre, both for the action bar title and for the source image. It
 * finishes with success false when no source bitmap loads. artEditorSave crops the image and
 * writes it to a file. It then adds a SaveArtFragment tagged "SaveArtWorker" for the same entity,
 * or finishes with false if the crop or the write produced no file.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.edmodo.cropper.CropImageView;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.artwork.model.ArtworkSize;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.IconProvider;

import java.io.File;

/**
 * Displays the crop UI for editing album, artist or genre art.
 */
public class ArtCropperActivity extends SherlockFragmentActivity {

	// Data passed in
	private String album;
	private long albumId;
	private String artist;
	private long artistId;
	private String genre;
	private long genreId;
	private boolean fullscreen;
	CropImageView cropView;
	
	/**
	 * These are the starting crop ratio, 10:10, a square; they are passed to the crop view before
	 * the local TextViews of the same name are declared further down and shadow them.
	 */
	int aspectRatioX = 10;
	int aspectRatioY = 10;
	
	private AppSettings settings;
	private IconProvider iconTheme;

	@Override
	public void onCreate(Bundle icicle) {
		// Read intent inputs
		Intent i = getIntent();
		if (i != null) {
			album = i.getStringExtra("album");
			artist = i.getStringExtra("artist");
			albumId = i.getLongExtra("albumid", -1);
			artistId = i.getLongExtra("artistid", -1);
			genre = i.getStringExtra("genre");
			genreId = i.getLongExtra("genreid", -1);
			fullscreen = i.getBooleanExtra("fullscreen", false);
		}
		
		super.onCreate(icicle);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		Context c = getApplicationContext();
		if (fullscreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// The same IconProvider supplies the theme and the logo icon matching the entity being
		// edited.
		settings = AppSettings.getInstance(c, true);
		iconTheme = new IconProvider(c, settings);
		iconTheme.applyTheme(this);
		setContentView(R.layout.art_cropper);

		// Initialize the crop UI
		cropView = (CropImageView) findViewById(R.id.cropimageview);
		SeekBar aspectXSeek = (SeekBar) findViewById(R.id.aspectratioxseek);
		SeekBar aspectYSeek = (SeekBar) findViewById(R.id.aspectratioyseek);
		ToggleButton aspectRatioToggle = (ToggleButton) findViewById(R.id.fixedaspectratiotoggle);
		TextView cropDimensions = (TextView)findViewById(R.id.cropimagedimensions);
		
		// Disable the minute aspect ratio controls
		aspectXSeek.setEnabled(false);
		aspectYSeek.setEnabled(false);
		
		// Initialize event listeners.
		cropView.getViewTreeObserver().addOnPreDrawListener(new CropReadyListener(this, cropDimensions));
		Button rotateButton = (Button)findViewById(R.id.buttonrotate);
		rotateButton.setOnClickListener(new RotateClickListener(this));
		aspectRatioToggle.setOnCheckedChangeListener(new AspectToggleListener(this, aspectXSeek, aspectYSeek));
		
		// Initialize crop aspect ratio controls
		cropView.setAspectRatio(aspectRatioX, aspectRatioY);
		TextView aspectRatioX = (TextView) findViewById(R.id.aspectratiox);
		aspectXSeek.setOnSeekBarChangeListener(new AspectXSeekListener(this, aspectRatioX));		
		TextView aspectRatioY = (TextView) findViewById(R.id.aspectratioy);
		aspectYSeek.setOnSeekBarChangeListener(new AspectYSeekListener(this, aspectRatioY));

		// Set up the title and load the source image that we're editing.
		ActionBar actionBar = getSupportActionBar();
		if (albumId != -1) {
			actionBar.setTitle(MusicUtils.getAlbumDisplayName(this, album));
			actionBar.setLogo(iconTheme.getAlbumIcon());
		} else if (artistId != -1) {
			actionBar.setTitle(MusicUtils.getArtistDisplayName(this, artist));
			actionBar.setLogo(iconTheme.getArtistIcon());
		} else if (genreId != -1) {
			actionBar.setTitle(genre);
			actionBar.setLogo(iconTheme.getGenreIcon());
		} else {
			// We have nothing to use
			this.finishWithResult(false);
		}
		Bitmap bitmap = loadSourceBitmap();
		if (bitmap != null) {
			// Load the bitmap into the cropper after reading from storage
			// is complete.
			cropView.setImageBitmap(bitmap);
		} else {
			// We don't have an input bitmap to work with; we're done
			finishWithResult(false);
		}
	}
	
	/**
	 * The source is chosen in the same order as the title, album then artist then genre. Any
	 * exception or OutOfMemoryError yields null, as does the case where all three ids are -1, and
	 * onCreate treats null as a failure.
	 */
	private Bitmap loadSourceBitmap() {
		Bitmap bitmap = null;
		try {
			if (albumId != -1) {
				bitmap = ArtworkUtils.loadAlbumArt(this, null, albumId);
			} else if (artistId != -1) {
				bitmap = AlbumArtLoader.loadArtistArt(artistId, artist, ArtworkSize.LARGE);
			} else if (genreId != -1) {
				bitmap = FileArtworkLoader.getGenreArtwork(genre);
			}
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Shows the size of the current crop selection.
	 */
	static void updateDimensions(CropImageView cropView, TextView dimensions) {
		// Truncates the crop rectangle to whole numbers; for example, left 10.6 and right 310.2
		// display as 299.
		RectF rect = cropView.getActualCropRect();
		dimensions.setText(String.valueOf((int) (rect.right - rect.left)) + " x "
				+ String.valueOf((int) (rect.bottom - rect.top)));
	}
	
	/**
	 * The result is always RESULT_OK, and the outcome travels in the "success" extra.
	 */
	final void finishWithResult(Boolean result) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("success", result);
		setResult(RESULT_OK, resultIntent);
		finish();
	}
	
	public void artEditorCancel(View view) {
		finish();
	}
	
	public void artEditorSave(View view) {
		// Execute the crop and start the save
		File f = null;
		Bitmap cropped = null;
		try {
			cropped = cropView.getCroppedImage();
			f = ArtworkDefaults.writeToFile(cropped);
		} catch (OutOfMemoryError e) {
			f = null;
			finishWithResult(false);
		} finally {
			// The bitmap is recycled in every case because only the file path is passed on to the
			// fragment.
			if (cropped != null) {
				cropped.recycle();
			}
			cropped = null;
		}
		if (f != null) {
			// The same id order as in onCreate decides which SaveArtFragment factory receives the
			// written file's path.
			if (albumId != -1) {
				// Editing an album
				SaveArtFragment fragment = SaveArtFragment.forAlbum(albumId, album, f.getAbsolutePath());
				getSupportFragmentManager().beginTransaction().add(fragment, "SaveArtWorker").commit();
			} else if (artistId != -1) {
				// Editing an artist
				SaveArtFragment fragment = SaveArtFragment.forArtist(artistId, artist, f.getAbsolutePath());
				getSupportFragmentManager().beginTransaction().add(fragment, "SaveArtWorker").commit();
			} else if (genreId != -1) {
				// Editing a genre
				SaveArtFragment fragment = SaveArtFragment.forGenre(genreId, genre, f.getAbsolutePath());
				getSupportFragmentManager().beginTransaction().add(fragment, "SaveArtWorker").commit();
			}
		} else {
			finishWithResult(false);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

}
