/*
 * Hosts the music library browser: one content fragment in R.id.browsing_content, chosen from
 * launch intent extras, restored state, or the start tab or favorite in AppSettings, plus a
 * sliding side menu of tabs and favorites and a now-playing bar driven by playback broadcasts.
 * Browse requests from fragments arrive through the callback interfaces and either push a filtered
 * fragment onto the back stack, setting backStacked, or hand track id arrays to MusicUtils for
 * playing or queueing. Bar artwork comes from ArtworkCache2 or a SongArtworkTask and is crossfaded
 * between two image views. Static helpers that take the activity as an argument drive the help
 * overlay steps and the bar's show and hide.
 */
package com.music.playerpro.mp3players;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.main.app.AppExitHelper;
import com.music.playerpro.mp3players.album.AlbumListFragment;
import com.music.playerpro.mp3players.album.AlbumListFragment2;
import com.music.playerpro.mp3players.artdialog.AudioEffectsDialog;
import com.music.playerpro.mp3players.artdialog.CreatePlaylistDialog;
import com.music.playerpro.mp3players.artdialog.OnPlaylistChosenListener;
import com.music.playerpro.mp3players.artdialog.SdCardDialog;
import com.music.playerpro.mp3players.artdialog.SkinWarningDialog;
import com.music.playerpro.mp3players.artdialog.SleepTimerDialog;
import com.music.playerpro.mp3players.artdialog.UpdateDialog;
import com.music.playerpro.mp3players.artist.ArtistArtFragment;
import com.music.playerpro.mp3players.artist.ArtistsFragment;
import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkCache2;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;
import com.music.playerpro.mp3players.artwork.ArtworkServiceConnection;
import com.music.playerpro.mp3players.artwork.IntentHandler;
import com.music.playerpro.mp3players.artwork.RefCountedBitmap;
import com.music.playerpro.mp3players.artwork.SongArtworkTask;
import com.music.playerpro.mp3players.browse.FolderBrowserFragment;
import com.music.playerpro.mp3players.composer.ArtistListFragment;
import com.music.playerpro.mp3players.composer.ComposerListFragment;
import com.music.playerpro.mp3players.equalizer.ActivityEqualizer;
import com.music.playerpro.mp3players.favorites.ContentItem;
import com.music.playerpro.mp3players.favorites.FavoritesStore;
import com.music.playerpro.mp3players.genre.GenreFragment;
import com.music.playerpro.mp3players.genre.GenreListFragment;
import com.music.playerpro.mp3players.help.HelpOverlay;
import com.music.playerpro.mp3players.showcase.ActionBarItemPointProvider;
import com.music.playerpro.mp3players.showcase.ActionBarTargetPointProvider;
import com.music.playerpro.mp3players.showcase.HelpTargetShape;
import com.music.playerpro.mp3players.showcase.PointProvider;
import com.music.playerpro.mp3players.showcase.ViewCenterPointProvider;
import com.music.playerpro.mp3players.playlist.PlaylistFragment;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.settings.PlayerProSettingsActivity;
import com.music.playerpro.mp3players.track.TrackBrowseFragment;
import com.music.playerpro.mp3players.track.TrackListFragment;
import com.music.playerpro.mp3players.video.VideoListFragment;
import com.music.playerpro.mp3players.video.VideoPlayerActivity;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;
import com.music.playerpro.mp3players.widget2.LayoutIds;
import com.music.playerpro.mp3players.widget2.LayoutInfo;
import com.music.playerpro.mp3players.widgets.BlurDrawable;
import com.music.playerpro.mp3players.widgets.SlidingMenuHelper;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BrowsingActivity extends SlidingFragmentActivity
        implements IntentHandler, ResultCallback, PlaybackServiceApi,
        TrackUpdateCallback, OnPlaylistChosenListener, ListViewCallback,
        PlaybackListener, FragmentHost, HostProvider, EventTracker {

    private static final String TAG = "BrowsingActivity";

    /**
     * Tab resource id of the latest content, kept static and volatile so getCurrentContentId can
     * read it without an activity reference and from any thread. onCreate sets it to -1 when a
     * start favorite is shown instead of a tab.
     */
    static volatile int currentContentId;

    /**
     * Skin-provided placeholder art, used when no album art is found for the bar background, the
     * help placeholder and the landscape now-playing menu icon.
     */
    Bitmap defaultArtwork;
    private String nowPlayingTitle;
    /**
     * Ids of the list, edit button and other views inside the skin's sliding menu layout, taken
     * from IconProvider.
     */
    private LayoutIds listViewIds;

    SearchView searchView;
    SlidingMenu slidingMenu;
    /**
     * Adapter for the sliding menu list of favorites and tabs; reloadItems is called when the tab
     * set or the genre setting changes.
     */
    SlidingMenuController listAdapter;
    DynamicListView listView;

    LinearLayout controlsLayout;
    View nowPlayingBar;
    private ImageView artworkFront;
    private ImageView artworkBack;
    ImageView nowPlayingBackground;
    TextView titleView;
    TextView artistView;

    ImageButton playPauseButton;
    /**
     * Pixel height of the now-playing bar. Its negation becomes the bottom margin that parks the
     * bar below its slot before it slides in, and 3.5 times it lifts the help buttons above the
     * bar.
     */
    int nowPlayingHeight;
    /**
     * Slide state of the bar: starts at -1. updateNowPlayingVisibility sets it to 1 when a hide is
     * requested while nowPlayingPending is set, and back to -1 on the next show.
     */
    int nowPlayingState;
    boolean isLandscape;
    /**
     * Requested visibility of the bar, compared with its actual visibility by
     * updateNowPlayingVisibility.
     */
    boolean showNowPlaying;
    boolean nowPlayingPending;

    int shortAnimTime;
    int mediumAnimTime;

    /**
     * Ids of the playing track, its album and artist; -1 stands for no value, and a track id of -1
     * makes the help steps treat nothing as playing.
     */
    long nowPlayingTrackId;
    long nowPlayingAlbumId;
    long nowPlayingArtistId;
    /**
     * Passed to every new content fragment through setTrackInfo, together with the now-playing ids
     * and data path.
     */
    int browseMode;
    String nowPlayingArtist;
    String nowPlayingData;
    String trackTitle;
    String trackName;
    boolean pendingFlag;

    boolean showMenu;
    /**
     * True while a pushed detail fragment is on the back stack; the home button then pops the
     * whole stack instead of toggling the menu. Saved and restored across recreation.
     */
    boolean backStacked;
    /**
     * Set when opening a video favorite paused playback, so onResume resumes it once.
     */
    private boolean pausedByVideo;
    /**
     * First-launch and pending-help flags, read once in onCreate. While either is set, onStart
     * shows the help sequence instead of the startup dialogs, then clears both.
     */
    private boolean startupFlag;
    private boolean pendingHelp;

    /**
     * Genre setting seen at the last check; compared when the settings screen returns to decide
     * whether the menu list must reload.
     */
    private boolean lastGenreSetting;
    /**
     * Pending one-time dialogs. onStart shows at most one per start, in the order update, SD card,
     * skin warning, clearing the flag of the one it shows.
     */
    private boolean updatePending;
    boolean skinWarningPending;
    private boolean sdCardWarningPending;

    FragmentManager fragmentManager;
    MediaPlaybackCallback currentFragment;
    private LayoutInfo layoutInfo;
    /**
     * Id of the favorite shown instead of a tab, or -1. contentId holds the shown tab's resource
     * id, or -1 when a favorite is shown. Both are saved in onSaveInstanceState.
     */
    int favoriteId;
    int contentId;
    /**
     * Single-thread pool created in onCreate and shut down in onDestroy.
     */
    ExecutorService executor;
    SlidingMenuHelper sideMenuHelper;
    FavoritesStore contentManager;
    IconProvider iconProvider;
    private AppSettings settings;

    /**
     * Registered in onCreate and unregistered in onDestroy, like quitReceiver; playbackReceiver
     * instead lives from onResume to onPause.
     */
    private final BroadcastReceiver favoritesReceiver = new BrowsingReceiver(this);
    private final ArtworkServiceConnection artworkStore = new ArtworkServiceConnection();

    /**
     * Artwork currently shown in the bar; released in onDestroy.
     */
    private RefCountedBitmap currentArtwork;
    /**
     * Latest art lookup. A new lookup cancels the previous one without interrupting it, and
     * onDestroy cancels it with interruption.
     */
    private SongArtworkTask artworkTask;

    /**
     * Token from MusicUtils.bindToService, handed back to unbindFromService in onDestroy.
     */
    private ContextHolder serviceHandle;
    /**
     * Created while the activity is constructed on the main thread, so every posted runnable runs
     * on the UI thread in posting order; onDestroy removes all that have not run yet.
     */
    final Handler uiHandler = new Handler();

    /**
     * Pixel size for album art lookups; actionBarThumbSize is the size of the landscape
     * now-playing action bar icon.
     */
    int thumbSize;
    private int actionBarThumbSize;

    /**
     * Decide whether the effects menu item exists and, when it does, whether it opens
     * ActivityEqualizer (hasAudioEffects) or AudioEffectsDialog (only hasEqualizer).
     */
    boolean hasAudioEffects = true;
    boolean hasEqualizer;

    HelpOverlay helpOverlay;
    /**
     * When true, the save and clear now-playing items are left out of the options menu.
     */
    boolean hideSaveOptions;

    private final FragmentManager.OnBackStackChangedListener backStackListener = new BackStackChangeListener(this);

    private final ServiceConnection serviceConnection = new PlayerServiceConnection(this);

    private final BroadcastReceiver playbackReceiver = new PlaybackStateReceiver(this);

    /**
     * Not final: choosing Quit unregisters it and sets it to null, so onDestroy skips a second
     * unregister.
     */
    private BroadcastReceiver quitReceiver = new FinishReceiver(this);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        final Intent intent = getIntent();
        // Explicit tab asked for by the launch intent's browser extra, or -1 when the extra is
        // absent or unknown; read before super.onCreate.
        final int primaryContent = tabIdForBrowser(intent.getStringExtra("browser"));
        showMenu = intent.getBooleanExtra("showmenu", true);

        super.onCreate(savedInstanceState);
        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setFormat(PixelFormat.RGBA_8888);

        // Several paths below read MusicUtils.service and check it for null before use.
        serviceHandle = MusicUtils.bindToService(this, serviceConnection);
        final IntentFilter favFilter = new IntentFilter();
        favFilter.addAction("com.music.playerpro.mp3players.favoriteschanged");
        registerReceiver(favoritesReceiver, favFilter);

        final IntentFilter quitFilter = new IntentFilter();
        quitFilter.addAction("com.music.playerpro.mp3players.quit");
        registerReceiver(quitReceiver, quitFilter);

        final Context applicationContext = getApplicationContext();
        settings = AppSettings.getInstance(applicationContext, true);
        iconProvider = new IconProvider(applicationContext, settings);
        contentManager = FavoritesStore.getInstance(applicationContext);

        final Resources resources = getResources();

        // The back-stack listener is attached before any fragment transaction here, so it sees
        // every later change.
        fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(backStackListener);

        layoutInfo = iconProvider.setupLayout(this);

        // Restored state: the framework has already re-added the saved content fragment, so it is
        // only fetched by its key and no new transaction is committed.
        if (savedInstanceState != null) {
            favoriteId = savedInstanceState.getInt("favoriteid");
            contentId = savedInstanceState.getInt("contentid");
            currentContentId = contentId;
            backStacked = savedInstanceState.getBoolean("backstacked");
            currentFragment = (MediaPlaybackCallback) fragmentManager.getFragment(savedInstanceState, "mContent");
            currentFragment.stop();
        }

        // No restored fragment: content is picked from the intent tab first, then the start
        // favorite, then the start tab; with a favorite, contentId becomes -1.
        if (currentFragment == null) {
            contentId = primaryContent;
            if (contentId == -1) {
                favoriteId = settings.getStartFavorite();
                contentId = favoriteId != -1 ? -1 : settings.getStartTab();
                currentContentId = contentId;
            } else {
                favoriteId = -1;
            }
            // createFragment returns null for favorites that play a song or open a video, for a
            // missing favorite item while contentId is -1, and for unknown tab ids; the fallback
            // then clears the start favorite and picks a tab.
            currentFragment = createFragment(contentId, favoriteId, intent);
            if (currentFragment == null) {
                if (favoriteId != -1) {
                    settings.setStartFavorite(-1);
                    favoriteId = -1;
                }
                if (contentId == -1) {
                    contentId = settings.getStartTab();
                    // Example: no start tab and tabs [genretab, albumtab] gives genretab, which is
                    // also saved as the start tab; an empty tab list makes albumtab both the start
                    // tab and the only active tab.
                    if (contentId == -1) {
                        List<Integer> tabs = settings.getTabs();
                        if (tabs.size() > 0) {
                            contentId = tabs.get(0);
                            settings.setStartTab(contentId);
                        } else {
                            contentId = R.id.albumtab;
                            settings.setStartTab(R.id.albumtab);
                            List<Integer> activeTabs = new ArrayList<Integer>();
                            activeTabs.add(contentId);
                            settings.setTabs(activeTabs);
                        }
                    }
                    currentContentId = contentId;
                }
                currentFragment = createFragment(contentId, favoriteId, intent);
            }
            currentFragment.stop();
            fragmentManager.beginTransaction()
                    .replace(R.id.browsing_content, (SherlockFragment) currentFragment)
                    .commit();
        }

        // Reads favoriteId and contentId, so it must run after they are settled above.
        updateLogo();

        getSupportActionBar().setTitle(getString(R.string.loading));

        // A locked orientation decides isLandscape directly; otherwise the current configuration
        // does.
        final String orientation = settings.getOrientation();
        if ("lock_portrait".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isLandscape = false;
        } else if ("lock_landscape".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isLandscape = true;
        } else {
            isLandscape = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }

        lastGenreSetting = settings.getGenreSetting();

        executor = Executors.newFixedThreadPool(1);
        // Flags are read once per creation; onStart clears these copies after showing their dialog
        // or the help.
        startupFlag = settings.isFirstLaunch();
        pendingHelp = settings.isHelpPending();
        updatePending = settings.isUpdatePending();
        settings.setVersionSeen();
        skinWarningPending = !iconProvider.isSkinSupported();
        sdCardWarningPending = settings.isSdCardWarningPending();
        listViewIds = iconProvider.getListViewIds();

        slidingMenu = getSlidingMenu();
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setFadeEnabled(true);
        slidingMenu.closeMenu();
        slidingMenu.setShadowDrawable(R.drawable.slidingshadow);
        slidingMenu.setBehindOffset(50);

        setSlidingActionBarEnabled(false);

        setBehindContentView(iconProvider.getSlidingMenuLayout());
        // The showmenu=false intent extra disables dragging the menu; the home button then
        // finishes the activity instead.
        if (!showMenu) {
            slidingMenu.setSlidingEnabled(false);
        }

        // The search view lives in the action bar's custom view. Its hint is a string resource id
        // supplied by the current fragment's getQueueSize, and every fragment switch below updates
        // it the same way.
        searchView = (SearchView) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_search);
        searchView.setGravity(Gravity.RIGHT);
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryHint(getString(currentFragment.getQueueSize()));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime);
        mediumAnimTime = resources.getInteger(android.R.integer.config_mediumAnimTime);
        thumbSize = resources.getDimensionPixelSize(R.dimen.default_thumb_dimen);
        actionBarThumbSize = resources.getDimensionPixelSize(R.dimen.default_actionbar_thumb_dimen);

        defaultArtwork = iconProvider.createDefaultArtwork();
        nowPlayingTitle = resources.getString(R.string.nowplaying_title);
        nowPlayingHeight = resources.getDimensionPixelSize(R.dimen.nowplaying_height);

        // Bar view ids come from the skin's LayoutInfo, so these lookups depend on the active skin
        // layout.
        nowPlayingBar = findViewById(layoutInfo.nowPlayingBarId);
        nowPlayingBar.setOnTouchListener(new NowPlayingTouchListener(this));

        titleView = (TextView) nowPlayingBar.findViewById(layoutInfo.titleId);
        artistView = (TextView) nowPlayingBar.findViewById(layoutInfo.artistId);
        playPauseButton = (ImageButton) nowPlayingBar.findViewById(layoutInfo.playPauseId);
        controlsLayout = (LinearLayout) nowPlayingBar.findViewById(layoutInfo.controlsId);
        nowPlayingBackground = (ImageView) nowPlayingBar.findViewById(layoutInfo.backgroundId);
        artworkFront = (ImageView) nowPlayingBar.findViewById(layoutInfo.artworkFrontId);
        artworkBack = (ImageView) nowPlayingBar.findViewById(layoutInfo.artworkBackId);

        playPauseButton.setImageDrawable(iconProvider.getPlayPauseDrawable());
        final AnimationDrawable animDrawable = iconProvider.getPlayPauseAnimation();
        // Alpha 50 of 255 dims the press animation handed to the play/pause touch listener.
        animDrawable.setAlpha(50);
        playPauseButton.setOnTouchListener(new PlayPauseTouchListener(this, animDrawable));

        // Initial bar state: requested visible, slide state -1. In landscape the bar is hidden and
        // onCreateOptionsMenu adds a now-playing action bar item instead.
        showNowPlaying = true;
        nowPlayingState = -1;

        if (isLandscape) {
            nowPlayingBar.setVisibility(View.GONE);
        }

        // Snapshot of the ids and helpers for the menu adapter; later changes to favoriteId or
        // contentId are not seen by it, and onNewIntent calls selectItemById to move the
        // selection.
        final AppSettings settingsLocal = settings;
        final FavoritesStore favoritesLocal = contentManager;
        final IconProvider iconLocal = iconProvider;
        final LayoutIds layoutLocal = listViewIds;
        final int favoriteLocal = favoriteId;
        final int contentLocal = contentId;
        final SlidingMenuAdapter adapterState = new SlidingMenuAdapter(applicationContext, settingsLocal, favoritesLocal, iconLocal, layoutLocal, favoriteLocal, contentLocal);
        listAdapter = new SlidingMenuController(adapterState, applicationContext, new DismissHandler(adapterState));
        // The list is found inside the sliding menu's behind view, so setBehindContentView above
        // must come first.
        listView = (DynamicListView) slidingMenu.findViewById(listViewIds.listId);

        listView.setDividerHeight(0);
        listAdapter.setListView(listView);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new ListItemClickListener(this));

        // findViewById returns null when the skin layout has no edit button, and the wiring is
        // skipped then.
        final ImageButton editButton = (ImageButton) slidingMenu.findViewById(listViewIds.editButtonId);
        if (editButton != null) {
            editButton.setOnClickListener(new ToggleSelectionClickListener(this));
        }

        sideMenuHelper = new SlidingMenuHelper(this, iconProvider, slidingMenu);

        slidingMenu.setOnOpenedListener(new MenuClosedListener(this));
        slidingMenu.setOnClosedListener(new MenuOpenedListener(this, editButton));
        slidingMenu.setOnSlideListener(new MenuSlideListener(this));
    }

    /**
     * Builds the content fragment for a favorite or a tab. A favorite id other than -1 wins over
     * type when its item exists: type -4 starts playback of that one id and -6 opens it in
     * VideoPlayerActivity, both returning null, while other types yield a favorite track list.
     * Otherwise type selects a tab, with view-mode settings choosing grid or list classes; intent
     * extras fill the folder, search and song tabs when intent is not null. Unknown types return
     * null.
     */
    private MediaPlaybackCallback createFragment(final int type, final int favoriteId, final Intent intent) {
        MediaPlaybackCallback res = null;
        if (favoriteId != -1) {
            final ContentItem item = contentManager.getItem(favoriteId);
            if (item != null) {
                if (item.getType() == -4) {
                    MusicUtils.playAll(this, new long[] {item.getContentId()}, 0);
                    return null;
                } else if (item.getType() == -6) {
                    final long id = item.getContentId();
                    // Playback is paused only when the service is bound and playing; pausedByVideo
                    // records that so onResume resumes it. An exception from the service counts as
                    // not paused.
                    final PlaybackService player = MusicUtils.service;
                    if (player != null) {
                        try {
                            if (player.isPlaying()) {
                                pausedByVideo = true;
                                player.pause();
                            } else {
                                pausedByVideo = false;
                            }
                        } catch (Exception ex) {
                            pausedByVideo = false;
                        }
                    }
                    final Intent intentPlayer = new Intent();
                    intentPlayer.setClass(this, VideoPlayerActivity.class);
                    // Video content Uri built by appending the favorite's content id to the
                    // external video collection.
                    intentPlayer.setData(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id));
                    this.startActivity(intentPlayer);
                    return null;
                } else {
                    return TrackListFragment.newFavoriteInstance(favoriteId);
                }
            }
        }
        switch (type) {
            case R.id.albumtab:
                if ("albumgrid".equals(settings.getAlbumViewMode()))
                    res = AlbumListFragment2.newEmptyInstance();
                else
                    res = AlbumListFragment.newEmptyInstance();
                break;

            case R.id.artisttab:
                if ("artistgrid".equals(settings.getArtistViewMode()))
                    res = ArtistsFragment.newInstance();
                else
                    res = ArtistArtFragment.newEmptyInstance();
                break;

            case R.id.composertab:
                if ("composergrid".equals(settings.getComposerViewMode()))
                    res = ArtistListFragment.newInstance();
                else
                    res = ComposerListFragment.newInstance();
                break;

            case R.id.genretab:
                if ("genregrid".equals(settings.getGenreViewMode()))
                    res = GenreFragment.newInstance();
                else
                    res = GenreListFragment.newInstance();
                break;

            case R.id.foldertab:
                res = FolderBrowserFragment.newInstance(intent != null ? intent.getStringExtra("selectedfolder") : null);
                break;

            case R.id.searchtab:
                res = TrackBrowseFragment.newInstance(intent != null ? intent.getStringExtra("filter") : null);
                break;

            case R.id.songtab:
                // Without an intent the song tab gets every filter null and playlist id 0.
                if (intent != null)
                    res = TrackListFragment.newInstance(intent.getStringExtra("album"),
                        intent.getStringExtra("artist"),
                        intent.getStringExtra("artistname"),
                        intent.getStringExtra("composername"), intent.getLongExtra("playlist", 0),
                        intent.getStringExtra("playlistname"), intent.getStringExtra("genre"),
                        intent.getStringExtra("genrename"), true);
                else
                    res = TrackListFragment.newInstance(null, null, null, null, 0, null, null, null, true);
                break;

            case R.id.playlisttab:
                res = PlaylistFragment.newInstance();
                break;

            case R.id.videotab:
                res = VideoListFragment.newInstance();
                break;
        }
        return res;
    }

    /**
     * Shows artwork in the bar's two stacked image views. The bar's tag holds the RefCountedBitmap
     * on screen, and passing that same object again does nothing. A bitmap with identical pixels
     * replaces the drawable in place and releases the old tag at once; anything else goes into the
     * hidden view at alpha 0 and is handed with the old tag to ArtworkCrossfadeRunnable after
     * mediumAnimTime.
     */
    private void updateArtwork(final RefCountedBitmap artwork) {
        final RefCountedBitmap tag = (RefCountedBitmap) nowPlayingBar.getTag();
        if (tag != artwork) {
            nowPlayingBar.setTag(artwork);
            Drawable drawable;
            Bitmap bmp = artwork.acquire();
            // The missing-art marker and a null bitmap both show the skin's default art.
            if (bmp == ArtworkDefaults.DEFAULT_ART)
                bmp = iconProvider.createDefaultArtwork();
            if (bmp == null)
                bmp = iconProvider.createDefaultArtwork();
            drawable = new BitmapDrawable(getResources(), bmp);
            // The && is evaluated before the ?:, so the pixel comparison runs only when there is
            // an old bitmap and sameAs exists (API 12 and up); otherwise the result is false and
            // the crossfade branch runs.
            final Bitmap currBitmap = tag != null ? tag.peek() : null;
            if (currBitmap != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ?
                    currBitmap.sameAs(bmp) : false) {
                if (artworkFront.getVisibility() == View.VISIBLE)
                    artworkFront.setImageDrawable(drawable);
                else
                    artworkBack.setImageDrawable(drawable);
                if (tag != null)
                    tag.release2();
            } else {
                final ImageView front;
                final ImageView back;
                // Whichever view is GONE becomes the new front. Example: with artworkBack GONE,
                // artworkBack receives the new image and fades in over artworkFront.
                if (artworkBack.getVisibility() == View.GONE) {
                    back = artworkFront;
                    front = artworkBack;
                } else {
                    back = artworkBack;
                    front = artworkFront;
                }
                front.setImageDrawable(drawable);
                front.setAlpha(0f);
                front.setVisibility(View.VISIBLE);
                nowPlayingBar.postDelayed(new ArtworkCrossfadeRunnable(this, front, back, tag), mediumAnimTime);
            }
        }
    }

    /**
     * Help step for the sliding menu: points at the action bar home icon, puts Next in the
     * bottom-right corner and Close 96dp left of it, shows the overlay, then wires the next and
     * close listeners.
     */
    private void showSlidingHelp(final HelpOverlay helpOverlay) {
        helpOverlay.setTarget(new ActionBarTargetPointProvider(this, HelpTargetShape.HOME));
        helpOverlay.setTitle(getString(R.string.help_sliding_title));
        helpOverlay.setText(getString(R.string.help_sliding_content));
        helpOverlay.setNextButtonParams(createBottomRightParams());
        helpOverlay.setCloseButtonParams(createBottomMarginParams());
        helpOverlay.setButtonText(getString(R.string.help_next));
        helpOverlay.setImage(R.drawable.help_sliding);
        helpOverlay.show();
        helpOverlay.setNextAction(new SelectItemClickListener(this, helpOverlay));
        helpOverlay.setCloseAction(new DelayedClickListener(this, helpOverlay));
    }

    /**
     * Maps the browser extra to a tab id; for example "folder" gives R.id.foldertab, while null or
     * any other value gives -1, which callers treat as no explicit tab.
     */
    private static int tabIdForBrowser(String browser) {
        int tabId = -1;
        if ("tracklist".equals(browser))
            tabId = R.id.songtab;
        else if ("folder".equals(browser))
            tabId = R.id.foldertab;
        else if ("search".equals(browser))
            tabId = R.id.searchtab;
        else if ("video".equals(browser))
            tabId = R.id.videotab;
        return tabId;
    }

    /**
     * Replaces the content with a fresh fragment for tabId, keeping favoriteId. The whole back
     * stack is popped first, bottom entry included, so pushed detail fragments are dropped and
     * backStacked is reset to match.
     */
    private void switchToTab(final int tabId) {
        currentFragment = createFragment(tabId, favoriteId, null);
        currentFragment.stop();
        currentFragment.setTrackInfo(browseMode, nowPlayingTrackId, nowPlayingAlbumId, nowPlayingArtistId, nowPlayingData);
        backStacked = false;
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .replace(R.id.browsing_content, (SherlockFragment) currentFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
    }

    public static int getCurrentContentId() {
        return currentContentId;
    }

    @Override
    public void onBackPressed() {
        // An open search view is cleared and collapsed first. Otherwise a true result from the
        // fragment's isPlaying consumes the press, and any other case calls AppExitHelper.jExit;
        // super.onBackPressed is called on no path.
        if (!searchView.isIconified()) {
            searchView.setQuery(null, false);
            searchView.setIconified(true);
        } else if (currentFragment.isPlaying())
            ;
        else
            AppExitHelper.jExit(this);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards configuration changes to the sliding menu helper after the framework has
        // handled them.
        sideMenuHelper.onConfigurationChanged();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 24, the settings screen started from menu item 24, is handled, and
        // only on RESULT_OK. If the icon provider needs a restart the activity relaunches itself;
        // otherwise it rebuilds a start tab whose view mode changed and reloads the menu list when
        // tabs or the genre setting changed.
        switch (requestCode) {
            case 24:
                if (resultCode == RESULT_OK) {
                    final boolean iconRefreshNeeded = iconProvider.needsRestart();
                    if (iconRefreshNeeded) {
                        final Intent originalIntent = getIntent();
                        final Intent intent = new Intent(this, BrowsingActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                        // Only these extras are copied; any other extra on the original intent is
                        // absent in the new instance.
                        intent.putExtra("browser", originalIntent.getStringExtra("browser"));
                        intent.putExtra("showmenu", originalIntent.getBooleanExtra("showmenu", true));
                        intent.putExtra("album", originalIntent.getStringExtra("album"));
                        intent.putExtra("artist", originalIntent.getStringExtra("artist"));
                        intent.putExtra("artistname", originalIntent.getStringExtra("artistname"));
                        intent.putExtra("composername", originalIntent.getStringExtra("composername"));
                        intent.putExtra("playlist", originalIntent.getLongExtra("playlist", 0));
                        intent.putExtra("playlistname", originalIntent.getStringExtra("playlistname"));
                        intent.putExtra("genre", originalIntent.getStringExtra("genre"));
                        intent.putExtra("genrename", originalIntent.getStringExtra("genrename"));
                        intent.putExtra("filter", originalIntent.getStringExtra("filter"));
                        intent.putExtra("selectedfolder", originalIntent.getStringExtra("selectedfolder"));

                        // overridePendingTransition(0, 0) after both finish and startActivity
                        // suppresses the exit and enter animations.
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    } else {
                        // The view-mode check applies only when a tab, not a favorite, is shown
                        // and that tab is the start tab.
                        if (favoriteId == -1) {
                            int tabId = settings.getStartTab();
                            if (tabId == contentId) {
                                String mode;
                                // recreate the tab when its view mode no longer matches the shown fragment
                                switch (tabId) {
                                    case R.id.albumtab:
                                        mode = settings.getAlbumViewMode();
                                        // Example: album mode changed to albumgrid while
                                        // AlbumListFragment is shown, so switchToTab builds
                                        // AlbumListFragment2 instead.
                                        if ("albumgrid".equals(mode)) {
                                            if (!(currentFragment instanceof AlbumListFragment2))
                                                switchToTab(tabId);
                                        } else if ("albumlist".equals(mode)) {
                                            if (!(currentFragment instanceof AlbumListFragment))
                                                switchToTab(tabId);
                                        }
                                        break;

                                    case R.id.artisttab:
                                        mode = settings.getArtistViewMode();
                                        if ("artistgrid".equals(mode)) {
                                            if (!(currentFragment instanceof ArtistsFragment))
                                                switchToTab(tabId);
                                        } else if ("artistlist".equals(mode) || "artistalbum".equals(mode)) {
                                            if (!(currentFragment instanceof ArtistArtFragment))
                                                switchToTab(tabId);
                                        }
                                        break;

                                    case R.id.composertab:
                                        mode = settings.getComposerViewMode();
                                        if ("composergrid".equals(mode)) {
                                            if (!(currentFragment instanceof ArtistListFragment))
                                                switchToTab(tabId);
                                        } else if ("composerlist".equals(mode)) {
                                            if (!(currentFragment instanceof ComposerListFragment))
                                                switchToTab(tabId);
                                        }
                                        break;

                                    case R.id.genretab:
                                        mode = settings.getGenreViewMode();
                                        if ("genregrid".equals(mode)) {
                                            if (!(currentFragment instanceof GenreFragment))
                                                switchToTab(tabId);
                                        } else if ("genrelist".equals(mode) ||
                                                "genrealbum".equals(mode) ||
                                                "genreartist".equals(mode)) {
                                            if (!(currentFragment instanceof GenreListFragment))
                                                switchToTab(tabId);
                                        }
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }
                        boolean updateListAdapter = false;
                        // The settings result may carry change_tabs=true when the tab set was
                        // edited; a genre setting change also forces a reload.
                        if (data != null && data.getBooleanExtra("change_tabs", false)) {
                            updateListAdapter = true;
                        }
                        boolean currentGenreSetting = lastGenreSetting;
                        // lastGenreSetting is updated here before the comparison, so the next
                        // result compares against this value.
                        lastGenreSetting = settings.getGenreSetting();
                        if (currentGenreSetting != lastGenreSetting) {
                            updateListAdapter = true;
                        }
                        if (updateListAdapter) {
                            listAdapter.reloadItems();
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        final int contentId = tabIdForBrowser(intent.getStringExtra("browser"));
        if (contentId != -1) {
            if (contentId == this.contentId) {
                currentFragment.setPlaylistName(intent.getStringExtra("filter"));
            } else {
                final MediaPlaybackCallback frag = createFragment(contentId, -1, intent);
                if (frag != null) {
                    this.contentId = contentId;
                    currentContentId = this.contentId;
                    favoriteId = -1;
                    listAdapter.selectItemById(contentId);
                    currentFragment = frag;
                    currentFragment.setTrackInfo(browseMode, nowPlayingTrackId, nowPlayingAlbumId, nowPlayingArtistId, nowPlayingData);
                    currentFragment.stop();
                    backStacked = false;
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    fragmentManager.beginTransaction()
                            .replace(R.id.browsing_content, (SherlockFragment) currentFragment)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .commit();
                    // Posted rather than run, so it executes after this callback returns.
                    uiHandler.post(new DeferredRefreshRunnable(this));
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        final Context context = this;

        // In landscape a now-playing thumbnail item appears only when the service reports a
        // non-empty queue. Example: a queue of 5 with no album art uses defaultArtwork; a queue of
        // 0, an unbound service or an exception adds no item.
        if (isLandscape) {
            final PlaybackService player = MusicUtils.service;
            int count = 0;
            Bitmap nowPlayingArtwork = null;
            if (player != null) {
                try {
                    count = player.getQueueSize();
                    if (count > 0) {
                        nowPlayingArtwork = ArtworkCache.getAlbumArt(context, player.getAlbumId(), thumbSize, thumbSize).bitmap;
                    }
                } catch (final Exception ex) {
                    Log.e(TAG, "Failed to get queue length: ", ex);
                }
            }
            if (nowPlayingArtwork == null && count > 0) {
                nowPlayingArtwork = defaultArtwork;
            }
            if (nowPlayingArtwork != null) {
                final Drawable drawable = MusicUtils.createThumbnailDrawable(nowPlayingArtwork, actionBarThumbSize);
                menu.add(1, 69, 101, nowPlayingTitle).setIcon(drawable).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }

        // The effects item appears when either effect option is available.
        if (hasAudioEffects || hasEqualizer)
            menu.add(3, 48, 302, R.string.effectspanel).setIcon(iconProvider.getEffectsIcon(false)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        menu.add(3, 24, 303, R.string.settings).setIcon(iconProvider.getSettingsIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        if (!hideSaveOptions) {
            menu.add(3, 53, 305, R.string.save_now_playing).setIcon(iconProvider.getSaveIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            menu.add(3, 54, 306, R.string.clear_now_playing).setIcon(iconProvider.getClearIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }

        menu.add(3, 8, 307, R.string.party_shuffle).setIcon(iconProvider.getPartyShuffleIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(3, 50, 308, R.string.sleep_timer_title).setIcon(iconProvider.getSleepTimerIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(3, 44, 309, R.string.quit).setIcon(iconProvider.getQuitIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        return true;
    }

    @Override
    public void onDestroy() {
        // Teardown mirrors onCreate: unbind the playback service, drop posted runnables so none
        // runs after destruction, unbind the artwork connection, stop the executor, release the
        // shown artwork, cancel a running art task, then unregister receivers.
        MusicUtils.unbindFromService(serviceHandle);
        uiHandler.removeCallbacksAndMessages(null);
        artworkStore.unbind(this);
        executor.shutdown();
        if (currentArtwork != null) {
            currentArtwork.release2();
        }
        if (artworkTask != null) {
            artworkTask.cancel(true);
        }
        unregisterReceiver(favoritesReceiver);
        // quitReceiver is null once Quit has already unregistered it.
        if (quitReceiver != null)
            unregisterReceiver(quitReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;
        // Dispatches by item id. Handled ids return true; unmatched ids go to the superclass,
        // whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes the activity when the menu is disabled, pops the whole back stack
                // when a detail fragment is pushed, and otherwise toggles the sliding menu.
                if (!showMenu) {
                    finish();
                } else if (backStacked) {
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    toggle();
                }
                break;

            case 69:
                startActivity(new Intent(this, MediaPlaybackActivity.class));
                break;

            case 8:
                MusicUtils.togglePartyShuffle();
                break;

            case 53: {
                final CreatePlaylistDialog dlg = CreatePlaylistDialog.newInstance(iconProvider);
                this.getSupportFragmentManager().beginTransaction().add(dlg, "CreatePlaylistFragment").commit();
                break;
            }

            case 44:
                // Unregistered and nulled before MusicUtils.quit, so onDestroy skips it later.
                unregisterReceiver(quitReceiver);
                quitReceiver = null;
                MusicUtils.quit(this);
                finish();
                break;

            case 24: {
                final Intent intent = new Intent();
                intent.setClass(this, PlayerProSettingsActivity.class);
                // Request code 24 is what onActivityResult checks when settings returns.
                this.startActivityForResult(intent, 24);
                break;
            }

            case 48: {
                // hasAudioEffects takes priority; the dialog is used only when it is false and
                // hasEqualizer is true.
                if (hasAudioEffects) {
                    final Intent intent = new Intent();
                    intent.setClass(this, ActivityEqualizer.class);
                    this.startActivity(intent);
                } else {
                    if (hasEqualizer) {
                        final AudioEffectsDialog dlg = AudioEffectsDialog.newInstance(iconProvider);
                        dlg.show(fragmentManager, "AudioEffectsFragment");
                    }
                }
                break;
            }
            case 54:
                MusicUtils.clearQueue();
                break;

            case 50:
                final SleepTimerDialog dlg = SleepTimerDialog.newInstance(iconProvider);
                dlg.show(fragmentManager, "SleepTimerFragment");
                break;

            case 37:
                onSearchRequested();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // MusicUtils updates the items before each display, using the skin's icons.
        MusicUtils.updateMenu(menu, iconProvider);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        // Unregisters the receiver registered in onResume; an IllegalArgumentException, thrown
        // when it is not registered, is logged and ignored so pausing continues.
        final BroadcastReceiver receiver = playbackReceiver;
        try {
            unregisterReceiver(receiver);
        } catch (final IllegalArgumentException e) {
            Log.e(TAG, "Failed to unregister receiver, most probably a bug in Android: ", e);
        }
        super.onPause();
    }

    @Override
    public void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        sideMenuHelper.onPostCreate();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Playback broadcasts are received only while resumed.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.music.playerpro.mp3players.playbackcomplete");
        filter.addAction("com.music.playerpro.mp3players.playstatechanged");
        filter.addAction("com.music.playerpro.mp3players.metachanged");
        filter.addAction("com.music.playerpro.mp3players.queuechanged");
        registerReceiver(playbackReceiver, filter);
        // Called directly with null context and intent so the bar catches up on changes made while
        // paused; its onReceive must therefore accept both nulls.
        playbackReceiver.onReceive(null, null);

        settings.setStartupScreen("startup_screen_last_library");
        final PlaybackService player = MusicUtils.service;
        // Resumes playback paused for a video favorite. The flag is cleared even if resume throws,
        // so it is tried only once.
        if (player != null && pausedByVideo) {
            try {
                player.resume();
                pausedByVideo = false;
            } catch (Exception ex) {
                pausedByVideo = false;
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Keys match the reads in onCreate; the content fragment is stored under mContent so the
        // restored instance can fetch it without committing a new transaction.
        savedInstanceState.putInt("contentid", contentId);
        savedInstanceState.putInt("favoriteid", favoriteId);
        savedInstanceState.putBoolean("backstacked", backStacked);
        fragmentManager.putFragment(savedInstanceState, "mContent", (SherlockFragment) currentFragment);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows one pending startup dialog per start, or the help sequence instead. With help
        // pending or a first launch, HelpDialogRunnable gets update true only for pending help on
        // a non-first launch, and the help, first-launch and update flags are cleared, while SD
        // card and skin warnings stay pending for a later start. Example: first launch with help
        // pending posts update=false.
        if (!pendingHelp && !startupFlag) {
            if (updatePending) {
                updatePending = false;
                final UpdateDialog dlg = UpdateDialog.newInstance(iconProvider);
                dlg.show(fragmentManager, "PPOUpdateFragment");
            } else if (sdCardWarningPending) {
                sdCardWarningPending = false;
                final SdCardDialog sdCardDialog = SdCardDialog.newInstance(iconProvider);
                sdCardDialog.show(fragmentManager, "PPOSDCardFragment");
            } else if (skinWarningPending) {
                skinWarningPending = false;
                final SkinWarningDialog skinWarningDialog = SkinWarningDialog.newInstance(iconProvider);
                skinWarningDialog.show(fragmentManager, "PPOSkinWarningFragment");
            }
        } else {
            final boolean update = pendingHelp && !startupFlag;
            uiHandler.post(new HelpDialogRunnable(this, update));
            pendingHelp = false;
            startupFlag = false;
            updatePending = false;
        }
    }

    @Override
    public final IconProvider getWidgetHost() {
        return iconProvider;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final boolean updateNowPlayingBar() {
        // Groups as (track id set and title present) or track name or artist or album id set, so a
        // known album id alone is enough to fill the bar.
        if (nowPlayingTrackId != -1 && trackTitle != null
                || trackName != null
                || nowPlayingArtist != null
                || nowPlayingAlbumId != -1) {
            titleView.setText(trackTitle != null ? trackTitle : trackName);
            artistView.setText(MusicUtils.getArtistDisplayName(this, nowPlayingArtist));
            playPauseButton.setSelected(!MediaPlaybackService.playing);
            // Album art at thumbSize feeds the blurred, darkened background; defaultArtwork covers
            // a missing image.
            Bitmap bmp = ArtworkCache.getAlbumArt(this, nowPlayingAlbumId, thumbSize, thumbSize).bitmap;
            if (bmp == null) {
                bmp = defaultArtwork;
            }
            final BlurDrawable drawable = new BlurDrawable(bmp);
            drawable.enableBlur();
            drawable.enableDarken();
            drawable.setBlurRadius(10.0f);
            nowPlayingBackground.setImageDrawable(drawable);
            // A cache hit updates the view directly. A miss cancels the previous task without
            // interrupting it and starts a SongArtworkTask, passing this activity as its last
            // argument.
            final RefCountedBitmap currentBmp = ArtworkCache2.get(nowPlayingTrackId);
            if (currentBmp != null) {
                updateArtwork(currentBmp);
                currentArtwork = currentBmp;
            } else {
                if (artworkTask != null) {
                    artworkTask.cancel(false);
                }
                artworkTask = new SongArtworkTask(getApplicationContext(), nowPlayingAlbumId, nowPlayingArtistId, nowPlayingArtist, nowPlayingData, settings.getArtworkOptions(), this);
                // Below Honeycomb plain execute is used, as executeOnExecutor does not exist
                // there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    artworkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    artworkTask.execute();
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets the action bar logo to the icon of what is shown: the favorite's content type when
     * favoriteId is set, else the tab id. An unknown type or id logs an error and leaves the logo
     * unchanged. Example: a favorite of type -5 gets the folder icon.
     */
    final void updateLogo() {
        final Drawable icon;
        if (favoriteId != -1) {
            final ContentItem item = contentManager.getItem(favoriteId);
            switch (item.getType()) {
                case -1:
                    icon = iconProvider.getAlbumIcon();
                    break;
                case -2:
                    icon = iconProvider.getArtistIcon();
                    break;
                case -8:
                    icon = iconProvider.getComposerIcon();
                    break;
                case -5:
                    icon = iconProvider.getFolderIcon();
                    break;
                case -3:
                    icon = iconProvider.getGenreIcon();
                    break;
                case -7:
                    icon = iconProvider.getPlaylistIcon();
                    break;
                default:
                    Log.e(TAG, "Unknown content type: " + item.getType());
                    return;
            }
        } else {
            switch (contentId) {
                case R.id.albumtab:
                    icon = iconProvider.getAlbumIcon();
                    break;
                case R.id.artisttab:
                    icon = iconProvider.getArtistIcon();
                    break;
                case R.id.composertab:
                    icon = iconProvider.getComposerIcon();
                    break;
                case R.id.foldertab:
                    icon = iconProvider.getFolderIcon();
                    break;
                case R.id.genretab:
                    icon = iconProvider.getGenreIcon();
                    break;
                case R.id.playlisttab:
                    icon = iconProvider.getPlaylistIcon();
                    break;
                case R.id.searchtab:
                    icon = iconProvider.getSearchIcon();
                    break;
                case R.id.songtab:
                    icon = iconProvider.getSongIcon();
                    break;
                case R.id.videotab:
                    icon = iconProvider.getVideoIcon();
                    break;
                default:
                    Log.e(TAG, "Unknown content id: " + contentId);
                    return;
            }
        }
        getSupportActionBar().setLogo(icon);
    }

    @Override
    public final void recordCounter(final String action, final long nativeCookie) {
        // These callbacks post their work as runnables on uiHandler, so they may be called from
        // any thread and return before the work runs.
        uiHandler.post(new PlayByStringRunnable(this, action, nativeCookie));
    }

    @Override
    public final void recordTiming(final String action, final long nativeCookie) {
        uiHandler.post(new PlayByIdRunnable(this, action, nativeCookie));
    }

    @Override
    public final void recordEvent(final String playlistName, final long playlistId) {
        // Pushes a track list for the given playlist name and id onto the back stack with slide
        // animations; backStacked lets the home button pop it. The browse branches below repeat
        // this order: build, update the search hint, stop, pass now-playing info, replace with
        // addToBackStack.
        backStacked = true;
        final MediaPlaybackCallback fragment = currentFragment = TrackListFragment.newInstance(null, null, null, null, playlistId, playlistName, null, null, false);
        searchView.setQueryHint(getString(currentFragment.getQueueSize()));
        currentFragment.stop();
        currentFragment.setTrackInfo(browseMode, nowPlayingTrackId, nowPlayingAlbumId, nowPlayingArtistId, nowPlayingData);
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.browsing_content, (SherlockFragment) fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public final void recordLabeledEvent(String action, String label, long value) {
        uiHandler.post(new PlayByNameRunnable(this, action, label, value));
    }

    @Override
    public final void playTrack(String fragmentName, long albumId, String artistId, String artistName, String genreId, String genreName) {
        // Acts on one album, optionally narrowed by artist and genre: browse_tracks pushes its
        // track list, while enqueue, play_next and play fetch its track ids, filtered by the
        // library filter when enabled, and pass them to MusicUtils. Any other name does nothing.
        final String libraryFilter = settings.isLibraryFilterEnabled() ? settings.getLibraryFilter() : null;

        if ("browse_tracks".equals(fragmentName)) {
            backStacked = true;
            // The album id is passed as its decimal string.
            final MediaPlaybackCallback frag = currentFragment = TrackListFragment.newInstance(String.valueOf(albumId), artistId, artistName, null, 0, null, genreId, genreName, false);
            searchView.setQueryHint(getString(currentFragment.getQueueSize()));
            currentFragment.stop();
            currentFragment.setTrackInfo(browseMode, nowPlayingTrackId, nowPlayingAlbumId, nowPlayingArtistId, nowPlayingData);
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                    .replace(R.id.browsing_content, (SherlockFragment) frag)
                    .addToBackStack(null)
                    .commit();
        } else if ("enqueue".equals(fragmentName)) {
            final long trackIds[] = MusicUtils.getTracksForAlbum(this, albumId, genreId, artistId, libraryFilter);
            MusicUtils.enqueue(this, trackIds);
        } else if ("play_next".equals(fragmentName)) {
            final long trackIds[] = MusicUtils.getTracksForAlbum(this, albumId, genreId, artistId, libraryFilter);
            // play_next differs from enqueue only by the extra argument 1.
            MusicUtils.enqueue(this, trackIds, 1);
        } else if ("play".equals(fragmentName)) {
            final long trackIds[] = MusicUtils.getTracksForAlbum(this, albumId, genreId, artistId, libraryFilter);
            // playAll receives the ids with start index 0.
            MusicUtils.playAll(this, trackIds, 0);
        }

    }

    @Override
    public final void updateTrackInfo(String fragmentName, long artistId, String artistName, String genreId, String genreName, boolean browseTracks) {
        // Same actions for an artist, optionally within a genre. browseTracks true forces the
        // track list whatever fragmentName is; browse_albums pushes the grid or list album
        // fragment per the album view mode.
        final String libraryFilter = settings.isLibraryFilterEnabled() ? settings.getLibraryFilter() : null;

        if ("browse_tracks".equals(fragmentName) || browseTracks) {
            backStacked = true;
            currentFragment = TrackListFragment.newInstance(null, String.valueOf(artistId), artistName, null, 0, null, genreId, genreName, false);
            searchView.setQueryHint(getString(currentFragment.getQueueSize()));
            currentFragment.stop();
            currentFragment.setTrackInfo(browseMode, nowPlayingTrackId, nowPlayingAlbumId, nowPlayingArtistId, nowPlayingData);
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                    .replace(R.id.browsing_content, (SherlockFragment) currentFragment)
                    .addToBackStack(null)
                    .commit();
        } else if ("browse_albums".equals(fragmentName)) {
            backStacked = true;
            currentFragment = ("albumgrid".equals(settings.getAlbumViewMode())) ? AlbumListFragment2.newInstance(String.valueOf(artistId), artistName, genreId, genreName) : AlbumListFragment.newInstance(String.valueOf(artistId), artistName, genreId, genreName);
            searchView.setQueryHint(getString(currentFragment.getQueueSize()));
            currentFragment.stop();
            currentFragment.setTrackInfo(browseMode, nowPlayingTrackId, nowPlayingAlbumId, nowPlayingArtistId, nowPlayingData);
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                    .replace(R.id.browsing_content, (SherlockFragment) currentFragment)
                    .addToBackStack(null)
                    .commit();
        } else if ("play_next".equals(fragmentName)) {
            // A non-null genreId must parse as a long; tracks then come from the artist-and-genre
            // query instead of the artist query.
            final long trackIds[] = genreId != null ? MusicUtils.getTracksForArtistAndGenre(this, artistId, Long.parseLong(genreId), libraryFilter) : MusicUtils.getTracksForArtist(this, artistId, libraryFilter);
            MusicUtils.enqueue(this, trackIds, 1);
        } else if ("enqueue".equals(fragmentName)) {
            final long trackIds[] = genreId != null ? MusicUtils.getTracksForArtistAndGenre(this, artistId, Long.parseLong(genreId), libraryFilter) : MusicUtils.getTracksForArtist(this, artistId, libraryFilter);
            MusicUtils.enqueue(this, trackIds);
        } else if ("play".equals(fragmentName)) {
            final long trackIds[] = genreId != null ? MusicUtils.getTracksForArtistAndGenre(this, artistId, Long.parseLong(genreId), libraryFilter) : MusicUtils.getTracksForArtist(this, artistId, libraryFilter);
            MusicUtils.playAll(this, trackIds, 0);
        }
    }

    @Override
    public final void onTrackSelected(final long trackId) {
        uiHandler.post(new PlayArtistIdRunnable(this, trackId));
    }

    @Override
    public final void onArtistAction(String fragmentName, long genreId, String genreName, boolean updateTitle) {
        // Same actions for a genre id. updateTitle true forces the genre track list; browse_albums
        // and browse_artists push fragments filtered to the genre, with the view modes read here
        // choosing grid or list.
        String fragmentAlbumGrid = settings.getAlbumViewMode();
        String fragmentArtistGrid = settings.getArtistViewMode();
        final String libraryFilter = settings.isLibraryFilterEnabled() ? settings.getLibraryFilter() : null;

        if ("browse_tracks".equals(fragmentName) || updateTitle == true) {
            backStacked = true;
            currentFragment = TrackListFragment.newInstance(null, null, null, null, 0, null, String.valueOf(genreId), genreName, false);
            searchView.setQueryHint(getString(currentFragment.getQueueSize()));
            currentFragment.stop();
            currentFragment.setTrackInfo(browseMode, nowPlayingTrackId, nowPlayingAlbumId, nowPlayingArtistId, nowPlayingData);
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                    .replace(R.id.browsing_content, (SherlockFragment) currentFragment)
                    .addToBackStack(null)
                    .commit();
        } else if ("browse_albums".equals(fragmentName)) {
            backStacked = true;
            currentFragment = ("albumgrid".equals(fragmentAlbumGrid)) ? AlbumListFragment2.newInstance(null, null, String.valueOf(genreId), genreName) : AlbumListFragment.newInstance(null, null, String.valueOf(genreId), genreName);
            searchView.setQueryHint(getString(currentFragment.getQueueSize()));
            currentFragment.stop();
            currentFragment.setTrackInfo(browseMode, nowPlayingTrackId, nowPlayingAlbumId, nowPlayingArtistId, nowPlayingData);
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                    .replace(R.id.browsing_content, (SherlockFragment) currentFragment)
                    .addToBackStack(null)
                    .commit();
        } else if ("browse_artists".equals(fragmentName)) {
            backStacked = true;
            currentFragment = ("artistgrid".equals(fragmentArtistGrid)) ? ArtistsFragment.newFilteredInstance(String.valueOf(genreId), genreName) : ArtistArtFragment.newInstance(String.valueOf(genreId), genreName);
            searchView.setQueryHint(getString(currentFragment.getQueueSize()));
            currentFragment.stop();
            currentFragment.setTrackInfo(browseMode, nowPlayingTrackId, nowPlayingAlbumId, nowPlayingArtistId, nowPlayingData);
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                    .replace(R.id.browsing_content, (SherlockFragment) currentFragment)
                    .addToBackStack(null)
                    .commit();
        } else if ("play_next".equals(fragmentName)) {
            final long trackIds[] = MusicUtils.getTracksForGenre(this, genreId, libraryFilter);
            MusicUtils.enqueue(this, trackIds, 1);
        } else if ("enqueue".equals(fragmentName)) {
            final long trackIds[] = MusicUtils.getTracksForGenre(this, genreId, libraryFilter);
            MusicUtils.enqueue(this, trackIds);
        } else if ("play".equals(fragmentName)) {
            final long trackIds[] = MusicUtils.getTracksForGenre(this, genreId, libraryFilter);
            MusicUtils.playAll(this, trackIds, 0);
        }
    }

    @Override
    public final void onRefresh() {
        // Reloads the sliding menu items.
        listAdapter.reloadItems();
    }

    @Override
    public final void onStringAction(String fragmentName, String composerName) {
        // Same actions for a composer name: browse_tracks pushes its track list, and the queue
        // actions use the composer's track ids.
        final String libraryFilter = settings.isLibraryFilterEnabled() ? settings.getLibraryFilter() : null;
        if ("browse_tracks".equals(fragmentName)) {
            backStacked = true;
            currentFragment = TrackListFragment.newInstance(null, null, null, composerName, 0, null, null, null, false);
            searchView.setQueryHint(getString(currentFragment.getQueueSize()));
            currentFragment.stop();
            currentFragment.setTrackInfo(browseMode, nowPlayingTrackId, nowPlayingAlbumId, nowPlayingArtistId, nowPlayingData);
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                    .replace(R.id.browsing_content, (SherlockFragment) currentFragment)
                    .addToBackStack(null)
                    .commit();
        } else if ("enqueue".equals(fragmentName)) {
            final long trackIds[] = MusicUtils.getTracksForComposer(this, composerName, libraryFilter);
            MusicUtils.enqueue(this, trackIds);
        } else if ("play_next".equals(fragmentName)) {
            final long trackIds[] = MusicUtils.getTracksForComposer(this, composerName, libraryFilter);
            MusicUtils.enqueue(this, trackIds, 1);
        } else if ("play".equals(fragmentName)) {
            final long trackIds[] = MusicUtils.getTracksForComposer(this, composerName, libraryFilter);
            MusicUtils.playAll(this, trackIds, 0);
        }
    }

    @Override
    public final void onFilterChanged(final String filter) {
        uiHandler.post(new PlayQueryRunnable(this, filter));
    }

    @Override
    public final void onPlaylistChosen(final int requestId, final Uri playlistUri) {
        // Adds the whole current queue to the chosen playlist. A null Uri or null queue does
        // nothing; the playlist id is the Uri's last path segment, so a Uri ending in 12 adds to
        // playlist 12.
        if (playlistUri != null) {
            final long ids[] = MusicUtils.getQueue();
            if (ids != null) {
                final long playlistId = Integer.parseInt(playlistUri.getLastPathSegment());
                MusicUtils.addToPlaylist(this, ids, playlistId);
            }
        }
    }

    @Override
    public final void removeTrack(final long trackId) {
        uiHandler.post(new PlayAlbumIdRunnable(this, trackId));
    }

    @Override
    public final void handleIntent(final Intent intent) {
        // Artwork intents are queued on the artwork service connection, which is unbound in
        // onDestroy.
        artworkStore.enqueue(this, intent);
    }

    @Override
    public final void onResult(final Object artwork) {
        // Wraps the looked-up Bitmap in a RefCountedBitmap with count 0, shows it, caches it under
        // the current track id so later updateNowPlayingBar calls hit ArtworkCache2, and records
        // it as the shown artwork.
        final Bitmap bmp = (Bitmap) artwork;
        final RefCountedBitmap bitmap = new RefCountedBitmap(bmp, 0);
        updateArtwork(bitmap);
        ArtworkCache2.put(nowPlayingTrackId, bitmap);
        currentArtwork = bitmap;
    }

    @Override
    public final void seekTo(final long position) {
        // Three runnables are posted back to back; uiHandler runs them in posting order on the UI
        // thread, so these steps never interleave with each other.
        uiHandler.post(new ReleaseRunnable(this));
        uiHandler.post(new PlayTrackRunnable(this, position));
        uiHandler.post(new SeekFinishedRunnable(this));
    }

    @Override
    public final void onTrackChanged(final MediaPlaybackCallback fragment, final String trackName) {
        uiHandler.post(new UpdateTitleRunnable(this, fragment, trackName));
    }

    final View getCurrentItemView() {
        // Returns the menu row at position favorite count + 1, or null when it is off screen.
        // Example: 3 favorites gives position 4; with positions 2 to 8 visible, child index 4 − 2
        // = 2 is returned.
        final int playingPosition = listAdapter.getFavoriteCount() + 1;
        final int firstPosition = listView.getFirstVisiblePosition();
        final int lastPosition = listView.getLastVisiblePosition();
        return playingPosition >= firstPosition && playingPosition <= lastPosition ?
                listView.getChildAt(playingPosition - firstPosition) : null;
    }

    final View getFirstVisibleItemView() {
        // Returns row 0 only when the list is scrolled to the top, since otherwise child 0 is some
        // later row.
        return listView.getFirstVisiblePosition() > 0 ? null : listView.getChildAt(0);
    }

    static RelativeLayout.LayoutParams createBottomRightParams() {
        // Wrap-content params pinned to the bottom-right corner with no margins; used for the help
        // Next button.
        final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.setMargins(0, 0, 0, 0);
        return param;
    }

    final RelativeLayout.LayoutParams createBottomMarginParams() {
        // Same bottom-right placement, but with a 96dp right margin so this button sits left of
        // one placed by createBottomRightParams.
        final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        final float scale = getResources().getDisplayMetrics().density;
        // Float-to-int conversion truncates: density 2.0 gives 192 px, and density 1.33 gives
        // 127.68, so 127.
        final int widthPx = Float.valueOf(96f * scale).intValue();
        param.setMargins(0, 0, widthPx, 0);
        return param;
    }

    static boolean clearSkinWarning(final BrowsingActivity activity) {
        // Clears the skin warning flag so onStart does not show it; always returns false.
        activity.skinWarningPending = false;
        return false;
    }

    static boolean clearBackStacked(final BrowsingActivity activity) {
        // Marks the back stack as empty for the home button; always returns false.
        activity.backStacked = false;
        return false;
    }

    static MediaPlaybackCallback createTabFragment(final BrowsingActivity activity, final int type, final int favoriteId) {
        // Builds a tab or favorite fragment without intent extras.
        return activity.createFragment(type, favoriteId, null);
    }

    static void postNextHelp(final BrowsingActivity activity, final HelpOverlay overlay) {
        // Posted so it runs after the current UI event finishes.
        activity.uiHandler.post(new ScrollToTopThenRunnable(activity, overlay));
    }

    static void showThreeDotsHelp(final BrowsingActivity activity, final HelpOverlay overlay, final ViewCenterPointProvider target) {
        // Help step pointing at the given view's center; Next is wired after show, as in the other
        // steps.
        overlay.setTarget(target);
        overlay.setTitle(activity.getString(R.string.help_threedots_title));
        overlay.setText(activity.getString(R.string.help_threedots_content));
        overlay.setButtonText(activity.getString(R.string.help_next));
        overlay.show();
        overlay.setNextAction(new DialogConfirmClickListener(activity, overlay));
    }

    static void startSlidingHelp(final BrowsingActivity activity, final HelpOverlay overlay) {
        activity.showSlidingHelp(overlay);
    }

    static void showActionBarHelp(final BrowsingActivity activity, final HelpOverlay overlay) {
        // without a hardware menu key the overflow button is the target, otherwise the search view
        overlay.setTarget(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && !ViewConfiguration.get(activity).hasPermanentMenuKey()
                ? new ActionBarTargetPointProvider(activity, HelpTargetShape.OVERFLOW)
                : new ViewCenterPointProvider(activity.searchView));
        overlay.setTitle(activity.getString(R.string.help_actionbar_title));
        overlay.setText(activity.getString(R.string.help_actionbar_content));
        overlay.setButtonText(activity.getString(R.string.help_next));
        overlay.show();
        overlay.setNextAction(new DialogActionClickListener(activity, overlay));
    }

    static void showMultiSelectionHelp(final BrowsingActivity activity, final HelpOverlay overlay) {
        // Help step for multi-selection. The grid view is preferred, then the standard list. In a
        // list, portrait with more than one row uses the second row, otherwise the first, and the
        // row's line1 text is the target when present. The row's menu view, or the row itself,
        // becomes the target passed to the next step.
        ViewCenterPointProvider target = null;
        View view = activity.findViewById(R.id.grid);
        if (view == null) {
            view = activity.findViewById(android.R.id.list);
        }
        ViewCenterPointProvider menuTarget;
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            if (group.getChildCount() > 0) {
                View child;
                if (group instanceof ListView) {
                    if (group.getChildCount() > 1 && !activity.isLandscape) {
                        child = group.getChildAt(1);
                    } else {
                        child = group.getChildAt(0);
                    }
                    final View line = child.findViewById(R.id.line1);
                    if (line != null) {
                        target = new ViewCenterPointProvider(line);
                    }
                } else {
                    child = group.getChildAt(0);
                }
                if (target == null) {
                    target = new ViewCenterPointProvider(child);
                }
                final View menuView = child.findViewById(R.id.menu);
                if (menuView != null) {
                    menuTarget = new ViewCenterPointProvider(menuView);
                } else {
                    menuTarget = new ViewCenterPointProvider(child);
                }
            } else {
                menuTarget = null;
            }
        } else {
            menuTarget = null;
        }
        // Null only when no row was found, since any row sets target above; both targets then fall
        // back to the center of the content container.
        if (target == null) {
            target = new ViewCenterPointProvider(R.id.browsing_content, activity);
            menuTarget = new ViewCenterPointProvider(R.id.browsing_content, activity);
        }
        overlay.setTarget(target);
        overlay.setTitle(activity.getString(R.string.help_multiselection_title));
        overlay.setText(activity.getString(R.string.help_multiselection_content));
        overlay.setButtonText(activity.getString(R.string.help_next));
        overlay.show();
        overlay.setNextAction(new DialogItemActionClickListener(activity, overlay, menuTarget));
    }

    static void showNowPlayingHelp(final BrowsingActivity activity, final HelpOverlay overlay) {
        // true when the bar only shows placeholder content for the help screen
        boolean showsPlaceholder = true;
        PointProvider target;
        String title;
        String content;
        if (!activity.isLandscape) {
            if (activity.nowPlayingTrackId == -1L) {
                final BlurDrawable drawable = new BlurDrawable(activity.defaultArtwork);
                drawable.enableBlur();
                drawable.enableDarken();
                drawable.setBlurRadius(10.0f);
                activity.nowPlayingBackground.setImageDrawable(drawable);
                activity.titleView.setText(activity.getString(R.string.help_nowplaying_title));
                activity.artistView.setText(activity.getString(R.string.help_nowplaying_artist));
                activity.playPauseButton.setSelected(true);
                activity.nowPlayingBar.setVisibility(View.VISIBLE);
            } else {
                showsPlaceholder = false;
            }
            target = new ViewCenterPointProvider(activity.nowPlayingBar);
            title = activity.getString(R.string.help_nowplayingbar_title);
            content = activity.getString(R.string.help_nowplayingbar_content);
        } else {
            if (activity.nowPlayingTrackId == -1L) {
                activity.showSlidingHelp(overlay);
                return;
            }
            final ActionBarItemPointProvider itemTarget = new ActionBarItemPointProvider(activity, 69);
            title = activity.getString(R.string.help_nowplayingicon_title);
            content = activity.getString(R.string.help_nowplayingicon_content);
            target = itemTarget;
            showsPlaceholder = false;
        }
        overlay.setTarget(target);
        overlay.setTitle(title);
        overlay.setText(content);
        final RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        nextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // In portrait the buttons sit 3.5 bar heights above the bottom so they clear the bar;
        // example: a 64 px bar gives a 224 px bottom margin.
        if (!activity.isLandscape) {
            nextParams.setMargins(0, 0, 0, (int) (activity.nowPlayingHeight * 3.5));
        } else {
            nextParams.setMargins(0, 0, 0, 0);
        }
        overlay.setNextButtonParams(nextParams);
        final RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // 96dp in pixels, truncated, the same offset createBottomMarginParams uses.
        final int widthPx = Float.valueOf(activity.getResources().getDisplayMetrics().density * 96.0f).intValue();
        if (!activity.isLandscape) {
            closeParams.setMargins(0, 0, widthPx, (int) (activity.nowPlayingHeight * 3.5));
        } else {
            closeParams.setMargins(0, 0, widthPx, 0);
        }
        overlay.setCloseButtonParams(closeParams);
        overlay.setButtonText(activity.getString(R.string.help_next));
        overlay.show();
        overlay.setNextAction(new ClearPanelClickListener(activity, showsPlaceholder, overlay));
        overlay.setCloseAction(new ClearPanelDelayedClickListener(activity, showsPlaceholder, overlay));
    }

    static void showFavoritesHelp(final BrowsingActivity activity, final HelpOverlay overlay) {
        // Help step for favorites: points at the header of the first menu row when the list is at
        // the top, else at the whole list.
        final View view = activity.getFirstVisibleItemView();
        ViewCenterPointProvider target;
        if (view == null) {
            target = new ViewCenterPointProvider(activity.listView);
        } else {
            final View header = view.findViewById(R.id.viewheader);
            target = new ViewCenterPointProvider(header);
        }
        overlay.setTarget(target);
        overlay.setTitle(activity.getString(R.string.help_favorites_title));
        overlay.setText(activity.getString(R.string.help_favorites_content));
        overlay.setButtonText(activity.getString(R.string.help_next));
        overlay.setImage(0);
        overlay.show();
        overlay.setNextAction(new ScrollToItemClickListener(activity, overlay));
    }

    static void showBrowsersHelp(final BrowsingActivity activity, final HelpOverlay overlay) {
        // Points at the header of the row after the favorites, found by getCurrentItemView, or at
        // the whole list when that row is off screen.
        final View view = activity.getCurrentItemView();
        ViewCenterPointProvider target;
        if (view == null) {
            target = new ViewCenterPointProvider(activity.listView);
        } else {
            final View header = view.findViewById(R.id.viewheader);
            target = new ViewCenterPointProvider(header);
        }
        overlay.setTarget(target);
        overlay.setTitle(activity.getString(R.string.help_browsers_title));
        overlay.setText(activity.getString(R.string.help_browsers_content));
        overlay.setButtonText(activity.getString(R.string.help_next));
        overlay.show();
        overlay.setNextAction(new ItemActionClickListener(activity, overlay));
    }

    static void showEditSlidingHelp(final BrowsingActivity activity, final HelpOverlay overlay) {
        // Points at the sliding menu's edit button; the button shows the done string instead of
        // the next string.
        overlay.setTarget(new ViewCenterPointProvider(R.id.slidingmenu_edit, activity));
        overlay.setTitle(activity.getString(R.string.help_edit_sliding_title));
        overlay.setText(activity.getString(R.string.help_edit_sliding_content));
        overlay.setButtonText(activity.getString(R.string.help_done));
        overlay.show();
        overlay.setNextAction(new ClickThenWarningListener(activity, overlay));
    }

    static void updateNowPlayingVisibility(final BrowsingActivity activity) {
        // Reconciles the bar with showNowPlaying and posts SlideBarRunnable for the animation.
        // When the bar already matches the request, the runnable is posted anyway.
        boolean postLayout = true;
        final boolean visible = activity.nowPlayingBar.getVisibility() == View.VISIBLE;
        if (activity.showNowPlaying && !visible) {
            // Showing from state -1 parks the bar below its slot first, e.g. a bottom margin of
            // -64 for a 64 px bar; from any other state it only resets the state to -1.
            if (activity.nowPlayingState == -1) {
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.nowPlayingBar.getLayoutParams();
                layoutParams.bottomMargin = -activity.nowPlayingHeight;
                activity.nowPlayingBar.setLayoutParams(layoutParams);
            } else {
                activity.nowPlayingState = -1;
            }
            activity.nowPlayingBar.setVisibility(View.VISIBLE);
        } else if (!activity.showNowPlaying && visible) {
            // Hiding with state -1 and nowPlayingPending set only moves the state to 1 and lets
            // the runnable run; otherwise the bar goes GONE at once and no runnable is posted.
            if (activity.nowPlayingState == -1 && activity.nowPlayingPending) {
                activity.nowPlayingState = 1;
            } else {
                activity.nowPlayingBar.setVisibility(View.GONE);
                postLayout = false;
            }
        }
        if (postLayout) {
            activity.nowPlayingBar.post(new SlideBarRunnable(activity));
        }
    }

}
