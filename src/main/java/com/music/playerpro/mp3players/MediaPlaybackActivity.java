package com.music.playerpro.mp3players;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.lyrics.client.LyricsClient;
import com.music.playerpro.mp3players.artdialog.AlbumArtDialog;
import com.music.playerpro.mp3players.artdialog.ListMode;
import com.music.playerpro.mp3players.artdialog.OnAlbumArtActionListener;
import com.music.playerpro.mp3players.artdialog.OnDeleteConfirmedListener;
import com.music.playerpro.mp3players.artdialog.ShareChoiceCallback;
import com.music.playerpro.mp3players.artdialog.SleepTimerDialog;
import com.music.playerpro.mp3players.artwork.ActivityArtPicker;
import com.music.playerpro.mp3players.artwork.AlbumArtBatchTask;
import com.music.playerpro.mp3players.artwork.AlbumArtLoadTask;
import com.music.playerpro.mp3players.artwork.ArtCropperActivity;
import com.music.playerpro.mp3players.artwork.ArtworkCache;
import com.music.playerpro.mp3players.artwork.ArtworkCache2;
import com.music.playerpro.mp3players.artwork.ArtworkResult2;
import com.music.playerpro.mp3players.artwork.ArtworkUtils;
import com.music.playerpro.mp3players.help.HelpOverlay;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.track.TrackListFragment;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;
import com.music.playerpro.mp3players.widget2.PlayerViewIds;
import com.music.playerpro.mp3players.widgets.SlidingPanel;
import com.music.playerpro.mp3players.widgets.SlidingUpPanelLayout;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The player screen: the current track's art (a pager that swipes to the neighbouring tracks),
 * title, artist, album, time and seek bar, the transport, shuffle and repeat, rating and volume,
 * the share and add-to-playlist shortcuts, the more menu, and the queue in a panel that slides up.
 * It follows the playback service through its state broadcasts.
 */
public class MediaPlaybackActivity extends SherlockFragmentActivity implements HostProvider, EventTracker,
		OnAlbumArtActionListener, OnDeleteConfirmedListener, ShareChoiceCallback {

	private static final String TAG = "MediaPlaybackActivity";

	/** Runs next/previous off the UI thread, in the order they were asked for. */
	static final ExecutorService executor = Executors.newSingleThreadExecutor();
	static final ExecutorService playbackExecutor = executor;
	static final ExecutorService ratingExecutor = Executors.newSingleThreadExecutor();
	static final ExecutorService artworkExecutor = Executors.newFixedThreadPool(2);
	/** Whether the volume bar is shown in place of the rating bar; kept across screens. */
	static boolean volumePanelShown;

	PlaybackService service;
	NowPlayingIds remoteService;
	boolean remoteFeatureEnabled;
	boolean remoteExtraFeatureEnabled;
	AppSettings settings;
	PlaybackMessageHandler uiHandler;
	ProgressDialog progressDialog;
	private ContextHolder serviceHandle;
	private boolean paused;

	// The skin; both names are the same provider.
	IconProvider trackList;
	IconProvider trackRef;
	PlayerViewIds ids;

	long trackId = -1;
	String trackName;
	String trackPath;
	String trackTitle;
	int trackPosition = -1;
	long albumId = -1;
	String albumName;
	long artistId = -1;
	String artistName;
	long shareTrackId = -1;
	String shareTrackName;
	long shareAlbumId = -1;
	String shareAlbumName;
	long shareArtistId = -1;
	String shareArtistName;
	/** The lyrics client the track info (lyrics) request goes through. */
	LyricsClient trackInfoOptions;
	boolean fullscreen;

	long duration;
	long posOverride = -1;
	long lastSeekEventTime;
	int lastSeekProgress = -1;
	boolean fromTouch;
	TextView currentTimeView;
	private TextView totalTimeView;
	private SeekBar progressBar;
	private long scanStartPosition;
	private long lastScanDelta;

	int basePosition;
	int lastPagePosition;
	boolean preferId3;
	String playerArtDisplay;
	private ViewPager pager;
	private NowPlayingPagerAdapter pagerAdapter;

	AudioManager audioManager;
	int maxVolume;
	View volumeButton;
	SlidingPanel volumePanel;
	SeekBar volumeSeekBar;
	SeekBar volumeBar;
	RatingBar ratingBar;

	boolean overlayShown;
	View overlayView;
	View fallbackOverlayView;
	View artworkContainer;
	View overlayToggleButton;
	long fadeDuration = 300L;
	private ViewSwitchClickListener overlaySwitch;
	GestureDetector gestureDetector;
	boolean tapTogglesPlayback;
	LinearLayout touchFeedbackLayout;
	AnimationDrawable touchFeedbackAnimation;
	View primaryTouchView;
	View secondaryTouchView;

	HelpOverlay pendingOverlay;
	/** Set until the queue panel first settles; then the queue list is loaded. */
	boolean transitionPending = true;
	SlidingUpPanelLayout overlayController;
	long helpDelayMs = 400L;
	View primaryAnchor;
	View fallbackAnchor;
	View moreButton;
	View.OnClickListener moreButtonListener;
	PopupMenu popupMenu;

	TrackListFragment nowPlayingFragment;

	private TextView titleView;
	private TextView artistView;
	private TextView albumView;
	private TextView trackNumView;
	private ImageButton playPauseButton;
	private ImageButton shuffleButton;
	private ImageButton repeatButton;

	private final PlaybackStateReceiver2 stateReceiver = new PlaybackStateReceiver2(this);
	private final FinishReceiver2 finishReceiver = new FinishReceiver2(this);
	private final PlaybackServiceConnection serviceConnection = new PlaybackServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		settings = AppSettings.getInstance(getApplicationContext());
		trackList = trackRef = new IconProvider(getApplicationContext(), settings);
		super.onCreate(savedInstanceState);
		fullscreen = intent.getBooleanExtra("fullscreen", false);
		if (fullscreen)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ids = trackRef.setupPlayerLayout(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.nowplaying_title);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		uiHandler = new PlaybackMessageHandler(this);
		preferId3 = settings.isEmbeddedArtPreferred();
		trackInfoOptions = new LyricsClient(this);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		titleView = (TextView) findViewById(ids.nowPlayingTitle);
		artistView = (TextView) findViewById(ids.nowPlayingArtist);
		albumView = (TextView) findViewById(ids.nowPlayingAlbum);
		trackNumView = (TextView) findViewById(ids.trackNum);
		currentTimeView = (TextView) findViewById(ids.currentTime);
		totalTimeView = (TextView) findViewById(ids.totalTime);

		progressBar = (SeekBar) findViewById(ids.seekBar);
		progressBar.setMax(1000);
		progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

		playPauseButton = (ImageButton) findViewById(ids.controlPause);
		playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
		fallbackAnchor = playPauseButton;

		// Holding previous or next scans through the track; a short press changes track.
		ImageButton prevButton = (ImageButton) findViewById(ids.controlPrev);
		HoldRepeatListener prevHold = new HoldRepeatListener(prevButton);
		prevHold.setCallback(new AlbumArtPositionListener(this));
		prevButton.setOnClickListener(new PreviousButtonListener(this));
		prevButton.setOnLongClickListener(prevHold);
		prevButton.setOnTouchListener(prevHold);
		prevButton.setOnKeyListener(prevHold);
		ImageButton nextButton = (ImageButton) findViewById(ids.controlNext);
		HoldRepeatListener nextHold = new HoldRepeatListener(nextButton);
		nextHold.setCallback(new ProgressUpdateListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));
		nextButton.setOnLongClickListener(nextHold);
		nextButton.setOnTouchListener(nextHold);
		nextButton.setOnKeyListener(nextHold);

		shuffleButton = (ImageButton) findViewById(ids.controlShuffle);
		shuffleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleShuffle();
			}
		});
		repeatButton = (ImageButton) findViewById(ids.controlRepeat);
		repeatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cycleRepeat();
			}
		});

		ratingBar = (RatingBar) findViewById(ids.ratingBar);
		ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
		ratingBar.setOnTouchListener(new RatingTouchListener(this));

		volumePanel = (SlidingPanel) findViewById(ids.volumeRatingsFlipper);
		volumeSeekBar = volumeBar = (SeekBar) findViewById(ids.volumeBar);
		volumeBar.setMax(10000);
		volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
		volumeBar.setOnTouchListener(new VolumeDragTouchListener(this));
		volumeButton = findViewById(ids.controlVolume);
		volumeButton.setOnClickListener(new PanelToggleClickListener(this));
		if (volumePanelShown) {
			volumeButton.setSelected(true);
			volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 10000 / maxVolume);
			volumePanel.setDisplayedChild(1);
		}

		findViewById(ids.shortcutViewLyrics).setOnClickListener(new InfoButtonClickListener(this));
		findViewById(ids.shortcutShare).setOnClickListener(new ShareClickListener(this));
		findViewById(ids.shortcutAddTo).setOnClickListener(new AddToPlaylistClickListener(this));

		moreButton = findViewById(ids.controlOverflow);
		moreButtonListener = new MoreMenuClickListener(this);
		moreButton.setOnClickListener(moreButtonListener);
		popupMenu = new PopupMenu(this, moreButton);
		popupMenu.setOnMenuItemClickListener(new OptionsMenuItemListener(this)::onMenuItemClick);

		// The art pager; a tap on the art shows or hides the shortcuts over it.
		pager = (ViewPager) findViewById(ids.albumArt);
		artworkContainer = primaryAnchor = pager;
		pagerAdapter = new NowPlayingPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new PageChangeListener(this));
		gestureDetector = new GestureDetector(this, new SingleTapGestureListener(this));
		pager.setOnTouchListener(new GestureTouchListener(this));

		overlayView = findViewById(ids.shortcuts);
		fallbackOverlayView = findViewById(ids.controlsAux);
		overlaySwitch = new ViewSwitchClickListener(this);
		overlayToggleButton = findViewById(ids.controlSlidingPanel);
		overlayToggleButton.setSelected(true);
		overlayToggleButton.setOnClickListener(overlaySwitch);
		View overlay = overlayView != null ? overlayView : fallbackOverlayView;
		overlay.setAlpha(0.0F);
		overlay.setVisibility(View.GONE);
		overlay.setOnClickListener(overlaySwitch);

		// The queue panel; its handle cross-fades between the closed and the open marker.
		overlayController = (SlidingUpPanelLayout) findViewById(ids.controlsBackground);
		Drawable closedMarker = trackRef.getSmallIndicator();
		Drawable openMarker = trackRef.getLargeIndicator();
		openMarker.setAlpha(0);
		((ImageView) findViewById(ids.nowPlayingPlaylist)).setImageDrawable(new LayerDrawable(new Drawable[] { closedMarker, openMarker }));
		overlayController.setPanelListener(new ArtworkTransitionListener(this, openMarker, closedMarker));

		IntentFilter finishFilter = new IntentFilter();
		finishFilter.addAction("com.music.playerpro.mp3players.quit");
		registerReceiver(finishReceiver, finishFilter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		paused = false;
		serviceHandle = MusicUtils.bindToService(this, serviceConnection);
		// Without a service the player has nothing to show: the error dialog closes it.
		if (serviceHandle == null)
			uiHandler.sendEmptyMessage(2);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.music.playerpro.mp3players.playstatechanged");
		filter.addAction("com.music.playerpro.mp3players.metachanged");
		filter.addAction("com.music.playerpro.mp3players.shufflequeuechanged");
		filter.addAction("com.music.playerpro.mp3players.playbackcomplete");
		registerReceiver(stateReceiver, filter);
		queueNextRefresh(refreshNow());
	}

	@Override
	protected void onResume() {
		super.onResume();
		settings.setStartupScreen("startup_screen_last_player");
		if (!trackInfoOptions.isConnected())
			trackInfoOptions.connect();
		updateTrackInfo();
		updateControls();
	}

	@Override
	protected void onStop() {
		paused = true;
		uiHandler.removeMessages(1);
		unregisterReceiver(stateReceiver);
		MusicUtils.unbindFromService(serviceHandle);
		service = null;
		remoteService = null;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		trackInfoOptions.disconnect();
		uiHandler.removeCallbacksAndMessages(null);
		if (progressDialog != null)
			progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(3, 8, 307, R.string.party_shuffle).setIcon(trackRef.getPartyShuffleIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(3, 50, 308, R.string.sleep_timer_title).setIcon(trackRef.getSleepTimerIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(3, 44, 309, R.string.quit).setIcon(trackRef.getQuitIcon()).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MusicUtils.updateMenu(menu, trackRef);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			Intent intent = new Intent(this, BrowsingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return true;
		}
		case 8:
			MusicUtils.togglePartyShuffle();
			updateControls();
			return true;
		case 50:
			SleepTimerDialog.newInstance(trackRef).show(getSupportFragmentManager(), "SleepTimerFragment");
			return true;
		case 44:
			MusicUtils.quit(this);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public final IconProvider getWidgetHost() {
		return trackRef;
	}

	// ---- service and track ----

	/** Runs once the service is bound, before anything is read from it. */
	final void onServiceBound() {
		remoteService = new NowPlayingIds(service);
		// the position is shown as soon as the track is
		queueNextRefresh(1L);
		// A playlist shortcut starts its playlist; it is played once, not again on the next start.
		Intent intent = getIntent();
		long playlist = intent.getLongExtra("playlist", -1L);
		if (playlist < 0L) {
			String text = intent.getStringExtra("playlist");
			if (text != null) {
				try {
					playlist = Long.parseLong(text);
				} catch (NumberFormatException e) {
					playlist = -1L;
				}
			}
		}
		if (playlist >= 0L) {
			MusicUtils.playPlaylist(this, playlist);
			intent.removeExtra("playlist");
		}
	}

	/** Reads the current track from the service into the fields and the views. */
	final void updateTrackInfo() {
		if (service == null)
			return;
		try {
			String path = service.getPath();
			if (path == null) {
				finish();
				return;
			}
			trackPath = path;
			trackId = service.getTrackId();
			trackPosition = service.getQueueIndex();
			albumId = service.getAlbumId();
			albumName = service.getAlbumName();
			artistId = service.getArtistId();
			artistName = service.getArtistName();
			trackName = service.getTrackName();
			if (trackName == null) {
				// without a title the file name is shown
				trackName = path.substring(path.lastIndexOf(File.separatorChar) + 1);
			}
			trackTitle = trackName;
			shareTrackId = trackId;
			shareTrackName = trackName;
			shareAlbumId = albumId;
			shareAlbumName = albumName;
			shareArtistId = artistId;
			shareArtistName = artistName;

			titleView.setText(trackName);
			titleView.setSelected(true);
			artistView.setText(MusicUtils.getArtistDisplayName(this, artistName));
			albumView.setText(MusicUtils.getAlbumDisplayName(this, albumName));
			// shown 1-based: position 0 of 12 reads 1/12
			trackNumView.setText((trackPosition >= 0 ? trackPosition + 1 : 1) + "/" + service.getQueueSize());
			duration = service.getDuration();
			totalTimeView.setText(MusicUtils.makeTimeString(this, duration / 1000L));

			if (nowPlayingFragment != null)
				nowPlayingFragment.setTrackInfo(trackPosition, trackId, albumId, artistId, trackTitle);
			ratingBar.setRating(0.0F);
			ratingExecutor.submit(new RatingFetcher(this, service));
		} catch (RemoteException e) {
			finish();
			return;
		}
		refreshPager();
	}

	/** The track changed (or, with queueOnly, only the tracks around it): refreshes the screen. */
	final void refreshTrack(boolean queueOnly) {
		if (queueOnly)
			refreshPager();
		else
			updateTrackInfo();
	}

	/**
	 * Puts the current track on the pager's middle page, with a page before it when there is a
	 * previous track and one after it when there is a next one.
	 */
	private void refreshPager() {
		if (remoteService == null)
			return;
		long previous = -1L;
		long next = -1L;
		try {
			previous = remoteService.getPreviousAudioId();
			next = remoteService.getNextAudioId();
		} catch (RemoteException e) {
		}
		basePosition = previous != -1L ? 1 : 0;
		// set first, so the page changes below are not taken for swipes
		lastPagePosition = basePosition;
		pager.setCurrentItem(basePosition, false);
		pagerAdapter.setCount(basePosition + (next != -1L ? 2 : 1));
		pagerAdapter.notifyDataSetChanged();
		pager.setCurrentItem(basePosition, false);
	}

	final void updatePlayState() {
		try {
			// selected shows the play symbol
			playPauseButton.setSelected(service == null || !service.isPlaying());
		} catch (RemoteException e) {
		}
	}

	/** Play/pause, shuffle and repeat as the service has them. */
	final void updateControls() {
		updatePlayState();
		if (service == null)
			return;
		try {
			shuffleButton.setImageResource(service.getShuffleMode() == 0 ? R.drawable.appwidget_control_shuffle
					: R.drawable.appwidget_control_shuffle_pressed);
			int repeatMode = service.getRepeatMode();
			if (repeatMode == 2)
				repeatButton.setImageResource(R.drawable.appwidget_control_repeat_pressed);
			else if (repeatMode == 1)
				repeatButton.setImageResource(R.drawable.appwidget_control_repeat_current_layer);
			else
				repeatButton.setImageResource(R.drawable.appwidget_control_repeat);
		} catch (RemoteException e) {
		}
	}

	/**
	 * Shows the position; while paused the time blinks. Returns the delay until the next refresh:
	 * the rest of the current second, or half a second while paused or without a service.
	 */
	final long refreshNow() {
		if (service == null)
			return 500L;
		try {
			long position = posOverride < 0L ? service.getCurrentPosition() : posOverride;
			long delay = 1000L - position % 1000L;
			if (position >= 0L && duration > 0L) {
				currentTimeView.setText(MusicUtils.makeTimeString(this, position / 1000L));
				if (service.isPlaying()) {
					currentTimeView.setVisibility(View.VISIBLE);
				} else {
					currentTimeView.setVisibility(currentTimeView.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
					delay = 500L;
				}
				progressBar.setProgress((int) (1000L * position / duration));
			} else {
				currentTimeView.setText("--:--");
				progressBar.setProgress(1000);
			}
			return delay;
		} catch (RemoteException e) {
		}
		return 500L;
	}

	/** Refreshes the position again after delay ms, unless the screen is stopped. */
	final void queueNextRefresh(long delay) {
		if (!paused) {
			uiHandler.removeMessages(1);
			uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1), delay);
		}
	}

	// ---- transport ----

	final void togglePlayback() {
		if (service == null)
			return;
		try {
			if (service.isPlaying())
				service.pause();
			else
				service.resume();
			refreshNow();
			updatePlayState();
		} catch (RemoteException e) {
		}
	}

	final void stopPlayback() {
		if (service == null)
			return;
		try {
			service.stop();
			refreshNow();
			updatePlayState();
		} catch (RemoteException e) {
		}
	}

	/** Shuffle on or off. Shuffle on leaves repeat-current for repeat-all. */
	private void toggleShuffle() {
		if (service == null)
			return;
		try {
			int shuffleMode = service.getShuffleMode();
			if (shuffleMode == 0) {
				service.setShuffleMode(1);
				if (service.getRepeatMode() == 1)
					service.setRepeatMode(2);
				Toast.makeText(this, R.string.shuffle_on_notif, Toast.LENGTH_SHORT).show();
			} else if (shuffleMode == 1 || shuffleMode == 2) {
				service.setShuffleMode(0);
				Toast.makeText(this, R.string.shuffle_off_notif, Toast.LENGTH_SHORT).show();
			} else {
				Log.e(TAG, "Invalid shuffle mode: " + shuffleMode);
			}
			updateControls();
		} catch (RemoteException e) {
		}
	}

	/** Repeat off, then all, then the current track, then off; repeating one track ends shuffle. */
	private void cycleRepeat() {
		if (service == null)
			return;
		try {
			int repeatMode = service.getRepeatMode();
			if (repeatMode == 0) {
				service.setRepeatMode(2);
				Toast.makeText(this, R.string.repeat_all_notif, Toast.LENGTH_SHORT).show();
			} else if (repeatMode == 2) {
				service.setRepeatMode(1);
				if (service.getShuffleMode() != 0)
					service.setShuffleMode(0);
				Toast.makeText(this, R.string.repeat_current_notif, Toast.LENGTH_SHORT).show();
			} else {
				service.setRepeatMode(0);
				Toast.makeText(this, R.string.repeat_off_notif, Toast.LENGTH_SHORT).show();
			}
			updateControls();
		} catch (RemoteException e) {
		}
	}

	/**
	 * Holding previous: the first call notes the position, later ones seek back from it, faster
	 * after five seconds, into the previous track past the start. -1 is the release.
	 */
	static void applyRepeat(MediaPlaybackActivity activity, int repeatCount, long delta) {
		PlaybackService service = activity.service;
		if (service == null)
			return;
		try {
			if (repeatCount == 0) {
				activity.scanStartPosition = service.getCurrentPosition();
				activity.lastScanDelta = 0L;
			} else {
				long scanAmount = delta < 5000L ? delta * 10L : 50000L + (delta - 5000L) * 40L;
				long newPosition = activity.scanStartPosition - scanAmount;
				if (newPosition < 0L) {
					// past the start: go on from the end of the previous track
					service.skipPrevious();
					long previousDuration = service.getDuration();
					activity.scanStartPosition += previousDuration;
					newPosition += previousDuration;
				}
				if (scanAmount - activity.lastScanDelta > 250L || repeatCount < 0) {
					service.seekTo(newPosition);
					activity.lastScanDelta = scanAmount;
				}
				activity.refreshNow();
			}
		} catch (RemoteException e) {
		}
	}

	/** Holding next: as applyRepeat, forward, into the next track past the end. */
	static void applyRepeatTick(MediaPlaybackActivity activity, int repeatCount, long delta) {
		PlaybackService service = activity.service;
		if (service == null)
			return;
		try {
			if (repeatCount == 0) {
				activity.scanStartPosition = service.getCurrentPosition();
				activity.lastScanDelta = 0L;
			} else {
				long scanAmount = delta < 5000L ? delta * 10L : 50000L + (delta - 5000L) * 40L;
				long newPosition = activity.scanStartPosition + scanAmount;
				long trackDuration = service.getDuration();
				if (newPosition >= trackDuration) {
					// past the end: go on from the start of the next track
					service.skipNext();
					activity.scanStartPosition -= trackDuration;
					newPosition -= trackDuration;
				}
				if (scanAmount - activity.lastScanDelta > 250L || repeatCount < 0) {
					service.seekTo(newPosition);
					activity.lastScanDelta = scanAmount;
				}
				activity.refreshNow();
			}
		} catch (RemoteException e) {
		}
	}

	// ---- the art ----

	/** The art of an album was set to the file at path: the cache and the pages are refreshed. */
	static void updateAlbumArt(MediaPlaybackActivity activity, long albumId, String path) {
		ArtworkCache.invalidateAlbum(Long.valueOf(albumId));
		activity.onArtworkFile(Long.valueOf(albumId), path);
		activity.reloadArtwork();
	}

	/** The album turned out to have no art: the cached pages are dropped and redrawn. */
	static void clearAlbumArt(MediaPlaybackActivity activity) {
		ArtworkCache2.clear();
		activity.reloadArtwork();
		Toast.makeText(activity, R.string.albumart_cleared, Toast.LENGTH_SHORT).show();
	}

	/** A new art file for an album: when it is the current album its cached pages are dropped. */
	final void onArtworkFile(Long album, String path) {
		if (album.longValue() == albumId)
			ArtworkCache2.clear();
	}

	/** Rebuilds the art pages in place. */
	final void reloadArtwork() {
		pagerAdapter.notifyDataSetChanged();
	}

	/** The art of count albums was updated. */
	final void onArtUpdated(int count) {
		ArtworkCache2.clear();
		reloadArtwork();
	}

	/** A background picture arrived for the player. */
	final void setBackgroundArtwork(ArtworkResult2 result) {
		if (result.bitmap != null)
			MusicUtils.setBackgroundFromBitmap(findViewById(ids.controlsBackground), result.bitmap, 80);
	}

	/** A double tap or a long press on the art opens the art choices. */
	final void onArtworkGesture() {
		if (canShowDialogs() && isMenuAvailable())
			AlbumArtDialog.newInstance(trackList, ArtworkUtils.findArtwork(this, Long.valueOf(albumId))).show(getSupportFragmentManager(),
					"ManageArtworkFragment");
	}

	/** A touch on the art was let go: the position is shown at once. */
	final void onPrimaryTouchRelease() {
		refreshNow();
	}

	/** The first touch zone of the art: back, as the previous button. */
	final void onPrimaryTouch() {
		new PreviousButtonListener(this).onClick(primaryTouchView);
	}

	/** The second touch zone of the art: on, as the next button. */
	final void onSecondaryTouch() {
		new NextClickListener(this).onClick(secondaryTouchView);
	}

	// ---- overlay and queue panel ----

	final void toggleControls() {
		overlaySwitch.onClick(overlayToggleButton);
	}

	static void showControls(MediaPlaybackActivity activity) {
		if (!activity.overlayShown)
			activity.toggleControls();
	}

	static void hideControls(MediaPlaybackActivity activity) {
		if (activity.overlayShown)
			activity.toggleControls();
	}

	/** The queue panel has settled for the first time. */
	final void finishTransition() {
		transitionPending = false;
	}

	/** Shows the queue in the panel. */
	final void loadQueue() {
		uiHandler.post(new NowPlayingFragmentLoader(this));
	}

	final boolean canShowDialogs() {
		return !paused && !isFinishing();
	}

	/** The more menu and the track info need a track. */
	final boolean isMenuAvailable() {
		return service != null && trackPath != null;
	}

	// ---- help ----

	static int helpColor() {
		return 0xDD000000;
	}

	static int helpTextColor(MediaPlaybackActivity activity) {
		return activity.trackRef.getPrimaryTextColor();
	}

	/** Hides the help step while the panel moves. */
	final void hideHelp(HelpOverlay overlay) {
		overlay.setVisibility(View.INVISIBLE);
	}

	static void runDeferredAction(MediaPlaybackActivity activity, HelpOverlay overlay) {
		overlay.dismiss();
	}

	static void dismissHelp(MediaPlaybackActivity activity, HelpOverlay overlay) {
		overlay.dismiss();
	}

	static void onPrimaryAction(MediaPlaybackActivity activity, HelpOverlay overlay) {
		overlay.dismiss();
	}

	static void onSecondaryAction(MediaPlaybackActivity activity, HelpOverlay overlay) {
		overlay.dismiss();
	}

	static void onTertiaryAction(MediaPlaybackActivity activity, HelpOverlay overlay) {
		overlay.dismiss();
	}

	static void onQuaternaryAction(MediaPlaybackActivity activity, HelpOverlay overlay) {
		overlay.dismiss();
	}

	static void onToggleAction(MediaPlaybackActivity activity, HelpOverlay overlay) {
		overlay.dismiss();
	}

	// ---- dialogs ----

	@Override
	public final void onArtAction(int action) {
		Bundle data = new Bundle();
		data.putString("album", albumName);
		data.putString("artist", artistName);
		data.putLong("albumid", albumId);
		Intent intent = new Intent();
		switch (action) {
		case 13:
			new AlbumArtBatchTask(this, artistName, albumName, null, trackPath, albumId, true, new AlbumArtUpdateTask(this, albumId, trackPath))
					.execute(new Void[0]);
			break;
		case 14:
			ArtworkCache.clearAlbumArt(this, Long.valueOf(albumId));
			clearAlbumArt(this);
			break;
		case 33:
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, getString(R.string.pick_art_app)), 33);
			break;
		case 34:
		case 35:
			// 34 looks in the track's tags, 35 in its folder
			data.putInt("source", action == 34 ? 15421 : 25421);
			intent.setClass(this, ActivityArtPicker.class);
			intent.putExtras(data);
			startActivityForResult(intent, action);
			break;
		case 73:
			intent.setClass(this, ArtCropperActivity.class);
			intent.putExtras(data);
			startActivityForResult(intent, 73);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case 33:
			progressDialog = ProgressDialog.show(this, "", getString(R.string.dialog_saving_album_art), true, false);
			new AlbumArtLoadTask(this, artistName, albumName, albumId, intent.getData(), new AlbumArtDialogCallback(this, albumId, trackPath)).execute();
			break;
		case 34:
		case 35:
		case 73:
			if (intent.getBooleanExtra("success", false))
				updateAlbumArt(this, albumId, trackPath);
			break;
		case 36:
			MusicUtils.handleTagEditResult(this, intent, true);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onDeleteConfirmed() {
		DeleteItemsFragment oldWorker = (DeleteItemsFragment) getSupportFragmentManager().findFragmentByTag("DeleteItemsWorker");
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (oldWorker != null)
			ft.remove(oldWorker);
		ft.add(DeleteItemsFragment.newInstance(new long[] { trackId }), "DeleteItemsWorker");
		ft.commit();
	}

	@Override
	public final void onChoiceSelected(int choice) {
		ShareWorker worker;
		if (choice == ListMode.ARTIST)
			worker = ShareWorker.forArtist(shareTrackName, shareArtistId, shareArtistName);
		else if (choice == ListMode.ALBUM)
			worker = ShareWorker.forAlbum(shareTrackName, shareAlbumId, shareAlbumName, shareArtistName);
		else if (choice == ListMode.AUDIO)
			worker = ShareWorker.forSong(shareTrackId, shareTrackName, shareArtistName);
		else
			worker = ShareWorker.forText(shareTrackName, shareArtistName);
		ShareWorker oldWorker = (ShareWorker) getSupportFragmentManager().findFragmentByTag("ShareWorker");
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (oldWorker != null)
			ft.remove(oldWorker);
		ft.add(worker, "ShareWorker");
		ft.commit();
	}

	// ---- the queue list's events ----

	@Override
	public final void recordEvent(String category, long value) {
	}

	@Override
	public final void recordLabeledEvent(String category, String label, long value) {
	}

	/** Tracks were removed from the queue: the neighbouring pages may have changed. */
	@Override
	public final void recordTiming(String category, long elapsed) {
		refreshPager();
	}

	@Override
	public final void recordCounter(String category, long total) {
	}

	@Override
	public final void onTrackChanged(MediaPlaybackCallback fragment, String name) {
	}

	@Override
	public final void onRefresh() {
	}
}
