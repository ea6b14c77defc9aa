/*
 * Lets the user search for artist artwork, page through the results in a grid and save one image
 * for the artist named in the launching intent. onCreate starts a fetch for the artist name, and a
 * typed query starts a new one. Asynchronous tasks report through callback objects that hold a
 * picker reference. The static handlers here take the picker as an argument, so the work lands on
 * whichever activity instance is current. Across a configuration change, the adapter, current page
 * and pending callbacks pass to the new instance and are re-pointed at it with setPicker. A
 * finished save returns a result and closes the activity.
 */
package com.music.playerpro.mp3players.artist;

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
import com.music.playerpro.mp3players.ItemSource;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artdialog.ErrorDialog;
import com.music.playerpro.mp3players.artwork.ArtNextPageTask;
import com.music.playerpro.mp3players.artwork.ArtistArtFetchTask;
import com.music.playerpro.mp3players.artwork.ArtSaveTask;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;
import com.music.playerpro.mp3players.artwork.model.AlbumArtItem;
import com.music.playerpro.mp3players.artwork.model.ArtSource;
import com.music.playerpro.mp3players.artwork.model.ArtworkSize;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.IconProvider;

import java.io.File;

public class ActivityArtistArtPicker extends SherlockFragmentActivity {
    ArtPickerGridAdapter adapter;
    GridView gridView;
    String artistName;
    /**
     * Current result set, null until a fetch returns a result; onPostResume treats a null page
     * with no fetch pending as a failure.
     */
    ItemSource page;
    ProgressDialog downloadDialog;
    ProgressDialog saveDialog;
    EditText searchText;
    /**
     * Pending callbacks, each non-null only while its task runs; the handlers clear them, and
     * onDestroy detaches them from this instance.
     */
    PickerResultCallback artFetchCallback;
    PickerVisibilityCallback saveCallback;
    PickerEnabledCallback searchCallback;

    private Button prevButton, nextButton;
    private View spaceLeft, spaceRight;
    private Button[] pageButtons;
    /**
     * Number of page buttons managed: one past the highest index whose view exists in the layout,
     * so a layout can supply fewer than nine.
     */
    private int visibleButtons;
    private boolean composer;
    private boolean fullscreen;
    long artistId;

    /**
     * Set once state is handed to the next instance; onDestroy then keeps the adapter's files and
     * bitmaps because the next instance reuses them.
     */
    private boolean stateRetained;
    /**
     * True between onSaveInstanceState and the next onPostResume, while fragment dialogs must not
     * be shown.
     */
    boolean savedState;
    private AppSettings settings;
    private IconProvider icons;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Intent extras are read before super.onCreate; artistid defaults to -1 when absent.
        Intent intent = getIntent();
        artistName = intent.getStringExtra("artist");
        artistId = intent.getLongExtra("artistid", -1);
        composer = intent.getBooleanExtra("composer", false);
        fullscreen = intent.getBooleanExtra("fullscreen", false);

        super.onCreate(savedInstanceState);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (fullscreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        settings = AppSettings.getInstance(this, false);
        icons = new IconProvider(this, settings);

        // The theme is applied before setContentView so the inflated layout picks it up.
        icons.applyTheme(this);
        setContentView(R.layout.art_picker);

        ActionBar ab = getSupportActionBar();
        ab.setLogo(composer ? icons.getComposerIcon() : icons.getArtistIcon());
        ab.setTitle(artistName);

        searchText = (EditText) findViewById(R.id.artpickertext);
        // append puts the artist name into the field as the initial query, with the cursor after
        // it.
        searchText.append(artistName);
        searchText.setOnKeyListener(new ArtPickerKeyListener(this));
        // Keeps the soft keyboard hidden on entry even though the search field is present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        findViewById(R.id.artpickersubmit).setOnClickListener(new ArtPickerSearchListener(this));

        prevButton = (Button) findViewById(R.id.navigprev);
        prevButton.setOnClickListener(new ArtPickerPrevListener(this));

        nextButton = (Button) findViewById(R.id.navignext);
        nextButton.setOnClickListener(new ArtPickerNextListener(this));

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
        // Every button found gets the same option listener; updatePageButtons later stores the
        // page number each button stands for in its tag.
        for (int i = 0; i < 9; i += 1) {
            if (pageButtons[i] != null) {
                visibleButtons = i + 1;
                pageButtons[i].setOnClickListener(new ArtPickerOptionListener(this));
            }
        }

        spaceLeft = findViewById(R.id.navigspace1);
        spaceRight = findViewById(R.id.navigspace2);

        gridView = (GridView) findViewById(R.id.artpickergrid);

        // Non-null only when a previous instance returned state from
        // onRetainCustomNonConfigurationInstance during a configuration change.
        ArtPickerRetainedState state = (ArtPickerRetainedState) getLastCustomNonConfigurationInstance();
        if (state == null) {
            adapter = new ArtPickerGridAdapter(getApplication(), this);
            gridView.setAdapter(adapter);
            // Fresh start: a new empty adapter, then a fetch that uses the artist name as the
            // query.
            startArtDownload(artistName);
        } else {
            artFetchCallback = state.artFetchCallback;
            if (artFetchCallback != null) {
                // The old instance dismissed its dialogs in onDestroy, so a task that is still
                // running needs its progress dialog shown again here.
                downloadDialog = ProgressDialog.show(this, "",
                        getString(R.string.dialog_downloading), true);
                artFetchCallback.setPicker(this);
            }
            saveCallback = state.saveCallback;
            if (saveCallback != null) {
                saveDialog = ProgressDialog.show(this, "",
                        getString(R.string.dialog_saving_pic), true, false);
                saveCallback.setPicker(this);
            }
            searchCallback = state.searchCallback;
            if (searchCallback != null) {
                searchCallback.setPicker(this);
            }
            page = state.page;
            // Buttons are rebuilt from the retained page, and the retained adapter is re-pointed
            // at this instance before the grid receives it.
            updatePageButtons();
            adapter = state.adapter;
            adapter.setPicker(this);
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Shows a non-cancelable saving dialog, wraps the chosen item as the LARGE entry of a new
     * ArtSource and saves it under this artist's id and name. The callback is kept in saveCallback
     * so it can be retained across recreation.
     */
    static void saveArt(ActivityArtistArtPicker picker, AlbumArtItem art) {
        picker.saveDialog = ProgressDialog.show(picker, "",
                picker.getString(R.string.dialog_saving_pic), true, false);
        picker.saveCallback = new PickerVisibilityCallback(picker);
        ArtSource set = new ArtSource();
        set.put(ArtworkSize.LARGE, art);
        new ArtSaveTask(picker, picker.artistId, picker.artistName, set,
                picker.saveCallback).execute();
    }

    /**
     * A null adapter means onDestroy already ran, so the result is dropped. A null result shows
     * the error dialog unless instance state has been saved; in that case page stays null and
     * onPostResume shows the dialog later.
     */
    static void onArtFetched(ActivityArtistArtPicker picker, ItemSource result) {
        picker.artFetchCallback = null;
        if (picker.adapter != null) {
            picker.page = result;
            if (picker.downloadDialog != null) {
                picker.downloadDialog.dismiss();
                picker.downloadDialog = null;
            }
            if (result == null) {
                if (!picker.savedState) {
                    picker.showTechError();
                }
            } else {
                picker.showResultCount();
                picker.updatePageButtons();
                picker.updateAdapterItems();
            }
        }
    }

    /**
     * Reuses the existing page object instead of taking a new one, so on success the toast,
     * buttons and grid are refreshed from picker.page; on failure a short error toast is shown.
     */
    static void onPageLoaded(ActivityArtistArtPicker picker, Boolean success) {
        picker.searchCallback = null;
        if (picker.adapter != null) {
            if (success) {
                picker.showResultCount();
                picker.updatePageButtons();
                picker.updateAdapterItems();
            } else {
                Toast.makeText(picker, picker.getResources().getString(R.string.artpicker_error),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    static void hideKeyboard(ActivityArtistArtPicker picker) {
        ((InputMethodManager) picker.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(picker.searchText.getWindowToken(), 0);
    }

    /**
     * Closes the saving dialog and finishes with RESULT_OK in every case; whether the save worked
     * travels only in the success extra.
     */
    static void onArtSaved(ActivityArtistArtPicker picker, Boolean success) {
        picker.saveCallback = null;
        if (picker.saveDialog != null) {
            picker.saveDialog.dismiss();
            picker.saveDialog = null;
        }
        Intent intent = new Intent();
        intent.putExtra("success", success);
        picker.setResult(RESULT_OK, intent);
        picker.finish();
    }

    /**
     * Runs ArtNextPageTask on the current page object, with the outcome reported as a Boolean
     * through searchCallback.
     */
    static void loadPage(ActivityArtistArtPicker picker) {
        picker.searchCallback = new PickerEnabledCallback(picker);
        new ArtNextPageTask(picker.page, picker.searchCallback).execute();
    }

    /**
     * Also called by the key listener for typed queries. Each call replaces artFetchCallback and
     * shows a new progress dialog, and the art source comes from ArtworkDefaults.
     */
    final void startArtDownload(String query) {
        downloadDialog = ProgressDialog.show(this, "", getString(R.string.dialog_downloading), true);
        artFetchCallback = new PickerResultCallback(this);
        new ArtistArtFetchTask(query, ArtworkDefaults.getSource(this),
                artFetchCallback).execute();
    }

    /**
     * Navigation shows only when there is more than one page.
     */
    final void updatePageButtons() {
        // A null page, or one with a single page, hides all navigation.
        if (page != null && page.getPageCount() > 1) {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);

            spaceLeft.setVisibility(View.VISIBLE);
            spaceRight.setVisibility(View.VISIBLE);

            // keep the current page roughly centred among the page buttons
            int p = (visibleButtons + 1) / 2;
            int last = page.getPageCount();
            int current = page.getCurrentPage();
            int firstPage = 1, lastPage;

            if (current <= p) {
                lastPage = last > visibleButtons ? visibleButtons : last;
            } else if (current > last - p) {
                firstPage = last - visibleButtons + 1;
                // Clamp for fewer pages than buttons: 7 pages with current 6 gives firstPage 7 - 9
                // + 1 = -1, raised to 1, so the buttons show 1..7.
                firstPage = firstPage <= 0 ? 1 : firstPage;
                lastPage = last;
            } else {
                firstPage = current - p + 1;
                lastPage = firstPage + visibleButtons - 1;
            }

            int i = 0;
            // Each button's tag holds its page number, and the current page is drawn bold.
            for (int n = firstPage; n <= lastPage; ++i, ++n) {
                pageButtons[i].setText(String.valueOf(n));
                pageButtons[i].setTag(n);
                pageButtons[i].setVisibility(View.VISIBLE);
                if (n == current) {
                    pageButtons[i].setTypeface(null, Typeface.BOLD);
                } else {
                    pageButtons[i].setTypeface(null, Typeface.NORMAL);
                }
            }

            // Buttons past the shown range are hidden, for example the last five when there are
            // only four pages.
            for (; i < visibleButtons; i++) {
                pageButtons[i].setVisibility(View.GONE);
            }

        } else {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);

            spaceLeft.setVisibility(View.GONE);
            spaceRight.setVisibility(View.GONE);

            for (int i = 0; i < visibleButtons; i++) {
                pageButtons[i].setVisibility(View.GONE);
            }
        }
    }

    final void showTechError() {
        // Looks up by tag so repeated failures do not stack several error dialogs.
        ErrorDialog f = (ErrorDialog) getSupportFragmentManager().findFragmentByTag("TechErrorFragment");

        if (f == null) {
            ErrorDialog ef = ErrorDialog.newInstance(icons);
            ef.setCancelable(false);
            ef.show(getSupportFragmentManager(), "TechErrorFragment");
        }
    }

    /**
     * Toasts the number of items on the current page using a plural resource; a page of size 0
     * reports zero without calling getItems.
     */
    final void showResultCount() {
        int count = 0;
        if (page.getSize() > 0) {
            count = page.getItems().size();
        }
        Toast.makeText(this,
                getResources().getQuantityString(R.plurals.Narts, count, count),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Pushes the current page's items into the grid, or null when the page is empty; does nothing
     * once the adapter has been released.
     */
    final void updateAdapterItems() {
        if (adapter != null) {
            if (page.getSize() > 0) {
                adapter.setItems(page.getItems());
            } else {
                adapter.setItems(null);
            }
        }
    }

    /**
     * Deletes each non-null file and ignores any failure or exception; a null array does nothing.
     */
    static void deleteFiles(File[] files) {
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i] != null) {
                    try {
                        files[i].delete();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dialogs are dismissed so the finishing activity does not leak their windows.
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }

        if (saveDialog != null) {
            saveDialog.dismiss();
        }

        // The adapter's temporary files and bitmaps are freed only when no successor instance is
        // taking the adapter over.
        if (adapter != null) {
            if (!stateRetained) {
                deleteFiles(adapter.files);
                Bitmap[] res = adapter.bitmaps;
                if (res != null) {
                    for (int i = 0; i < res.length; i++) {
                        if (res[i] != null) {
                            res[i].recycle();
                        }
                    }
                }
            }
        }

        // Detaching the adapter and clearing picker references keeps the retained adapter and
        // callbacks from holding on to this destroyed instance.
        if (gridView != null) {
            gridView.setAdapter(null);
        }

        if (adapter != null) {
            // A retained adapter is stopped here; the next instance re-attaches it with setPicker.
            if (stateRetained) {
                adapter.stop();
            }
            adapter.setPicker(null);
        }

        if (artFetchCallback != null) {
            artFetchCallback.setPicker(null);
        }

        if (saveCallback != null) {
            saveCallback.setPicker(null);
        }

        if (searchCallback != null) {
            searchCallback.setPicker(null);
        }

        gridView = null;
        adapter = null;
        page = null;

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        savedState = false;
        if (artFetchCallback == null && page == null) {
            showTechError();
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        stateRetained = true;
        return new ArtPickerRetainedState(adapter, page, artFetchCallback, saveCallback,
                searchCallback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        savedState = true;
        super.onSaveInstanceState(outState);
    }
}
