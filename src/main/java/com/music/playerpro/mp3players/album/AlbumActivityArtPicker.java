/*
 * Keeps the web search results for one album in an ItemSource and shows its current page in a grid
 * through ArtPickerAdapter. The search, page and save tasks each report to this activity through a
 * callback object: onSearchFinished, onPageLoaded and onArtSaved clear the matching task field,
 * close the matching dialog and update the grid or finish. Across a configuration change
 * onRetainCustomNonConfigurationInstance hands the adapter, results and tasks to the next
 * instance, which reattaches them in onCreate and reopens the progress dialog of each task still
 * running. onDestroy deletes downloaded files and recycles thumbnails only when nothing was handed
 * on.
 */
package com.music.playerpro.mp3players.album;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.music.playerpro.mp3players.ItemSource;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artwork.AlbumArtLoadTask;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;
import com.music.playerpro.mp3players.artwork.GoogleAlbumArtTask;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.IconProvider;

import java.io.File;

/**
 * Searches the web for covers of one album (extras "album", "artist", "albumid"), shows them a page
 * at a time and saves the one picked as the album's art. The result carries the outcome in the
 * "success" extra. Running tasks, results and adapter survive configuration changes.
 */
public class AlbumActivityArtPicker extends SherlockFragmentActivity {

	/**
	 * Filled from saved state when present, otherwise from the intent; onSaveInstanceState writes
	 * them back under the same keys.
	 */
	String albumName;
	String artistName;
	long albumId;
	/**
	 * Null until a search succeeds; resetSearch sets it back to null.
	 */
	ItemSource results;
	ArtPickerAdapter adapter;
	GridView gridView;
	EditText searchText;
	IconProvider themeHelper;
	ProgressDialog downloadDialog;
	ProgressDialog saveDialog;
	/**
	 * Each task field is non-null only while its task runs; the finishing method nulls it, and
	 * onCreate uses that to decide which dialogs to reopen.
	 */
	ArtPickerResultCallback searchTask;
	ArtPickerStateCallback saveTask;
	ArtPickerFlagCallback pageTask;

	/**
	 * Set in onRetainCustomNonConfigurationInstance; onDestroy reads it to keep files and bitmaps
	 * for the next instance.
	 */
	private boolean retained;
	private Button[] pageButtons;
	private Button prevButton, nextButton;
	/**
	 * One past the index of the last page button the layout contains.
	 */
	private int buttonCount;
	private View leftSpace;
	private View rightSpace;

	/** What a configuration change hands to the next instance. */
	static final class RetainedState {
		ArtPickerAdapter adapter;
		ItemSource results;
		ArtPickerResultCallback searchTask;
		ArtPickerStateCallback saveTask;
		ArtPickerFlagCallback pageTask;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The album values are read before super.onCreate, so they are set before anything later
		// in onCreate reads them.
		if (savedInstanceState != null) {
			albumName = savedInstanceState.getString("album");
			artistName = savedInstanceState.getString("artist");
			albumId = savedInstanceState.getLong("albumid");
		} else {
			albumName = getIntent().getStringExtra("album");
			artistName = getIntent().getStringExtra("artist");
			albumId = getIntent().getLongExtra("albumid", -1);
		}

		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		themeHelper = new IconProvider(this, AppSettings.getInstance(this, false));
		themeHelper.applyTheme(this);

		setContentView(R.layout.art_picker);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setLogo(themeHelper.getLogo());
		actionBar.setTitle(albumName);

		searchText = (EditText) findViewById(R.id.artpickertext);
		// For example, artist "Band" and album "Live" give "Band Live"; without an artist only the
		// album name is entered.
		searchText.append(artistName != null ? artistName + " " + albumName : albumName);
		// The soft keyboard stays hidden until the user taps the search field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		((Button) findViewById(R.id.artpickersubmit)).setOnClickListener(new SearchClickListener(this));

		prevButton = (Button) findViewById(R.id.navigprev);
		prevButton.setOnClickListener(new PreviousPageClickListener(this));
		nextButton = (Button) findViewById(R.id.navignext);
		nextButton.setOnClickListener(new NextPageClickListener(this));

		int[] ids = { R.id.navigone, R.id.navigtwo, R.id.navigthree, R.id.navigfour, R.id.navigfive,
				R.id.navigsix, R.id.navigseven, R.id.navigeight, R.id.navignine };
		pageButtons = new Button[ids.length];
		for (int index = 0; index < ids.length; index++) {
			pageButtons[index] = (Button) findViewById(ids[index]);
			// Layouts may omit page buttons, so only those found get a listener.
			if (pageButtons[index] != null) {
				buttonCount = index + 1;
				pageButtons[index].setOnClickListener(new ArtPickerItemClickListener(this));
			}
		}
		leftSpace = findViewById(R.id.navigspace1);
		rightSpace = findViewById(R.id.navigspace2);

		gridView = (GridView) findViewById(R.id.artpickergrid);

		View powered = findViewById(R.id.artpowered);
		if (powered != null) {
			powered.setVisibility(View.GONE);
		}

		RetainedState state = (RetainedState) getLastCustomNonConfigurationInstance();
		if (state == null) {
			// First start: a new adapter and an initial search with album and artist passed
			// separately.
			adapter = new ArtPickerAdapter(getApplication(), this);
			gridView.setAdapter(adapter);
			downloadDialog = ProgressDialog.show(this, "", getString(R.string.dialog_downloading), true);
			searchTask = new ArtPickerResultCallback(this);
			new GoogleAlbumArtTask(albumName, artistName, ArtworkDefaults.getSource(this), searchTask).execute();
		} else {
			// Restart after a configuration change: each running task is pointed at this instance
			// and its progress dialog is shown again.
			searchTask = state.searchTask;
			if (searchTask != null) {
				downloadDialog = ProgressDialog.show(this, "", getString(R.string.dialog_downloading), true);
				searchTask.setActivity(this);
			}
			saveTask = state.saveTask;
			if (saveTask != null) {
				saveDialog = ProgressDialog.show(this, "", getString(R.string.dialog_saving_album_art), true, false);
				saveTask.setActivity(this);
			}
			pageTask = state.pageTask;
			if (pageTask != null) {
				pageTask.setActivity(this);
			}
			results = state.results;
			// Runs after results is restored, so the buttons reflect the retained page.
			updatePageButtons();
			adapter = state.adapter;
			adapter.setPicker(this);
			gridView.setAdapter(adapter);
		}
	}

	@Override
	public void onDestroy() {
		// Dialogs are dismissed here because one still showing when its activity is destroyed
		// leaks its window.
		if (downloadDialog != null) downloadDialog.dismiss();
		if (saveDialog != null) saveDialog.dismiss();

		// Files and bitmaps are freed only when the adapter is not handed to the next instance.
		if (adapter != null && !retained) {
			// Reached only when the adapter is not handed on; the placeholder is skipped because
			// it is not a downloaded thumbnail.
			deleteFiles(adapter.files);
			Bitmap[] bitmaps = adapter.bitmaps;
			if (bitmaps != null) {
				for (int i = 0; i < bitmaps.length; i++) {
					if (bitmaps[i] != null && bitmaps[i] != adapter.placeholder) {
						bitmaps[i].recycle();
					}
				}
			}
		}
		if (gridView != null) {
			// Detaching the adapter stops the grid from binding cells while the activity goes
			// away.
			gridView.setAdapter(null);
		}
		if (adapter != null) {
			// A retained adapter keeps the thumbnails that arrive while no picker is attached.
			if (retained) adapter.setDecodeEnabled(true);
			adapter.setPicker(null);
		}
		// Running tasks lose their reference to this instance; a next instance reattaches them in
		// onCreate.
		if (searchTask != null) searchTask.setActivity(null);
		if (saveTask != null) saveTask.setActivity(null);
		if (pageTask != null) pageTask.setActivity(null);

		gridView = null;
		adapter = null;
		results = null;
		super.onDestroy();
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// onDestroy runs after this, so the flag is set in time for it.
		retained = true;
		RetainedState state = new RetainedState();
		state.adapter = adapter;
		state.results = results;
		state.searchTask = searchTask;
		state.saveTask = saveTask;
		state.pageTask = pageTask;
		return state;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("album", albumName);
		outState.putString("artist", artistName);
		outState.putLong("albumid", albumId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Clears the results shown before a new search starts. */
	void resetSearch() {
		results = null;
		updatePageButtons();
		if (adapter != null) {
			adapter.setItems(null);
		}
	}

	void runSearch(String text) {
		downloadDialog = ProgressDialog.show(this, "", getString(R.string.dialog_downloading), true);
		searchTask = new ArtPickerResultCallback(this);
		// A typed search passes only the text, unlike the initial search that passes album and
		// artist separately.
		new GoogleAlbumArtTask(text, ArtworkDefaults.getSource(this), searchTask).execute();
	}

	/** A null source means the search failed. A found list opens at its first page. */
	void onSearchFinished(ItemSource source) {
		// Cleared first so a later configuration change does not hand over a finished task.
		searchTask = null;
		if (downloadDialog != null) {
			downloadDialog.dismiss();
			downloadDialog = null;
		}
		// A null adapter means onDestroy has already run, so nothing is shown.
		if (adapter == null) {
			return;
		}
		if (source == null) {
			Toast.makeText(this, getString(R.string.artpicker_error), Toast.LENGTH_SHORT).show();
			return;
		}
		results = source;
		results.selectFirstPage();
		int count = results.getSize();
		// The toast uses the plural string for the result count, e.g. 1 or 12 covers.
		Toast.makeText(this, getResources().getQuantityString(R.plurals.Narts, count, Integer.valueOf(count)), Toast.LENGTH_SHORT).show();
		updateGrid();
	}

	void onPageLoaded(Boolean success) {
		pageTask = null;
		if (adapter != null) {
			if (success) {
				updateGrid();
			} else {
				Toast.makeText(this, getString(R.string.artpicker_error), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** Shows the current page of the results and the page buttons around it. */
	void updateGrid() {
		updatePageButtons();
		if (adapter != null) {
			// A current page of 0 or less means no page is selected, so the grid is emptied.
			adapter.setItems(results != null && results.getCurrentPage() > 0 ? results.getItems() : null);
		}
	}

	void saveArt(File file) {
		saveDialog = ProgressDialog.show(this, "", getString(R.string.dialog_saving_album_art), true, false);
		saveTask = new ArtPickerStateCallback(this);
		// The picked file is saved under this instance's artist, album and id.
		new AlbumArtLoadTask(this, artistName, albumName, albumId, file.getAbsolutePath(), saveTask).execute();
	}

	void onArtSaved(Boolean success) {
		saveTask = null;
		if (saveDialog != null) {
			saveDialog.dismiss();
			saveDialog = null;
		}
		Intent intent = new Intent();
		// RESULT_OK is set even on failure; the caller reads "success" to tell the outcomes apart.
		intent.putExtra("success", success);
		setResult(RESULT_OK, intent);
		finish();
	}

	/** Page buttons show a window of up to nine pages around the current one. */
	void updatePageButtons() {
		int pages = results != null ? results.getPageCount() : 0;
		// With one page or none the previous and next buttons and their spacers are hidden.
		int visible = pages > 1 ? View.VISIBLE : View.GONE;
		prevButton.setVisibility(visible);
		nextButton.setVisibility(visible);
		leftSpace.setVisibility(visible);
		rightSpace.setVisibility(visible);
		int total = 0;
		if (pages > 1) {
			int selected = results.getCurrentPage();
			// The window is centred on the selected page and clamped to both ends. With 9 buttons
			// and 20 pages, page 10 gives start 10-5+1=6 (pages 6 to 14), page 19 gives
			// min(15,12)=12 (pages 12 to 20), and page 2 gives -2, raised to 1.
			int start = Math.max(1, Math.min(selected - (buttonCount + 1) / 2 + 1, pages - buttonCount + 1));
			// Fewer pages than buttons shrink the window, e.g. 4 pages give total 4.
			total = Math.min(buttonCount, pages - start + 1);
			for (int index = 0; index < total; index++) {
				pageButtons[index].setText(String.valueOf(start + index));
				pageButtons[index].setTag(Integer.valueOf(start + index));
				pageButtons[index].setVisibility(View.VISIBLE);
				// Only the selected page's button is bold.
				pageButtons[index].setTypeface(null, start + index == selected ? Typeface.BOLD : Typeface.NORMAL);
			}
		}
		// Hides the unused buttons, and all of them when there is at most one page.
		for (int index = total; index < buttonCount; index++) {
			pageButtons[index].setVisibility(View.GONE);
		}
	}

	/** Best effort: null entries are skipped, failed deletes are ignored. */
	static void deleteFiles(File[] files) {
		// A null array is allowed and does nothing.
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i] != null) {
					try {
						files[i].delete();
					} catch (Exception e) {
					}
				}
			}
		}
	}
}
