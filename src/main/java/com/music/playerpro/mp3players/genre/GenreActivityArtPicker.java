/*
 * Lets the user search artwork for one genre, page through the results in a grid and save one
 * picture for the genre, then returns the outcome to the caller. onCreate either starts a search
 * with the genre name or, after a configuration change, takes over the adapter, result list and
 * running tasks from a RetainedState. Each background task gets a callback object that is pointed
 * at the live instance with setActivity, and onDownloadFinished, onPageLoaded and onArtSaved clear
 * the matching task field. artworkList is the shared result state: updatePageButtons and
 * updateAdapterData both read its pages and current page.
 */
package com.music.playerpro.mp3players.genre;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.music.playerpro.mp3players.ItemSource;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artdialog.ErrorDialog;
import com.music.playerpro.mp3players.artwork.ArtDownloadTask;
import com.music.playerpro.mp3players.artwork.ArtNextPageTask;
import com.music.playerpro.mp3players.artwork.GenreArtTask;
import com.music.playerpro.mp3players.artwork.model.ArtSource;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.IconProvider;

import java.io.File;

public class GenreActivityArtPicker extends SherlockFragmentActivity {

	String genreName;
	long genreId;
	/**
	 * Result of the last search, with its pages and selected page; null before the first search
	 * finishes and after a failed one.
	 */
	ItemSource artworkList;

	GenreArtPickerAdapter adapter;

	GridView gridView;

	EditText searchText;

	IconProvider themeHelper;

	ProgressDialog saveDialog;

	/**
	 * True from onSaveInstanceState until the next onResume; while set, a failed search shows no
	 * error dialog, because showing a dialog fragment after state is saved throws.
	 */
	boolean stateSaved;

	ProgressDialog downloadDialog;

	/**
	 * Each task field is non-null only while its task runs, and travels to the next instance
	 * inside RetainedState.
	 */
	PickedArtworkCallback downloadTask;

	ArtPickerVisibilityCallback saveTask;

	ArtPickerFlagCallback fetchTask;

	/**
	 * Set once state is handed to a new instance, so onDestroy keeps the adapter's files and
	 * bitmaps for it instead of freeing them.
	 */
	private boolean retained;

	private Button[] pageButtons;
	private Button prevButton, nextButton;
	/**
	 * One more than the highest array index whose button exists in the layout; 0 when the layout
	 * has none.
	 */
	private int buttonCount;
	private View leftSpace;
	private View rightSpace;
	private AppSettings settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved state takes priority over the intent so a recreated screen keeps the genre it
		// showed.
		if (savedInstanceState != null) {
			genreName = savedInstanceState.getString("genre");
			genreId = savedInstanceState.getLong("genreid");
		} else {
			genreName = getIntent().getStringExtra("genre");
			// -1 when the intent carries no id; the value goes unchanged into the save task.
			genreId = getIntent().getLongExtra("genreid", -1);
		}

		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		settings = AppSettings.getInstance(this, false);

		themeHelper = new IconProvider(this, settings);

		themeHelper.applyTheme(this);

		setContentView(R.layout.art_picker);

		ActionBar actionBar = getSupportActionBar();

		actionBar.setLogo(themeHelper.getLogo());

		actionBar.setTitle(genreName);

		searchText = (EditText) findViewById(R.id.artpickertext);
		// The first search term is the genre name, so the field starts with it.
		searchText.append(genreName);
		searchText.setOnKeyListener(new ArtPickerKeyListener(this));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Button getArtSubmit = (Button) findViewById(R.id.artpickersubmit);
		getArtSubmit.setOnClickListener(new ArtPickerConfirmListener(this));

		prevButton = (Button) findViewById(R.id.navigprev);
		prevButton.setOnClickListener(new ArtPickerBackListener(this));

		nextButton = (Button) findViewById(R.id.navignext);
		nextButton.setOnClickListener(new ArtPickerForwardListener(this));

		pageButtons = new Button[9];

		pageButtons[0] = (Button) findViewById(R.id.navigone);
		pageButtons[1] = (Button) findViewById(R.id.navigtwo);
		pageButtons[2] = (Button) findViewById(R.id.navigthree);
		pageButtons[3] = (Button) findViewById(R.id.navigfour);
		pageButtons[4] = (Button) findViewById(R.id.navigfive);
		pageButtons[5] = (Button) findViewById(R.id.navigsix);
		pageButtons[6] = (Button) findViewById(R.id.navigseven);
		pageButtons[7] = (Button) findViewById(R.id.navigeight);
		pageButtons[8] = (Button) findViewById(R.id.navignine);

		for (int index = 0; index < pageButtons.length; index++) {
			if (pageButtons[index] != null) {
				// Page buttons missing from this layout are left null and get no listener.
				buttonCount = index + 1;
				pageButtons[index].setOnClickListener(new ArtPickerSelectListener(this));
			}
		}

		leftSpace = findViewById(R.id.navigspace1);
		rightSpace = findViewById(R.id.navigspace2);

		gridView = (GridView) findViewById(R.id.artpickergrid);

		View powered = findViewById(R.id.artpowered);
		if (powered != null) {
			powered.setVisibility(View.GONE);
		}

		// Non-null only when the previous instance returned a RetainedState during a configuration
		// change.
		RetainedState state = (RetainedState) getLastCustomNonConfigurationInstance();

		if (state == null) {

			adapter = new GenreArtPickerAdapter(getApplication(), this);
			gridView.setAdapter(adapter);

			startDownload(genreName);

		} else {

			downloadTask = state.downloadTask;
			if (downloadTask != null) {
				// The old instance's dialog was dismissed in its onDestroy, so a still-running
				// download gets a new one here, and setActivity points its callback at this
				// instance.
				downloadDialog = ProgressDialog.show(this, "", getString(R.string.dialog_downloading), true);
				downloadTask.setActivity(this);
			}

			saveTask = state.saveTask;
			if (saveTask != null) {
				saveDialog = ProgressDialog.show(this, "",
						getString(R.string.dialog_saving_genre_art), true, false);
				saveTask.setActivity(this);
			}

			fetchTask = state.fetchTask;
			if (fetchTask != null) {
				fetchTask.setActivity(this);
			}

			artworkList = state.items;

			// Page buttons are rebuilt from the retained list because this instance's button views
			// are new.
			updatePageButtons();

			adapter = state.adapter;
			adapter.setActivity(this);
			gridView.setAdapter(adapter);
		}

	}

	@Override
	public void onDestroy() {

		// Dialogs belong to this instance's window and must go with it; a task that is still
		// running gets a fresh dialog in the next onCreate.
		if (downloadDialog != null) downloadDialog.dismiss();

		if (saveDialog != null) saveDialog.dismiss();

		// Downloaded files and bitmaps are freed only when no new instance will take over the
		// adapter.
		if (adapter != null && ! retained) {

			deleteFiles(adapter.files);

			Bitmap[] bitmaps = adapter.bitmaps;
			if (bitmaps != null) {

				for (int i = 0; i < bitmaps.length; i++) {
					if (bitmaps[i] != null) {
						bitmaps[i].recycle();
					}
				}

			}

		}

		if (gridView != null) {
			gridView.setAdapter(null);
		}

		// setActivity(null) drops this instance from the adapter in both cases; a retained adapter
		// is also detached before being reused.
		if (adapter != null) {

			if (retained) adapter.detach();

			adapter.setActivity(null);

		}

		// Running tasks are pointed away from this destroyed instance; the next onCreate
		// reattaches any retained one.
		if (downloadTask != null) {
			downloadTask.setActivity(null);
		}

		if (saveTask != null) {
			saveTask.setActivity(null);
		}

		if (fetchTask != null) {
			fetchTask.setActivity(null);
		}

		gridView = null;
		adapter = null;
		artworkList = null;

		super.onDestroy();
	}

	/**
	 * Shows a window of at most buttonCount consecutive page numbers around the current page,
	 * bolding it and hiding unused buttons.
	 */
	void updatePageButtons() {

		// Page controls show only with more than one page.
		boolean pages = artworkList != null && artworkList.getPageCount() > 1;
		if (pages) {

			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			leftSpace.setVisibility(View.VISIBLE);
			rightSpace.setVisibility(View.VISIBLE);

			// Slot of the selected page when the window is centred: 9 buttons give 5.
			int half = (buttonCount + 1) / 2;
			int start = 1;
			int end = artworkList.getPageCount();
			int selected = artworkList.getCurrentPage();

			// Near the start the window is 1..min(pageCount, buttonCount): 20 pages with page 3
			// selected shows 1..9, and 4 pages shows 1..4.
			if (selected <= half) {

				if (end > buttonCount) {
					end = buttonCount;
				}

			} else if (selected > end - half) {

				// Near the end the window is the last buttonCount pages, clamped to start at 1: 20
				// pages with page 18 selected shows 12..20.
				start = end - buttonCount + 1;
				if (start <= 0) {
					start = 1;
				}

			} else {
				// Otherwise the selected page sits in slot half: page 10 of 20 gives 6..14, with
				// 10 on the fifth button.
				start = selected - half + 1;
				end = start + buttonCount - 1;
			}

			// Every branch keeps total at most buttonCount, so the loops stay within the buttons
			// found in the layout.
			int total = (end - start + 1);

			for (int index = 0; index < total; index++) {

				pageButtons[index].setText(String.valueOf(start + index));
				// The page number is stored as an Integer tag alongside the label.
				pageButtons[index].setTag(Integer.valueOf(start + index));
				pageButtons[index].setVisibility(View.VISIBLE);

				if (start + index == selected) {
					pageButtons[index].setTypeface(null, Typeface.BOLD);
				} else {
					pageButtons[index].setTypeface(null, Typeface.NORMAL);
				}

			}

			// Buttons past the window stay hidden, e.g. buttons 5 to 9 when there are only 4
			// pages.
			for (int index = total; index < buttonCount; index++) {
				pageButtons[index].setVisibility(View.GONE);
			}

		} else {

			prevButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
			leftSpace.setVisibility(View.GONE);
			rightSpace.setVisibility(View.GONE);

			for (int index = 0; index < buttonCount; index++) {
				pageButtons[index].setVisibility(View.GONE);
			}
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case android.R.id.home:
				finish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Tells onDestroy that the adapter and its files live on in the next instance.
		retained = true;

		return new RetainedState(adapter, artworkList, downloadTask,
				saveTask, fetchTask);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fragment transactions are allowed again once the activity has resumed.
		stateSaved = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		stateSaved = true;

		outState.putString("genre", genreName);
		outState.putLong("genreid", genreId);

		super.onSaveInstanceState(outState);
	}

	/**
	 * Shows a progress dialog and searches for the given term; onDownloadFinished later clears the
	 * task field and dismisses the dialog.
	 */
	void startDownload(String text) {

		downloadDialog = ProgressDialog.show(this, "", getString(R.string.dialog_downloading), true);

		downloadTask = new PickedArtworkCallback(this);

		new ArtDownloadTask(text, downloadTask).execute();
	}

	void saveArtwork(ArtSource artwork) {

		saveDialog = ProgressDialog.show(this, "", getString(R.string.dialog_saving_genre_art), true, false);

		saveTask = new ArtPickerVisibilityCallback(this);

		// onArtSaved closes the screen, so only one save can finish per visit.
		new GenreArtTask(this, Long.valueOf(genreId), genreName, artwork, saveTask).execute();
	}

	void onDownloadFinished(ItemSource items) {

		downloadTask = null;

		// adapter is null only after onDestroy, so a result that arrives late is dropped.
		if (adapter != null) {

			artworkList = items;

			if (downloadDialog != null) {
				downloadDialog.dismiss();
				downloadDialog = null;
			}

			if (items == null) {
				// The tag lookup keeps a second error dialog from stacking on one that is already
				// showing.
				if (!stateSaved && getSupportFragmentManager().findFragmentByTag("TechErrorFragment") == null) {
					ErrorDialog errorFragment = ErrorDialog.newInstance(themeHelper);
					errorFragment.setCancelable(false);
					errorFragment.show(getSupportFragmentManager(), "TechErrorFragment");
				}
			} else {
				// A found list opens at its first page.
				artworkList.selectFirstPage();
				// The toast and page buttons come before the adapter refresh; all three read the
				// new artworkList.
				showArtCountToast();
				updatePageButtons();
				updateAdapterData();
			}
		}
	}

	/**
	 * A failed page load keeps the current list and only shows a short toast, unlike a failed
	 * search, which opens the error dialog.
	 */
	void onPageLoaded(Boolean success) {

		fetchTask = null;

		if (adapter != null) {
			if (success) {
				showArtCountToast();
				updatePageButtons();
				updateAdapterData();
			} else {
				Toast.makeText(this, getResources().getString(R.string.artpicker_error), Toast.LENGTH_SHORT).show();
			}
		}
	}

	void showArtCountToast() {

		// An empty result counts as 0, which also picks the plural form of the message.
		int i = artworkList.getSize() > 0 ? artworkList.getItems().size() : 0;

		Object[] object = {Integer.valueOf(i)};
		Toast.makeText(GenreActivityArtPicker.this,
				getResources().getQuantityString(R.plurals.Narts, i, object), Toast.LENGTH_SHORT).show();
	}

	void hideKeyboard() {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The search field's window token identifies the window whose keyboard is hidden.
		imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
	}

	/**
	 * RESULT_OK is set even when saving failed; the outcome reaches the caller in the success
	 * extra.
	 */
	void onArtSaved(Boolean success) {

		saveTask = null;

		if (saveDialog != null) {
			saveDialog.dismiss();
			saveDialog = null;
		}

		Intent intent = new Intent();
		intent.putExtra("success", success);
		setResult(RESULT_OK, intent);
		finish();
	}


	/**
	 * Skips a null array and null entries and ignores delete failures, so one bad file does not
	 * stop the rest.
	 */
	static void deleteFiles(File[] files) {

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

	void updateAdapterData() {

		GenreArtPickerAdapter adapter = this.adapter;

		if (adapter != null) {

			// An empty result is passed as null to empty the grid.
			if (artworkList.getSize() > 0) {
				adapter.setItems(artworkList.getItems());
			} else {
				adapter.setItems(null);
			}

		}

	}

	/**
	 * onPageLoaded gets only a success flag and redraws from artworkList, the same object handed
	 * to the page task.
	 */
	void loadNextPage() {

		fetchTask = new ArtPickerFlagCallback(this);

		new ArtNextPageTask(artworkList, fetchTask).execute();
	}

}
