/*
 * Lets the user pick new artwork for an album, artist or composer from a list of candidate images
 * that is fetched in the background and shown page by page in a grid. onCreate reads the intent
 * extras and starts one of three fetch tasks, chosen by the source value, behind a progress
 * dialog. onFetchComplete then fills the adapter and page buttons, or opens a not-found dialog.
 * startSave runs a save task whose completion, onSaveComplete, returns a "success" extra and
 * finishes. The adapter, result and pending callbacks are handed to the next instance across
 * configuration changes, and the callbacks are re-pointed at it through setPicker.
 */
package com.music.playerpro.mp3players.artwork;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.ItemSource;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.IconProvider;

import java.io.File;

/**
 * User interface for picking new album art.
 */
public class ActivityArtPicker extends SherlockFragmentActivity {

	String file;
	/**
	 * Chooses both the fetch task and the save path: 25421 (also the default when the extra is
	 * missing) uses the album folder, 15421 uses EmbeddedArtworkTask, 35421 uses
	 * ArtistArtworkTask, and any other value makes onCreate throw.
	 */
	int source;
	String artist;
	long artistId;
	String album;
	/**
	 * -1 when no album id was passed; every branch in this class treats that as an artist or
	 * composer picture rather than an album one.
	 */
	long albumId;
	/**
	 * Directory of the first track MediaStore returns for the album, kept with its trailing slash;
	 * it is set only for source 25421 and stays null if the query finds no path.
	 */
	String albumFolder;
	private boolean fullscreen;
	private boolean composer;
	
	private GridView gridView;
	ArtPickerAdapter adapter;

	ProgressDialog fetchDialog;
	ProgressDialog saveDialog;
	
	private Button prevButton;
	private Button nextButton;
	private Button[] pageButtons;
	/**
	 * One more than the index of the last page button found in the layout, so at most 9;
	 * updatePagination uses it both as the window width and as the loop bound.
	 */
	private int pageButtonCount;
	private View spaceBefore;
	private View spaceAfter;
	
	// Backing data
	ItemSource searchResult;
	/**
	 * These are non-null only while their task is pending; onFetchComplete and onSaveComplete
	 * clear them, and a non-null value found after a configuration change makes onCreate reshow
	 * the matching dialog.
	 */
	ArtPickerResultCallback fetchTask;
	BooleanResultCallback saveTask;

	/**
	 * Set only when state is handed to the next instance, so that onDestroy leaves the adapter's
	 * thumbnails unrecycled for that instance to reuse.
	 */
	private boolean retainingInstance;
	
	private AppSettings config;

	IconProvider iconTheme;
	
	@Override
	public void onCreate(Bundle icicle) {

		// Read the intent inputs
		Intent i = getIntent();
		album = i.getStringExtra("album");
		albumId = i.getLongExtra("albumid", -1);
		artist = i.getStringExtra("artist");
		artistId = i.getLongExtra("artistid", -1);
		file = i.getStringExtra("file");
		source = i.getIntExtra("source", 25421);
		fullscreen = i.getBooleanExtra("fullscreen", false);
		composer = i.getBooleanExtra("composer", false);
		
		super.onCreate(icicle);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		if (fullscreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		config = AppSettings.getInstance(this, false);
		iconTheme = new IconProvider(this, config);
		iconTheme.applyTheme(this);
		setContentView(R.layout.art_picker);

		// Set up the pagination UI
		View search = findViewById(R.id.artpickersearch);
		search.setVisibility(View.GONE); // We're not using this
		prevButton = (Button) findViewById(R.id.navigprev);
		prevButton.setOnClickListener(new PrevPageListener(this));
		nextButton = (Button) findViewById(R.id.navignext);
		nextButton.setOnClickListener(new NextPageListener(this));
		pageButtons = new Button[9];
		pageButtons[0] = (Button)findViewById(R.id.navigone);
		pageButtons[1] = (Button)findViewById(R.id.navigtwo);
		pageButtons[2] = (Button)findViewById(R.id.navigthree);
		pageButtons[3] = (Button)findViewById(R.id.navigfour);
		pageButtons[4] = (Button)findViewById(R.id.navigfive);
		pageButtons[5] = (Button)findViewById(R.id.navigsix);
		pageButtons[6] = (Button)findViewById(R.id.navigseven);
		pageButtons[7] = (Button)findViewById(R.id.navigeight);
		pageButtons[8] = (Button)findViewById(R.id.navignine);
		for (int counter=0; counter < 9; counter++) {
			// Loop to find the last one
			if (pageButtons[counter] != null) {
				pageButtonCount = counter+1;
				pageButtons[counter].setOnClickListener(new PageButtonListener(this));
			}
		}
		spaceBefore = findViewById(R.id.navigspace1);
		spaceAfter = findViewById(R.id.navigspace2);
		
		gridView = (GridView) findViewById(R.id.artpickergrid);

		// Hide the 'powered by' view
		View poweredBy = findViewById(R.id.artpowered);
		if (poweredBy != null)
			poweredBy.setVisibility(View.GONE);

		// Set up title/logo in the action bar
		ActionBar mActionBar = getSupportActionBar();
		Drawable d;
		if (albumId == -1) {
			// Artist image
			mActionBar.setTitle(MusicUtils.getArtistDisplayName(this, artist));
			if (composer) {
				d = iconTheme.getComposerIcon();
			} else {
				d = iconTheme.getArtistIcon();
			}
		} else {
			// Album image
			mActionBar.setTitle(MusicUtils.getAlbumDisplayName(this, album));
			d = iconTheme.getAlbumIcon();
		}
		mActionBar.setLogo(d);
		
		// Determine the album folder we're in to write to the right place
		if (source == 25421) {
			// Only the first row is read, so the folder of whichever track comes first stands for
			// the whole album.
			Cursor c = MusicUtils.query(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] {
						MediaStore.Audio.Media.DATA
					}, MediaStore.Audio.Media.ALBUM_ID+"="+albumId, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					String filePath = c.getString(0);
					if (filePath != null) {
						// Finds the last slash to determine where the folder ends
						int ending = filePath.lastIndexOf('/');
						if (ending != -1) {
							// For example, "/music/a/01.mp3" becomes "/music/a/", with the slash
							// kept so a file name can be appended directly.
							albumFolder = filePath.substring(0, ending+1);
						}
					}
				}
				c.close();
			}
		}
		
		// See if there's anything retained next
		ArtPickerComponents components = (ArtPickerComponents) getLastCustomNonConfigurationInstance();
		// A non-null value is the ArtPickerComponents built by
		// onRetainCustomNonConfigurationInstance in the previous instance.
		if (components == null) {
			
			// No state was retained; start a new load
			adapter = new ArtPickerAdapter(getApplication(), this);
			gridView.setAdapter(adapter);
			
			// Start a new task to fetch a list of images
			if (albumId == -1 && source != 35421) {
				fetchDialog = ProgressDialog.show(this, "", getString(R.string.dialog_fetching_artist_artwork), true);
			} else {
				fetchDialog = ProgressDialog.show(this, "", getString(R.string.dialog_fetching_album_artwork), true);
			}
			ArtPickerResultCallback callback = new ArtPickerResultCallback(this);
			fetchTask = callback;
			if (source == 25421) {
				new FolderArtworkTask(getApplicationContext(), albumFolder, callback).execute();
			} else if (source == 15421) {
				if (albumId != -1) {
					new EmbeddedArtworkTask(getApplicationContext(), albumId, -1, null, callback).execute();
				} else {
					// The artist name is passed only for a composer; a plain artist is looked up
					// by id alone.
					new EmbeddedArtworkTask(getApplicationContext(), -1, artistId, composer ? artist : null, callback).execute();
				}
			} else if (source == 35421) {
				new ArtistArtworkTask(getApplicationContext(), artistId, composer ? artist : null, callback).execute();
			} else {
				throw new IllegalArgumentException("No source specified");
			}
			
		} else {
			// Use the retained state here
			fetchTask = components.artistListener;
			// The task is still running, so the progress dialog is shown again and the callback is
			// pointed at this instance so that its completion reaches the live activity.
			if (fetchTask != null) {
				if (albumId == -1 && source != 35421) {
					fetchDialog = ProgressDialog.show(this, "", getString(R.string.dialog_fetching_artist_artwork), true);
				} else {
					fetchDialog = ProgressDialog.show(this, "", getString(R.string.dialog_fetching_album_artwork), true);
				}
				fetchTask.setPicker(this);
			}
			saveTask = components.successListener;
			if (saveTask != null) {
				// Set up a progress dialog
				if (albumId != -1) {
					saveDialog = ProgressDialog.show(this, "", getString(R.string.dialog_saving_album_art), true, false);
				} else {
					saveDialog = ProgressDialog.show(this, "", getString(R.string.dialog_saving_pic), true, false);
				}
				saveTask.setPicker(this);
			}
			searchResult = components.artistResult;
			// updatePagination relies on the page buttons found above, so it can only run after
			// they are set up.
			updatePagination();
			adapter = components.adapter;
			adapter.setPicker(this);
			// Set the adapter on the gridview
			gridView.setAdapter(adapter);
		}
	}
	
	/**
	 * Updates the page navigation buttons for the current result page.
	 */
	final void updatePagination() {
		// Controls are shown only when the page count is above 1, so a single page hides them
		// all.
		if (searchResult != null && searchResult.getPageCount() > 1) {
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			spaceBefore.setVisibility(View.VISIBLE);
			spaceAfter.setVisibility(View.VISIBLE);
			// With 9 buttons, middle is 5, which is the position of the current page inside a
			// centred window.
			int middle = (pageButtonCount+1)/2;
			int lastPosition = searchResult.getPageCount();
			int currentPosition = searchResult.getCurrentPage();
			int firstAvailable;
			int lastAvailable;
			// With 9 buttons and 20 pages: current 3 shows pages 1-9; current 18 (above 20-5)
			// shows 12-20; current 12 shows 8-16, with the current page on the fifth button.
			if (currentPosition <= middle) {
				// Near the start
				firstAvailable = 1;
				if (lastPosition > pageButtonCount) {
					lastAvailable = pageButtonCount;
				} else {
					lastAvailable = lastPosition;
				}
			} else if (currentPosition > lastPosition-middle) {
				// Near the end
				lastAvailable = lastPosition;
				firstAvailable = lastAvailable-pageButtonCount+1;
				// This only happens when there are fewer pages than buttons, for example 3 pages
				// give 3-9+1 = -5, which is clamped to 1.
				if (firstAvailable <= 0) {
					firstAvailable = 1;
				}
			} else {
				// In the middle; center on the current page
				firstAvailable = currentPosition-middle+1;
				lastAvailable = firstAvailable+pageButtonCount-1;
			}
			// This is the number of buttons that get a page number; for example, pages 8-16 fill 9
			// buttons.
			int lastFilledButton = lastAvailable-firstAvailable+1;
			for (int counter=0; counter < lastFilledButton; counter++) {
				pageButtons[counter].setText(String.valueOf(firstAvailable+counter));
				// PageButtonListener reads this tag back as the page to select.
				pageButtons[counter].setTag(firstAvailable+counter);
				pageButtons[counter].setVisibility(View.VISIBLE);
				if (firstAvailable+counter == currentPosition) {
					// Current page; bold this
					pageButtons[counter].setTypeface(null, Typeface.BOLD);
				} else {
					// Not the current page; don't bold
					pageButtons[counter].setTypeface(null, Typeface.NORMAL);
				}
			}
			for (int counter=lastFilledButton; counter < pageButtonCount; counter++) {
				// Hide the rest of the buttons
				pageButtons[counter].setVisibility(View.GONE);
			}
		} else {
			prevButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
			spaceBefore.setVisibility(View.GONE);
			spaceAfter.setVisibility(View.GONE);
			// Hide all the page buttons
			for (int counter=0; counter < pageButtonCount; counter++) {
				pageButtons[counter].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Called when the list of available images has been fetched.
	 */
	static void onFetchComplete(ActivityArtPicker picker, ItemSource result) {
		// The field is cleared first so that a later configuration change does not reshow the
		// fetching dialog.
		picker.fetchTask = null;
		// adapter becomes null in onDestroy, so a result that arrives after the activity is
		// destroyed is dropped here.
		if (picker.adapter != null) {
			picker.searchResult = result;
			if (picker.fetchDialog != null) {
				picker.fetchDialog.dismiss();
				picker.fetchDialog = null;
			}
			// A null or empty result opens a non-cancelable ArtworkNoneDialogFragment instead of filling
			// the grid.
			if (picker.searchResult != null && picker.searchResult.getSize() != 0) {
				int count = picker.searchResult.getSize();
				Toast.makeText(picker, picker.getResources().getQuantityString(R.plurals.Narts, count, count),
						Toast.LENGTH_SHORT).show();
				picker.updatePagination();
				picker.refreshAdapter();
			} else {
				// Nothing was found
				ArtworkNoneDialogFragment fragment = ArtworkNoneDialogFragment.newInstance(picker.iconTheme, picker.source,
						picker.albumId, picker.album, picker.artist, picker.albumFolder);
				fragment.setCancelable(false);
				// commitAllowingStateLoss lets the fragment be added even if the result arrives
				// after the activity's state has been saved, where a plain commit would throw.
				picker.getSupportFragmentManager().beginTransaction().add(fragment, "NotFoundFragment")
						.commitAllowingStateLoss();
			}
		}
	}

	/**
	 * Starts saving the chosen image.
	 */
	static void startSave(ActivityArtPicker picker, File file, String location) {
		if (picker.albumId != -1) {
			// Both dialogs are indeterminate and not cancelable, so the user waits until
			// onSaveComplete dismisses them.
			picker.saveDialog = ProgressDialog.show(picker, "", picker.getString(R.string.dialog_saving_album_art), true, false);
		} else {
			picker.saveDialog = ProgressDialog.show(picker, "", picker.getString(R.string.dialog_saving_pic), true, false);
		}
		picker.saveTask = new BooleanResultCallback(picker);
		// Source 25421 passes the track file from the intent as the second argument and the chosen
		// image's path as the fourth argument.
		if (picker.source == 25421) {
			new AlbumArtLoadTask(picker, picker.file, picker.album, picker.albumId, file.getAbsolutePath(),
					picker.saveTask).execute();
		} else if (picker.albumId != -1) {
			// For the other album sources, the chosen image's path goes in the second position and
			// the fourth argument is null.
			new AlbumArtLoadTask(picker, file.getAbsolutePath(), picker.album, picker.albumId, (String) null,
					picker.saveTask).execute();
		} else if (picker.source == 15421) {
			// For artist pictures, source 15421 passes location as the fourth argument; every
			// other source passes it as the fifth.
			new ArtSaveTask(picker, picker.artistId, picker.artist, location, null, picker.saveTask).execute();
		} else {
			new ArtSaveTask(picker, picker.artistId, picker.artist, null, location, picker.saveTask).execute();
		}
	}

	/**
	 * Called when saving has finished; returns the result to the caller.
	 */
	static void onSaveComplete(ActivityArtPicker picker, Boolean success) {
		picker.saveTask = null;
		if (picker.saveDialog != null) {
			picker.saveDialog.dismiss();
			picker.saveDialog = null;
		}
		Intent intent = new Intent();
		intent.putExtra("success", success);
		// The result is always RESULT_OK; the caller has to read the "success" extra to learn
		// whether the save worked.
		picker.setResult(RESULT_OK, intent);
		picker.finish();
	}
	
	/**
	 * Pushes the current page of searchResult into the grid, or clears the grid when there is no
	 * result or it is empty.
	 */
	final void refreshAdapter() {
		if (adapter != null) {
			if (searchResult != null && searchResult.getSize() > 0) {
				adapter.setItems(searchResult.getItems());
			} else {
				adapter.setItems(null);
			}
		}
	}

	/**
	 * Refreshes the pagination and the grid after a page change.
	 */
	static void refreshPage(ActivityArtPicker picker) {
		if (picker.adapter != null) {
			picker.updatePagination();
			picker.refreshAdapter();
		}
	}
	
	@Override
	public void onDestroy() {
		// Open dialogs are dismissed here because they are tied to this activity's window.
		if (fetchDialog != null) {
			fetchDialog.dismiss();
			fetchDialog = null;
		}
		if (saveDialog != null) {
			saveDialog.dismiss();
			saveDialog = null;
		}
		
		// Free all of the cached images, unless we're about to change
		// orientation or the like, in which case we want to keep them.
		if (adapter != null && !retainingInstance) {
			Bitmap[] imgs = adapter.thumbnails;
			if (imgs != null) {
				for (int i = 0; i < imgs.length; i++) {
					if (imgs[i] != null) {
						imgs[i].recycle();
					}
				}
			}
		}
		
		// Null out everything
		if (gridView != null) {
			gridView.setAdapter(null);
		}
		// Each retained object's reference back to this activity is cleared, so a task finishing
		// later does not point at the destroyed instance.
		if (adapter != null) {
			adapter.setPicker(null);
		}
		if (fetchTask != null) {
			fetchTask.setPicker(null);
		}
		if (saveTask != null) {
			saveTask.setPicker(null);
		}
		gridView = null;
		adapter = null;
		searchResult = null;
		
		super.onDestroy();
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
	
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// This must be set before onDestroy runs so that the thumbnails carried in the returned
		// adapter are not recycled.
		retainingInstance = true;
		return new ArtPickerComponents(adapter, searchResult, fetchTask, saveTask);
	}

}
