package com.music.playerpro.mp3players;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.music.playerpro.mp3players.equalizer.Equalizer;
import com.music.playerpro.mp3players.equalizer.EffectManager;
import com.music.playerpro.mp3players.lockscreen.LockScreenManager;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.soundpack.SoundPackService;
import com.music.playerpro.mp3players.soundpack.SoundPackServiceStub;
import com.music.playerpro.mp3players.utils.StorageUtils;
import com.music.playerpro.mp3players.widget.MediaAppWidgetProvider;
import com.music.playerpro.mp3players.widget.MediaAppWidgetProviderLarge;
import com.music.playerpro.mp3players.widget.MediaAppWidgetProviderMedium;
import com.music.playerpro.mp3players.widget.MediaAppWidgetProviderPlus;
import com.music.playerpro.mp3players.widget.MediaAppWidgetProviderSmall;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

/**
 * The player: a bound and started service holding a queue of MediaStore audio ids and playing the
 * current one through AudioEngine. Shuffle is 0 off, 1 on, 2 party (the queue is kept filled with
 * random tracks of the library); repeat is 0 off, 1 the current track, 2 all. Every change is
 * broadcast (metachanged, playstatechanged, queuechanged, playbackcomplete, shufflechanged,
 * repeatchanged, ratingchanged) and shown on the home-screen widgets, the notification and the
 * remote control. The queue, position, modes and sleep timer survive a restart through the
 * "Music" preferences. Commands arrive by binder (PlaybackService), by startService and by
 * broadcast (CommandReceiver), all with the same names.
 */
public class MediaPlaybackService extends Service {
	private static final String TAG = "MediaPlaybackService";
	static final String PREFIX = "com.music.playerpro.mp3players.";
	public static final String META_CHANGED = PREFIX + "metachanged";
	public static final String PLAYSTATE_CHANGED = PREFIX + "playstatechanged";
	public static final String QUEUE_CHANGED = PREFIX + "queuechanged";
	public static final String PLAYBACK_COMPLETE = PREFIX + "playbackcomplete";
	public static final String SHUFFLE_CHANGED = PREFIX + "shufflechanged";
	public static final String REPEAT_CHANGED = PREFIX + "repeatchanged";
	public static final String RATING_CHANGED = PREFIX + "ratingchanged";
	public static final String ASYNC_OPEN_COMPLETE = PREFIX + "asyncopencomplete";
	public static final String SERVICECMD = PREFIX + "musicservicecommand";
	public static final String TOGGLEPAUSE_ACTION = SERVICECMD + ".togglepause";
	public static final String PAUSE_ACTION = SERVICECMD + ".pause";
	public static final String PREVIOUS_ACTION = SERVICECMD + ".previous";
	public static final String NEXT_ACTION = SERVICECMD + ".next";
	public static final String SHUFFLE_ACTION = SERVICECMD + ".shuffle";
	public static final String REPEAT_ACTION = SERVICECMD + ".repeat";
	public static final String SETRATING_ACTION = SERVICECMD + ".setrating";
	private static final String SOUNDPACK_PACKAGE = PREFIX + "soundpack";
	private static final int IDLE_DELAY = 60000;
	/** Within this time from its start, previous goes to the previous track instead of restarting. */
	private static final long RESTART_THRESHOLD = 2000;
	/** Party shuffle keeps this many tracks ahead of the current one and this many behind. */
	private static final int PARTY_AHEAD = 10;
	private static final int PARTY_BEHIND = 10;
	private static final int NOTIFICATION_ID = 1;

	/** True while a track is playing. */
	public static boolean playing;

	AppSettings preferences;
	AudioEngine player;
	PlaybackHandler playerHandler;
	PowerManager.WakeLock wakeLock;
	AudioManager audioManager;
	RemoteControlHelper remoteControl;
	final Queue<ActiveRateInfo> pendingTasks = new LinkedList<ActiveRateInfo>();
	IServiceReadyCallback readyCallback;
	int repeatMode;
	int shuffleMode;
	int lastStartId = -1;
	int mediaMountedCount;
	int cardId = -1;
	boolean endOfQueue;
	boolean sleepTimerActive;
	boolean sleepTimerExpired;
	boolean waitForTrackEnd;
	boolean pausedByCall;
	boolean pausedByFocusLoss;
	boolean hasClients;
	long endPosition = -1;
	long fadeInterval;
	long sleepTimerEnd;
	float fadeStep;

	private long[] playList = new long[0];
	private int playListLen;
	private int playPos = -1;
	/** Queue positions played in shuffle mode 1, oldest first. */
	private final ArrayList<Integer> history = new ArrayList<Integer>();
	private final Random random = new Random();
	private Track track;
	/** Whether the current track has played to its end since it last started. */
	private boolean trackEnded;
	private boolean ready;
	private boolean muted;
	private boolean focusHeld;
	private boolean playbackToggleEnabled = true;
	private boolean remoteControlEnabled = true;
	private boolean repeatEnabled = true;
	private boolean shuffleEnabled = true;
	private int bluetoothChecks;
	private float balance;
	private float panLeft = 1.0f;
	private float panRight = 1.0f;
	private boolean crossfade;
	private boolean normalization;
	private boolean skipSilence;
	private boolean replayGain;
	private int replayGainMode = -1;
	private boolean mono;
	private int echoLevel;
	private int sortOrder;
	private int filterLevel;
	private int equalizerBand;
	private boolean surround;
	private int volumeBoostLevel = -1;
	private boolean engineFlag;
	private float engineTenths = 1.0f;
	private int engineValue;
	private boolean secondEngineFlag;
	private float secondEngineTenths = 1.0f;
	private boolean thirdEngineFlag;

	private final IBinder binder = new ServiceStub(this);
	private ServiceStopHandler delayedStopHandler;
	private ArtworkHandler artworkHandler;
	private AudioRouteHandler audioRouteHandler;
	private ScanMessageHandler scanHandler;
	private CommandReceiver commandReceiver;
	private MediaStateReceiver mediaStateReceiver;
	private PhoneStateReceiver headsetReceiver;
	private BluetoothReceiver bluetoothReceiver;
	private PhoneCallStateListener callListener;
	private AudioManager.OnAudioFocusChangeListener focusListener;
	private SoundPackService soundPackService;
	private ServiceConnection soundPackConnection;
	private SharedPreferences state;
	private SharedPreferences ratings;

	/** The current track's MediaStore row, or only its path for a file outside the library. */
	private static final class Track {
		long id = -1;
		String title;
		String artist;
		String album;
		long albumId = -1;
		long artistId = -1;
		String path;
		String displayName;
		long size;
		long duration;
	}

	public static boolean isPlaying() {
		return playing;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = AppSettings.getInstance(this);
		state = getSharedPreferences("Music", MODE_PRIVATE);
		ratings = getSharedPreferences("ratings", MODE_PRIVATE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PlayerPro:" + TAG);
		wakeLock.setReferenceCounted(false);
		playerHandler = new PlaybackHandler(this);
		delayedStopHandler = new ServiceStopHandler(this);
		artworkHandler = new ArtworkHandler(this);
		audioRouteHandler = new AudioRouteHandler(this);
		scanHandler = new ScanMessageHandler(this);
		player = new AudioEngine(this, playerHandler);
		remoteControl = new RemoteControlHelper(this, audioManager, new PositionProvider(this), new PositionSeeker(this));
		focusListener = (AudioManager.OnAudioFocusChangeListener) Proxy.newProxyInstance(getClassLoader(),
				new Class[] { AudioManager.OnAudioFocusChangeListener.class }, new ServiceInvocationHandler(this));

		commandReceiver = new CommandReceiver(this);
		IntentFilter commands = new IntentFilter();
		commands.addAction(SERVICECMD);
		commands.addAction(TOGGLEPAUSE_ACTION);
		commands.addAction(PAUSE_ACTION);
		commands.addAction(NEXT_ACTION);
		commands.addAction(PREVIOUS_ACTION);
		register(commandReceiver, commands, true);
		mediaStateReceiver = new MediaStateReceiver(this);
		IntentFilter media = new IntentFilter();
		media.addAction(Intent.ACTION_MEDIA_EJECT);
		media.addAction(Intent.ACTION_MEDIA_MOUNTED);
		media.addAction(PREFIX + "tageditor.actionmediatagmodified");
		media.addDataScheme("file");
		register(mediaStateReceiver, media, true);
		headsetReceiver = new PhoneStateReceiver(this);
		register(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG), false);
		bluetoothReceiver = new BluetoothReceiver(this);
		IntentFilter bluetooth = new IntentFilter();
		bluetooth.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		bluetooth.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		bluetooth.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
		register(bluetoothReceiver, bluetooth, false);
		callListener = new PhoneCallStateListener(this);
		TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		try {
			telephony.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
		} catch (SecurityException e) {
			// Without the phone-state permission calls do not pause playback.
			Log.e(TAG, "Cannot listen to the call state: ", e);
		}

		cardId = StorageUtils.getCardId(this);
		reloadQueue();
		startEffects();
		if (preferences.isSleepTimerActive()) {
			// the timer ran in the previous instance of the service and ended with it
			preferences.setSleepTimerActive(false);
			preferences.save();
		}
		delayedStopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
	}

	private void register(android.content.BroadcastReceiver receiver, IntentFilter filter, boolean exported) {
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * Sets up the effects: in DSP mode (the sound pack app installed and chosen) once its service
	 * is bound, otherwise at once. ServiceReadyCallback then runs the commands that came meanwhile.
	 */
	private void startEffects() {
		final boolean dsp = EffectManager.updateEnabled(this, preferences);
		final ServiceReadyCallback callback = new ServiceReadyCallback(this, dsp);
		if (dsp) {
			try {
				PackageInfo info = getPackageManager().getPackageInfo(SOUNDPACK_PACKAGE, PackageManager.GET_SERVICES);
				soundPackConnection = new ServiceConnection() {
					@Override
					public void onServiceConnected(ComponentName name, IBinder service) {
						soundPackService = SoundPackServiceStub.asInterface(service);
						callback.onServiceReady();
					}

					@Override
					public void onServiceDisconnected(ComponentName name) {
						soundPackService = null;
					}
				};
				Intent intent = new Intent().setClassName(SOUNDPACK_PACKAGE, info.services[0].name);
				if (bindService(intent, soundPackConnection, Context.BIND_AUTO_CREATE)) {
					return;
				}
				soundPackConnection = null;
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(TAG, "Sound pack not found: ", e);
			}
		}
		callback.onServiceReady();
	}

	/** The sound pack's DSP service while bound, null when the sound pack is absent. */
	public SoundPackService getSoundPackService() {
		return soundPackService;
	}

	void onEffectsReady() {
		synchronized (this) {
			ready = true;
		}
	}

	static void runQueuedTask(MediaPlaybackService service, ActiveRateInfo task) {
		service.handleCommand(task.intent);
	}

	/** Saves the state and lets go of the audio focus, remote control and notification. */
	static void releaseResources(MediaPlaybackService service) {
		service.saveState();
		service.abandonFocus();
		service.remoteControl.unregister();
		service.stopForeground(true);
	}

	@Override
	public void onDestroy() {
		if (playing) {
			Log.e(TAG, "Service being destroyed while still playing.");
		}
		saveState();
		playing = false;
		player.release();
		abandonFocus();
		remoteControl.unregister();
		stopForeground(true);
		EffectManager.reset();
		LockScreenManager.getInstance(this).hide();
		if (soundPackConnection != null) {
			unbindService(soundPackConnection);
			soundPackConnection = null;
		}
		unregisterReceiver(commandReceiver);
		unregisterReceiver(mediaStateReceiver);
		unregisterReceiver(headsetReceiver);
		unregisterReceiver(bluetoothReceiver);
		try {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callListener, PhoneStateListener.LISTEN_NONE);
		} catch (SecurityException e) {
			Log.e(TAG, "Cannot stop listening to the call state: ", e);
		}
		playerHandler.removeCallbacksAndMessages(null);
		delayedStopHandler.removeCallbacksAndMessages(null);
		artworkHandler.removeCallbacksAndMessages(null);
		audioRouteHandler.removeCallbacksAndMessages(null);
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		delayedStopHandler.removeCallbacksAndMessages(null);
		hasClients = true;
		return binder;
	}

	@Override
	public void onRebind(Intent intent) {
		delayedStopHandler.removeCallbacksAndMessages(null);
		hasClients = true;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		hasClients = false;
		saveState();
		if (playing || pausedByCall) {
			return true;
		}
		// Stays a while for the widgets when something is queued; stops at once otherwise.
		if (playListLen > 0 || playerHandler.hasMessages(1)) {
			delayedStopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
			return true;
		}
		stopSelf(lastStartId);
		return true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		lastStartId = startId;
		delayedStopHandler.removeCallbacksAndMessages(null);
		if (intent != null) {
			synchronized (this) {
				if (!ready) {
					synchronized (pendingTasks) {
						pendingTasks.add(new ActiveRateInfo(intent));
					}
					intent = null;
				}
			}
			if (intent != null) {
				handleCommand(intent);
			}
		}
		delayedStopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
		return START_STICKY;
	}

	/**
	 * A command from a widget, the notification, a media button or the lock screen: the action
	 * names it (musicservicecommand.next ...) or the "command" extra does (next, previous,
	 * togglepause, pause, play, stop, partyshuffle). Widget updates go to CommandReceiver.
	 */
	void handleCommand(Intent intent) {
		String action = intent.getAction();
		String command = intent.getStringExtra("command");
		if ("next".equals(command) || NEXT_ACTION.equals(action)) {
			next(true);
		} else if ("previous".equals(command) || PREVIOUS_ACTION.equals(action)) {
			previous();
		} else if ("togglepause".equals(command) || TOGGLEPAUSE_ACTION.equals(action)) {
			if (playing) {
				pause();
				pausedByFocusLoss = false;
			} else {
				play();
			}
		} else if ("pause".equals(command) || PAUSE_ACTION.equals(action)) {
			pause();
			pausedByFocusLoss = false;
		} else if ("play".equals(command)) {
			play();
		} else if ("stop".equals(command)) {
			haltPlayback();
			seek(0L);
			pausedByFocusLoss = false;
		} else if (SHUFFLE_ACTION.equals(command) || SHUFFLE_ACTION.equals(action)) {
			toggleShuffle();
		} else if (REPEAT_ACTION.equals(command) || REPEAT_ACTION.equals(action)) {
			cycleRepeatMode();
		} else if ("partyshuffle".equals(command)) {
			setShuffleMode(shuffleMode == 2 ? 0 : 2);
		} else if (action != null && action.startsWith(SETRATING_ACTION)) {
			setRating(Integer.parseInt(action.substring(SETRATING_ACTION.length())));
		} else if (command != null) {
			commandReceiver.onReceive(this, intent);
		}
	}

	// ---- queue ----

	/** Replaces the queue by list and opens the track at position (a random one in shuffle). */
	void open(long[] list, int position) {
		synchronized (this) {
			if (shuffleMode == 2) {
				shuffleMode = 0;
				notifyChange(SHUFFLE_CHANGED, true);
			}
			long oldId = getAudioId();
			playList = new long[Math.max(list.length, 16)];
			System.arraycopy(list, 0, playList, 0, list.length);
			playListLen = list.length;
			history.clear();
			if (position < 0 || position >= playListLen) {
				position = shuffleMode == 1 && playListLen > 0 ? random.nextInt(playListLen) : 0;
			}
			playPos = playListLen > 0 ? position : -1;
			notifyChange(QUEUE_CHANGED, true);
			stopTrack();
			openCurrent();
			if (oldId != getAudioId()) {
				notifyChange(META_CHANGED, true);
			}
		}
	}

	/** action 1 puts the list after the current track, any other at the end of the queue. */
	void enqueue(long[] list, int action) {
		synchronized (this) {
			if (action == 1 && playPos + 1 < playListLen) {
				addToPlayList(list, playPos + 1);
			} else {
				addToPlayList(list, playListLen);
			}
			notifyChange(QUEUE_CHANGED, true);
			if (playPos < 0 && playListLen > 0) {
				playPos = 0;
				openCurrent();
				notifyChange(META_CHANGED, true);
			}
		}
	}

	private void addToPlayList(long[] list, int position) {
		ensurePlayListCapacity(playListLen + list.length);
		position = Math.max(0, Math.min(position, playListLen));
		System.arraycopy(playList, position, playList, position + list.length, playListLen - position);
		System.arraycopy(list, 0, playList, position, list.length);
		playListLen += list.length;
		if (playPos >= position) {
			playPos += list.length;
		}
		for (int i = 0; i < history.size(); i++) {
			if (history.get(i) >= position) {
				history.set(i, history.get(i) + list.length);
			}
		}
		updateEndOfQueue();
	}

	private void ensurePlayListCapacity(int size) {
		if (size > playList.length) {
			long[] grown = new long[size * 2];
			System.arraycopy(playList, 0, grown, 0, playListLen);
			playList = grown;
		}
	}

	/** Inserts list before the queue entry at position, keeping the current track. */
	void insert(long[] list, int position) {
		synchronized (this) {
			addToPlayList(list, position);
			notifyChange(QUEUE_CHANGED, true);
		}
	}

	long[] getQueue() {
		synchronized (this) {
			long[] list = new long[playListLen];
			System.arraycopy(playList, 0, list, 0, playListLen);
			return list;
		}
	}

	void moveQueueItem(int from, int to) {
		synchronized (this) {
			if (from >= playListLen) {
				from = playListLen - 1;
			}
			if (to >= playListLen) {
				to = playListLen - 1;
			}
			if (from < 0 || to < 0 || from == to) {
				return;
			}
			long moved = playList[from];
			if (from < to) {
				System.arraycopy(playList, from + 1, playList, from, to - from);
				if (playPos == from) {
					playPos = to;
				} else if (playPos > from && playPos <= to) {
					playPos--;
				}
			} else {
				System.arraycopy(playList, to, playList, to + 1, from - to);
				if (playPos == from) {
					playPos = to;
				} else if (playPos >= to && playPos < from) {
					playPos++;
				}
			}
			playList[to] = moved;
			history.clear();
			updateEndOfQueue();
			notifyChange(QUEUE_CHANGED, true);
		}
	}

	/** Removes the entries first..last (inclusive) and returns how many went. */
	int removeTracks(int first, int last) {
		synchronized (this) {
			if (last < first || first >= playListLen) {
				return 0;
			}
			if (first < 0) {
				first = 0;
			}
			if (last >= playListLen) {
				last = playListLen - 1;
			}
			boolean currentRemoved = first <= playPos && playPos <= last;
			int count = last - first + 1;
			System.arraycopy(playList, last + 1, playList, first, playListLen - last - 1);
			playListLen -= count;
			if (playPos > last) {
				playPos -= count;
			}
			for (int i = history.size() - 1; i >= 0; i--) {
				int h = history.get(i);
				if (h >= first && h <= last) {
					history.remove(i);
				} else if (h > last) {
					history.set(i, h - count);
				}
			}
			if (currentRemoved) {
				boolean wasPlaying = playing;
				stopTrack();
				if (playListLen == 0) {
					playPos = -1;
					if (wasPlaying) {
						setPlaying(false);
					}
					closeTrack();
				} else {
					playPos = first >= playListLen ? 0 : first;
					openCurrent();
					if (wasPlaying) {
						play();
					}
				}
				notifyChange(META_CHANGED, true);
			}
			updateEndOfQueue();
			notifyChange(QUEUE_CHANGED, true);
			return count;
		}
	}

	/** Removes every entry of the track and returns how many went. */
	int removeTrack(long id) {
		synchronized (this) {
			int count = 0;
			for (int i = playListLen - 1; i >= 0; i--) {
				if (playList[i] == id) {
					count += removeTracks(i, i);
				}
			}
			return count;
		}
	}

	int indexOf(long id) {
		synchronized (this) {
			for (int i = 0; i < playListLen; i++) {
				if (playList[i] == id) {
					return i;
				}
			}
			return -1;
		}
	}

	/** Plays the queue entry at index. */
	void setQueuePosition(int index) {
		synchronized (this) {
			if (index < 0 || index >= playListLen) {
				return;
			}
			stopTrack();
			if (shuffleMode == 1 && playPos >= 0) {
				history.add(playPos);
			}
			playPos = index;
			openCurrent();
			play();
			notifyChange(META_CHANGED, true);
			if (shuffleMode == 2) {
				doAutoShuffleUpdate();
			}
		}
	}

	public int getQueuePosition() {
		synchronized (this) {
			return playPos;
		}
	}

	public int getQueueSize() {
		synchronized (this) {
			return playListLen;
		}
	}

	public int getQueueLength() {
		return getQueueSize();
	}

	// ---- transport ----

	void play() {
		synchronized (this) {
			if (!player.isInitialized()) {
				if (playListLen <= 0 && shuffleMode == 2) {
					doAutoShuffleUpdate();
					if (playListLen > 0) {
						playPos = 0;
						openCurrent();
						notifyChange(META_CHANGED, true);
					}
				}
				if (!player.isInitialized()) {
					return;
				}
			}
			requestFocus();
			if (remoteControlEnabled) {
				remoteControl.register();
			}
			// A finished queue starts over from its first track.
			long duration = player.getDuration();
			if (repeatMode != 1 && duration > 2000 && player.getPosition() >= duration - 2000 && endOfQueue) {
				next(true);
				return;
			}
			trackEnded = false;
			player.start();
			delayedStopHandler.removeCallbacksAndMessages(null);
			playerHandler.removeMessages(7);
			playerHandler.sendEmptyMessage(6);
			setPlaying(true);
		}
	}

	void pause() {
		synchronized (this) {
			playerHandler.removeMessages(6);
			if (playing) {
				player.pause();
				setPlaying(false);
				saveState();
			}
		}
	}

	/** Stops playing and drops the notification, keeping the track and its position. */
	void haltPlayback() {
		synchronized (this) {
			if (playing) {
				player.pause();
			}
			playing = false;
			stopForeground(true);
			notifyChange(PLAYSTATE_CHANGED, true);
			delayedStopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
			saveState();
		}
	}

	/** Stops playing at the end of the queue: back to the start of the track, no notification. */
	void stopPlayback() {
		synchronized (this) {
			if (playing) {
				player.pause();
			}
			if (player.isInitialized()) {
				player.seek(0);
			}
			stopForeground(true);
			abandonFocus();
			delayedStopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
		}
	}

	/**
	 * The queue has played to its end: the first track is loaded, ready to start over. True when
	 * there was one to load, in which case metachanged has gone out already.
	 */
	boolean onQueueCompleted() {
		synchronized (this) {
			history.clear();
			if (playListLen <= 0 || playPos == 0) {
				updateEndOfQueue();
				return false;
			}
			playPos = 0;
			openCurrent();
			notifyChange(META_CHANGED, true);
			return true;
		}
	}

	/** Repeat one: the track starts over. */
	void replayCurrent() {
		synchronized (this) {
			player.seek(0);
			play();
		}
	}

	/** Plays again after a Bluetooth or call interruption, with a fade-in if asked. */
	void resumePlayback(boolean fadeIn) {
		bluetoothChecks = 0;
		audioRouteHandler.removeCallbacksAndMessages(null);
		if (fadeIn) {
			playerHandler.sendEmptyMessage(4);
		} else {
			play();
		}
	}

	/** Waits for the Bluetooth audio route after a headset connected, a few seconds at most. */
	void checkBluetoothConnection() {
		if (bluetoothChecks++ < 10) {
			audioRouteHandler.sendEmptyMessageDelayed(0, 1000);
		} else {
			bluetoothChecks = 0;
		}
	}

	/** Skips forward; force also wraps around at the end of the queue. */
	void next(boolean force) {
		synchronized (this) {
			if (playListLen <= 0) {
				return;
			}
			int pos = getNextPosition(force);
			if (pos < 0) {
				stopPlayback();
				if (playing) {
					setPlaying(false);
				}
				notifyChange(PLAYBACK_COMPLETE, true);
				return;
			}
			if (shuffleMode == 1 && playPos >= 0) {
				history.add(playPos);
			}
			stopTrack();
			playPos = pos;
			openCurrent();
			play();
			notifyChange(META_CHANGED, true);
			if (shuffleMode == 2) {
				doAutoShuffleUpdate();
			}
		}
	}

	private int getNextPosition(boolean force) {
		if (shuffleMode == 1) {
			int pos = randomUnplayed();
			if (pos < 0 && (repeatMode == 2 || force)) {
				history.clear();
				pos = randomUnplayed();
				if (pos < 0) {
					pos = playPos;
				}
			}
			return pos;
		}
		if (playPos >= playListLen - 1) {
			if (shuffleMode == 0 && repeatMode != 2 && !force) {
				return -1;
			}
			if (shuffleMode == 2) {
				return playPos;
			}
			return 0;
		}
		return playPos + 1;
	}

	/** A random queue entry neither current nor played, or -1 when there is none. */
	private int randomUnplayed() {
		ArrayList<Integer> candidates = new ArrayList<Integer>();
		for (int i = 0; i < playListLen; i++) {
			if (i != playPos && !history.contains(i)) {
				candidates.add(i);
			}
		}
		return candidates.isEmpty() ? -1 : candidates.get(random.nextInt(candidates.size()));
	}

	/** Goes back a track, or to the start of this one once it has played a few seconds. */
	void previous() {
		synchronized (this) {
			if (playListLen <= 0) {
				return;
			}
			if (getPosition() >= RESTART_THRESHOLD) {
				seek(0L);
				play();
				return;
			}
			int pos;
			if (shuffleMode == 1 && !history.isEmpty()) {
				pos = history.remove(history.size() - 1);
			} else if (playPos > 0) {
				pos = playPos - 1;
			} else {
				pos = playListLen - 1;
			}
			stopTrack();
			playPos = pos;
			openCurrent();
			play();
			notifyChange(META_CHANGED, true);
		}
	}

	long seek(long position) {
		synchronized (this) {
			if (!player.isInitialized()) {
				return -1;
			}
			long duration = player.getDuration();
			if (position < 0) {
				position = 0;
			}
			if (duration >= 0 && position > duration) {
				position = duration;
			}
			long result = player.seek(position);
			artworkHandler.sendEmptyMessage(13);
			return result;
		}
	}

	/** The playback position in ms. */
	public long getPosition() {
		return player.isInitialized() ? player.getPosition() : -1;
	}

	public long getDuration() {
		return player.isInitialized() ? player.getDuration() : -1;
	}

	private void setPlaying(boolean value) {
		playing = value;
		if (value) {
			showNotification();
			// The music lock screen watches for the screen going off while music plays.
			if (preferences.isLockScreenEnabled()) {
				LockScreenManager.getInstance(this).show();
			}
		} else {
			stopForeground(false);
			showNotification();
			delayedStopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
		}
		notifyChange(PLAYSTATE_CHANGED, true);
	}

	private void stopTrack() {
		if (player.isInitialized()) {
			player.stop();
		}
	}

	// ---- shuffle and repeat ----

	void setShuffleMode(int mode) {
		synchronized (this) {
			if (mode == shuffleMode && playListLen > 0) {
				return;
			}
			shuffleMode = mode;
			history.clear();
			if (shuffleMode == 2) {
				doAutoShuffleUpdate();
				if (playPos < 0 && playListLen > 0) {
					playPos = 0;
					openCurrent();
					play();
					notifyChange(META_CHANGED, true);
				}
			}
			updateEndOfQueue();
			saveState();
			notifyChange(SHUFFLE_CHANGED, true);
		}
	}

	public int getShuffleMode() {
		return shuffleMode;
	}

	/** Off and on; party shuffle turns off. */
	void toggleShuffle() {
		setShuffleMode(shuffleMode == 0 ? 1 : 0);
		playerHandler.obtainMessage(15, Integer.valueOf(shuffleMode)).sendToTarget();
	}

	void setRepeatMode(int mode) {
		synchronized (this) {
			repeatMode = mode;
			updateEndOfQueue();
			saveState();
			notifyChange(REPEAT_CHANGED, true);
		}
	}

	public int getRepeatMode() {
		return repeatMode;
	}

	/** Off, all, current, off ... */
	void cycleRepeatMode() {
		setRepeatMode(repeatMode == 0 ? 2 : repeatMode == 2 ? 1 : 0);
		playerHandler.obtainMessage(16, Integer.valueOf(repeatMode)).sendToTarget();
	}

	private void updateEndOfQueue() {
		if (shuffleMode == 2 || repeatMode == 2 || playListLen <= 0) {
			endOfQueue = false;
		} else if (shuffleMode == 1) {
			endOfQueue = randomUnplayed() < 0;
		} else {
			endOfQueue = playPos >= playListLen - 1;
		}
	}

	/**
	 * Party shuffle: drops played tracks beyond the kept ones and adds random library tracks
	 * until enough lie ahead.
	 */
	private void doAutoShuffleUpdate() {
		long[] library = getAllTrackIds();
		if (library.length == 0) {
			return;
		}
		boolean changed = false;
		if (playPos > PARTY_BEHIND) {
			int drop = playPos - PARTY_BEHIND;
			System.arraycopy(playList, drop, playList, 0, playListLen - drop);
			playListLen -= drop;
			playPos -= drop;
			changed = true;
		}
		int ahead = playListLen - (playPos < 0 ? 0 : playPos + 1);
		if (ahead < PARTY_AHEAD) {
			long[] add = new long[PARTY_AHEAD - ahead];
			for (int i = 0; i < add.length; i++) {
				add[i] = library[random.nextInt(library.length)];
			}
			ensurePlayListCapacity(playListLen + add.length);
			System.arraycopy(add, 0, playList, playListLen, add.length);
			playListLen += add.length;
			changed = true;
		}
		if (changed) {
			notifyChange(QUEUE_CHANGED, true);
		}
	}

	private long[] getAllTrackIds() {
		Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Media._ID },
				MediaStore.Audio.Media.IS_MUSIC + "=1", null, null);
		if (c == null) {
			return new long[0];
		}
		try {
			long[] ids = new long[c.getCount()];
			for (int i = 0; c.moveToNext(); i++) {
				ids[i] = c.getLong(0);
			}
			return ids;
		} finally {
			c.close();
		}
	}

	// ---- the current track ----

	/** Loads the track at playPos; a track that fails to load is reported (message 11). */
	private void openCurrent() {
		// A track left while it plays, before its end, is skipped.
		if (track != null && playing && !trackEnded) {
			addCount("skipcounts");
		}
		closeTrack();
		updateEndOfQueue();
		if (playPos < 0 || playPos >= playListLen) {
			return;
		}
		Track t = queryTrack(playList[playPos]);
		if (t == null) {
			t = new Track();
			t.id = playList[playPos];
		}
		track = t;
		String source = t.path != null ? t.path
				: ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, t.id).toString();
		if (!player.setDataSource(source)) {
			playerHandler.sendEmptyMessage(11);
		}
		endPosition = -1;
	}

	private void closeTrack() {
		track = null;
	}

	private Track queryTrack(long id) {
		return queryTrack(MediaStore.Audio.Media._ID + "=?", new String[] { String.valueOf(id) });
	}

	private Track queryTrack(String selection, String[] args) {
		String[] projection = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST_ID,
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE,
				MediaStore.Audio.Media.DURATION };
		Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, args, null);
		if (c == null) {
			return null;
		}
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			Track t = new Track();
			t.id = c.getLong(0);
			t.title = c.getString(1);
			t.artist = c.getString(2);
			t.album = c.getString(3);
			t.albumId = c.isNull(4) ? -1 : c.getLong(4);
			t.artistId = c.isNull(5) ? -1 : c.getLong(5);
			t.path = c.getString(6);
			t.displayName = c.getString(7);
			t.size = c.getLong(8);
			t.duration = c.getLong(9);
			return t;
		} finally {
			c.close();
		}
	}

	/**
	 * Plays a file path, content URI or stream. A library file becomes a one-track queue; any
	 * other plays outside the queue, and a local one is handed to the media scanner.
	 */
	void openFile(String path) {
		synchronized (this) {
			if (path == null) {
				return;
			}
			Track t = null;
			if (path.startsWith("content://media/")) {
				try {
					t = queryTrack(ContentUris.parseId(Uri.parse(path)));
				} catch (Exception e) {
					t = null;
				}
			} else if (!path.contains("://")) {
				t = queryTrack(MediaStore.Audio.Media.DATA + "=?", new String[] { path });
			}
			if (t != null) {
				open(new long[] { t.id }, 0);
				return;
			}
			stopTrack();
			playList = new long[16];
			playListLen = 0;
			playPos = -1;
			history.clear();
			t = new Track();
			t.path = path;
			t.displayName = Uri.parse(path).getLastPathSegment();
			track = t;
			notifyChange(QUEUE_CHANGED, true);
			if (!player.setDataSource(path)) {
				playerHandler.sendEmptyMessage(11);
				// Nothing will play: the stream starter waits for this notice to close.
				notifyChange(PLAYBACK_COMPLETE, false);
			} else if (!path.contains("://")) {
				scanHandler.obtainMessage(1, path).sendToTarget();
			}
			notifyChange(META_CHANGED, true);
		}
	}

	/** A stream opened by openFile can play now. */
	void onStreamPrepared() {
		notifyChange(ASYNC_OPEN_COMPLETE, false);
		play();
	}

	/** Unloads the current track before a stream is opened; the queue stays. */
	void initialize() {
		synchronized (this) {
			if (playing) {
				player.pause();
				setPlaying(false);
			}
			stopTrack();
			closeTrack();
		}
	}

	public boolean isStreaming() {
		String path = getPath();
		return path != null && (path.startsWith("http://") || path.startsWith("https://"));
	}

	public long getAudioId() {
		Track t = track;
		return t != null ? t.id : -1;
	}

	public String getTrackName() {
		Track t = track;
		return t != null ? t.title : null;
	}

	public String getTitle() {
		return getTrackName();
	}

	/** The file name of a track outside the library, shown when there is no title. */
	public String getDefaultTitle() {
		Track t = track;
		return t != null ? t.displayName : null;
	}

	public String getFallbackTitle() {
		return getDefaultTitle();
	}

	public String getArtistName() {
		Track t = track;
		return t != null ? t.artist : null;
	}

	public long getArtistId() {
		Track t = track;
		return t != null ? t.artistId : -1;
	}

	public String getAlbumName() {
		Track t = track;
		return t != null ? t.album : null;
	}

	public long getAlbumId() {
		Track t = track;
		return t != null ? t.albumId : -1;
	}

	public long getRawAlbumId() {
		return getAlbumId();
	}

	public String getPath() {
		Track t = track;
		return t != null ? t.path : null;
	}

	public String getTrackPath() {
		return getPath();
	}

	/** The file whose embedded art shows for the album. */
	public String getAlbumPath() {
		return getPath();
	}

	public long getFileSize() {
		Track t = track;
		return t != null ? t.size : 0;
	}

	public String getGenre() {
		long id = getAudioId();
		if (id < 0) {
			return null;
		}
		Cursor c = getContentResolver().query(MediaStore.Audio.Genres.getContentUriForAudioId("external", (int) id),
				new String[] { MediaStore.Audio.Genres.NAME }, null, null, null);
		if (c == null) {
			return null;
		}
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	private long getMetadataLong(int key) {
		String path = getPath();
		if (path == null || path.contains("://")) {
			return 0;
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			String value = retriever.extractMetadata(key);
			return value != null ? Long.parseLong(value) : 0;
		} catch (Exception e) {
			return 0;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				// nothing to release
			}
		}
	}

	public long getBitrate() {
		return getMetadataLong(MediaMetadataRetriever.METADATA_KEY_BITRATE);
	}

	public long getSampleRate() {
		return Build.VERSION.SDK_INT >= 31 ? getMetadataLong(MediaMetadataRetriever.METADATA_KEY_SAMPLERATE) : 0;
	}

	public int getAudioSessionId() {
		return player.getAudioSessionId();
	}

	// ---- ratings (0 none, 1 to 5 stars), kept per file path, or per title/artist/album ----

	private static String ratingKey(String title, String artist, String album, String path) {
		return path != null ? path : title + "\u0000" + artist + "\u0000" + album;
	}

	public int getRating(String title, String artist, String album, String path) {
		if (path == null && title == null) {
			return 0;
		}
		return ratings.getInt(ratingKey(title, artist, album, path), 0);
	}

	public int getRating() {
		return getRating(getTrackName(), getArtistName(), getAlbumName(), getPath());
	}

	/** Rates the current track; the toast (message 14) tells the stars, or that there is no track. */
	void setRating(int rating) {
		if (getPath() == null && getTrackName() == null) {
			playerHandler.obtainMessage(14, null).sendToTarget();
			return;
		}
		rating = Math.max(0, Math.min(5, rating));
		ratings.edit().putInt(ratingKey(getTrackName(), getArtistName(), getAlbumName(), getPath()), rating).apply();
		playerHandler.obtainMessage(14, Integer.valueOf(rating)).sendToTarget();
		notifyChange(RATING_CHANGED, true);
	}

	// ---- play history, kept as the ratings are: play and skip counts, last played (seconds) ----

	/** Adds one to the current track's count in the store ("playcounts", "skipcounts"); returns its key. */
	private String addCount(String store) {
		String key = ratingKey(getTrackName(), getArtistName(), getAlbumName(), getPath());
		SharedPreferences counts = getSharedPreferences(store, MODE_PRIVATE);
		counts.edit().putInt(key, counts.getInt(key, 0) + 1).apply();
		return key;
	}

	/** The current track has played to its end: one more play, last played now. */
	void countPlay() {
		trackEnded = true;
		String key = addCount("playcounts");
		getSharedPreferences("lastplayed", MODE_PRIVATE).edit().putLong(key, System.currentTimeMillis() / 1000).apply();
	}

	// ---- sleep timer ----

	/** Starts (from the saved settings) or cancels the sleep timer. */
	void setSleepTimer(boolean enabled) {
		playerHandler.sendEmptyMessage(enabled ? 9 : 8);
	}

	/** Whole minutes left, rounded up; 0 when the timer is off. */
	public int getSleepTimeRemaining() {
		if (!sleepTimerActive) {
			return 0;
		}
		long left = sleepTimerEnd - System.currentTimeMillis();
		return left <= 0 ? 0 : (int) ((left + 59999) / 60000);
	}

	// ---- broadcasts, widgets, notification, remote control ----

	/**
	 * Broadcasts the change with the current track, tells the widgets, and with full also
	 * refreshes the notification and the remote-control metadata and saves the state.
	 */
	void notifyChange(String what, boolean full) {
		Intent i = new Intent(what);
		i.putExtra("id", getAudioId());
		i.putExtra("artist", getArtistName());
		i.putExtra("album", getAlbumName());
		i.putExtra("track", getTrackName());
		i.putExtra("playing", playing);
		i.putExtra("queuepos", getQueuePosition());
		i.putExtra("queuelength", getQueueSize());
		i.putExtra("shufflemode", shuffleMode);
		i.putExtra("repeatmode", repeatMode);
		i.setPackage(getPackageName());
		sendBroadcast(i);
		if (full) {
			if (META_CHANGED.equals(what)) {
				updateRemoteControl();
				if (playing) {
					showNotification();
				}
			} else if (PLAYSTATE_CHANGED.equals(what)) {
				artworkHandler.sendEmptyMessage(13);
			}
			if (QUEUE_CHANGED.equals(what) || META_CHANGED.equals(what)) {
				saveState();
			}
		}
		MediaAppWidgetProvider.getInstance().handleServiceAction(this, what);
		MediaAppWidgetProviderSmall.getInstance().handleAction(this, what);
		MediaAppWidgetProviderMedium.getInstance().onBroadcast(this, what);
		MediaAppWidgetProviderLarge.getInstance().onBroadcast(this, what);
		MediaAppWidgetProviderPlus.getInstance().onBroadcast(this, what);
	}

	/** Sends the widget-pack app its update, with all the current track's data, under each action. */
	void sendWidgetPackUpdate(String[] actions) {
		for (String action : actions) {
			Intent i = new Intent(action);
			i.putExtra("artist", getArtistName());
			i.putExtra("track", getTrackName());
			i.putExtra("album", getAlbumName());
			i.putExtra("playing", playing);
			i.putExtra("albumid", getAlbumId());
			i.putExtra("artistid", getArtistId());
			i.putExtra("filepath", getPath());
			i.putExtra("preferid3", preferences.isEmbeddedArtPreferred());
			i.putExtra("queuepos", getQueuePosition());
			i.putExtra("queuelength", getQueueLength());
			i.putExtra("repeatmode", repeatMode);
			i.putExtra("shufflemode", shuffleMode);
			i.putExtra("rating", getRating());
			sendBroadcast(i);
		}
	}

	private void updateRemoteControl() {
		if (!remoteControlEnabled) {
			return;
		}
		Track t = track;
		ArtworkRequest request = new ArtworkRequest();
		request.audioId = t != null ? t.id : -1;
		request.displayName = t != null ? (t.title != null ? t.title : t.displayName) : null;
		request.title = t != null ? t.title : null;
		request.artistName = t != null ? t.artist : null;
		request.albumName = t != null ? t.album : null;
		request.artistId = t != null ? t.artistId : -1;
		request.albumId = t != null ? t.albumId : -1;
		request.path = t != null ? t.path : null;
		request.duration = getDuration();
		request.editor = remoteControl.edit();
		artworkHandler.removeMessages(12);
		artworkHandler.obtainMessage(12, request).sendToTarget();
	}

	/** Rebuilds the notification, e.g. after a call paused playback. */
	void refreshNotification() {
		if (playing || pausedByCall) {
			showNotification();
		}
	}

	private void showNotification() {
		if (!playbackToggleEnabled && !playing) {
			return;
		}
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel("playback", getString(R.string.app_name),
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, "playback");
		} else {
			builder = new Notification.Builder(this);
		}
		String title = getTrackName() != null ? getTrackName() : getDefaultTitle();
		String artist = getArtistName() != null ? getArtistName() : getString(R.string.unknown_artist_name);
		Intent viewer = new Intent(PREFIX + "PLAYBACK_VIEWER").setPackage(getPackageName())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setSmallIcon(R.drawable.app_music)
				.setContentTitle(title)
				.setContentText(artist)
				.setOngoing(playing)
				.setContentIntent(PendingIntent.getActivity(this, 0, viewer, PendingIntent.FLAG_IMMUTABLE))
				.addAction(0, "\u23EE", commandIntent(PREVIOUS_ACTION))
				.addAction(0, playing ? "\u23F8" : "\u25B6", commandIntent(TOGGLEPAUSE_ACTION))
				.addAction(0, "\u23ED", commandIntent(NEXT_ACTION));
		Notification notification = builder.build();
		if (playing) {
			startForeground(NOTIFICATION_ID, notification);
		} else {
			nm.notify(NOTIFICATION_ID, notification);
		}
	}

	private PendingIntent commandIntent(String action) {
		Intent i = new Intent(action).setComponent(new ComponentName(this, MediaPlaybackService.class));
		return PendingIntent.getService(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
	}

	/** Asked on every start, since a loss of focus does not end the request's record here. */
	private void requestFocus() {
		audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		focusHeld = true;
	}

	private void abandonFocus() {
		if (focusHeld) {
			audioManager.abandonAudioFocus(focusListener);
			focusHeld = false;
		}
	}

	// ---- state across restarts and storage changes ----

	void saveState() {
		synchronized (this) {
			StringBuilder queue = new StringBuilder();
			for (int i = 0; i < playListLen; i++) {
				if (i > 0) {
					queue.append(',');
				}
				queue.append(playList[i]);
			}
			StringBuilder played = new StringBuilder();
			for (int i = 0; i < history.size(); i++) {
				if (i > 0) {
					played.append(',');
				}
				played.append(history.get(i));
			}
			state.edit()
					.putString("queue", queue.toString())
					.putString("history", played.toString())
					.putInt("curpos", playPos)
					.putLong("seekpos", player.isInitialized() ? player.getPosition() : 0)
					.putInt("repeatmode", repeatMode)
					.putInt("shufflemode", shuffleMode)
					.putInt("cardid", cardId)
					.apply();
		}
	}

	/**
	 * Restores the saved queue (when the same storage card is in) and reopens the current track
	 * at its saved position, paused.
	 */
	void reloadQueue() {
		synchronized (this) {
			repeatMode = state.getInt("repeatmode", 0);
			shuffleMode = state.getInt("shufflemode", 0);
			if (state.getInt("cardid", cardId) != cardId) {
				updateEndOfQueue();
				return;
			}
			long[] list = parseIds(state.getString("queue", ""));
			playList = new long[Math.max(list.length, 16)];
			System.arraycopy(list, 0, playList, 0, list.length);
			playListLen = list.length;
			history.clear();
			for (long h : parseIds(state.getString("history", ""))) {
				if (h >= 0 && h < playListLen) {
					history.add((int) h);
				}
			}
			int pos = state.getInt("curpos", 0);
			playPos = playListLen > 0 ? Math.max(0, Math.min(pos, playListLen - 1)) : -1;
			stopTrack();
			openCurrent();
			long seekPos = state.getLong("seekpos", 0);
			if (player.isInitialized() && seekPos > 0) {
				seek(seekPos);
			}
			notifyChange(QUEUE_CHANGED, false);
			notifyChange(META_CHANGED, false);
		}
	}

	private static long[] parseIds(String s) {
		if (s == null || s.length() == 0) {
			return new long[0];
		}
		String[] parts = s.split(",");
		long[] ids = new long[parts.length];
		int n = 0;
		for (String part : parts) {
			try {
				ids[n] = Long.parseLong(part);
				n++;
			} catch (NumberFormatException e) {
				// skips a damaged entry
			}
		}
		long[] result = new long[n];
		System.arraycopy(ids, 0, result, 0, n);
		return result;
	}

	/** The storage card went away: nothing plays from it any more. */
	void releaseStorage() {
		synchronized (this) {
			if (playing) {
				player.pause();
				setPlaying(false);
			}
			stopTrack();
		}
	}

	/** Forgets the tracks on the ejected card; the saved queue comes back with the card. */
	void closeExternalStorageFiles() {
		synchronized (this) {
			closeTrack();
			playListLen = 0;
			playPos = -1;
			history.clear();
			updateEndOfQueue();
			notifyChange(QUEUE_CHANGED, false);
			notifyChange(META_CHANGED, false);
		}
	}

	/** The tag editor changed a file: the current track's data are read again if it was that one. */
	void onMediaTagModified(String path) {
		synchronized (this) {
			Track t = track;
			if (t != null && path != null && path.equals(t.path) && t.id >= 0) {
				Track fresh = queryTrack(t.id);
				if (fresh != null) {
					track = fresh;
				}
				notifyChange(META_CHANGED, true);
			}
		}
	}

	// ---- effects and engine settings ----

	private void applyStereoVolume() {
		float left = panLeft * (balance > 0 ? 1.0f - balance : 1.0f);
		float right = panRight * (balance < 0 ? 1.0f + balance : 1.0f);
		if (muted) {
			left = 0;
			right = 0;
		}
		player.setStereoVolume(left, right);
	}

	void toggleMute() {
		muted = !muted;
		applyStereoVolume();
	}

	void setEqualizerEnabled(boolean enabled) {
		Equalizer eq = EffectManager.getEqualizer();
		if (eq != null) {
			eq.setEnabled(enabled);
		}
	}

	/** Uses the equalizer preset at index in the preset list. */
	void setEqualizerPreset(int preset) {
		Equalizer eq = EffectManager.getEqualizer();
		if (eq != null) {
			String[] names = eq.getPresetNames();
			if (names != null && preset >= 0 && preset < names.length) {
				eq.usePreset(names[preset]);
			}
		}
	}

	void setBalance(float value) {
		balance = Math.max(-1.0f, Math.min(1.0f, value));
		applyStereoVolume();
	}

	void setPan(float left, float right) {
		panLeft = left;
		panRight = right;
		applyStereoVolume();
	}

	/** The service's binder: each PlaybackService call runs on the service. */
	static final class ServiceStub extends MediaPlaybackServiceStub {
		private final WeakReference<MediaPlaybackService> service;

		ServiceStub(MediaPlaybackService service) {
			this.service = new WeakReference<MediaPlaybackService>(service);
		}

		private MediaPlaybackService s() {
			return service.get();
		}

		public void enqueueFile(String path, boolean playNow) {
			MediaPlaybackService s = s();
			if (playNow) {
				s.openFile(path);
				s.play();
				return;
			}
			Track t = path.startsWith("content://media/") ? s.queryTrack(ContentUris.parseId(Uri.parse(path)))
					: s.queryTrack(MediaStore.Audio.Media.DATA + "=?", new String[] { path });
			if (t != null) {
				s.enqueue(new long[] { t.id }, 2);
			}
		}

		public void openFile(String path) {
			s().openFile(path);
		}

		public void enqueueIds(long[] ids, int action) {
			s().enqueue(ids, action);
		}

		/** The playback position in ms, as an int. */
		public int getPosition() {
			return (int) s().getPosition();
		}

		public int getQueueIndex() {
			return s().getQueuePosition();
		}

		public int getTrackCount() {
			return s().getQueueSize();
		}

		public int getBufferPercent() {
			return s().player.getBufferPercent();
		}

		public boolean isPrepared() {
			return s().player.isInitialized();
		}

		public void skipNext() {
			s().next(true);
		}

		public void skipPrevious() {
			s().previous();
		}

		public void pause() {
			s().pause();
		}

		public void stop() {
			s().haltPlayback();
		}

		public void resume() {
			s().play();
		}

		public void toggleMute() {
			s().toggleMute();
		}

		public void setEqualizerEnabled(boolean enabled) {
			s().setEqualizerEnabled(enabled);
		}

		/** The buffered part of the stream in ms. */
		public int getBufferSize() {
			MediaPlaybackService s = s();
			long duration = s.getDuration();
			return duration > 0 ? (int) (duration * s.player.getBufferPercent() / 100) : 0;
		}

		public long getCurrentPosition() {
			return s().getPosition();
		}

		public long getDuration() {
			return s().getDuration();
		}

		public long seekTo(long position) {
			return s().seek(position);
		}

		public String getTrackName() {
			return s().getTrackName();
		}

		public String getArtistName() {
			return s().getArtistName();
		}

		public long getAlbumId() {
			return s().getAlbumId();
		}

		public String getAlbumName() {
			return s().getAlbumName();
		}

		public long getTrackId() {
			return s().getAudioId();
		}

		public void insertIds(long[] ids, int position) {
			s().insert(ids, position);
		}

		public long[] getQueueIds() {
			return s().getQueue();
		}

		public void moveQueueItem(int from, int to) {
			s().moveQueueItem(from, to);
		}

		public void setRepeatMode(int mode) {
			s().setRepeatMode(mode);
		}

		public String getPath() {
			return s().getPath();
		}

		public String getGenre() {
			return s().getGenre();
		}

		public long getFileSize() {
			return s().getFileSize();
		}

		public long getBitrate() {
			return s().getBitrate();
		}

		public long getSampleRate() {
			return s().getSampleRate();
		}

		public void reload() {
			s().reloadQueue();
		}

		public void removeAt(int index) {
			s().removeTracks(index, index);
		}

		public int getAudioSessionId() {
			return s().getAudioSessionId();
		}

		public int removeRange(int first, int last) {
			return s().removeTracks(first, last);
		}

		public int indexOfId(long id) {
			return s().indexOf(id);
		}

		public void setAudioSession(int sessionId) {
			s().player.setAudioSessionId(sessionId);
		}

		public int getRepeatMode() {
			return s().getRepeatMode();
		}

		public int getShuffleMode() {
			return s().getShuffleMode();
		}

		public void clearQueue() {
			s().removeTracks(0, Integer.MAX_VALUE);
		}

		/** Refills party shuffle's upcoming tracks. */
		public void prepareNext() {
			MediaPlaybackService s = s();
			synchronized (s) {
				if (s.shuffleMode == 2) {
					s.doAutoShuffleUpdate();
				}
			}
		}

		public void resumeAfterCall() {
			MediaPlaybackService s = s();
			if (s.pausedByCall) {
				s.pausedByCall = false;
				s.resumePlayback(true);
			}
		}

		/** The library changed: the current track's data are read again. */
		public void reloadLibrary() {
			MediaPlaybackService s = s();
			s.onMediaTagModified(s.getPath());
		}

		/** Takes the callback while the service is still getting ready; false when it is ready. */
		public boolean registerCallback(IServiceReadyCallback callback) {
			MediaPlaybackService s = s();
			synchronized (s) {
				if (s.ready) {
					return false;
				}
				s.readyCallback = callback;
				return true;
			}
		}

		public boolean isPlaying() {
			return playing;
		}

		/** Speed in percent (100 normal). */
		public void setPlaybackSpeed(int speed) {
			s().player.setPlaybackSpeed(speed / 100.0f);
		}

		/** Pitch in percent (100 normal). */
		public void setPitch(int pitch) {
			s().player.setPitch(pitch / 100.0f);
		}

		public void setEqualizerBand(int band) {
			s().equalizerBand = band;
		}

		public void setEqualizerPreset(int preset) {
			s().setEqualizerPreset(preset);
		}

		public void setCrossfade(boolean enabled) {
			s().crossfade = enabled;
		}

		public boolean isStreaming() {
			return s().isStreaming();
		}

		public void setNormalization(boolean enabled) {
			s().normalization = enabled;
		}

		public void setSkipSilence(boolean enabled) {
			s().skipSilence = enabled;
		}

		public void setSortOrder(int order) {
			s().sortOrder = order;
		}

		public int getQueueSize() {
			return s().getQueueSize();
		}

		public void setFilterLevel(int level) {
			s().filterLevel = level;
		}

		public void setPan(float left, float right) {
			s().setPan(left, right);
		}

		public void setReplayGain(boolean enabled) {
			s().replayGain = enabled;
		}

		public void setMono(boolean enabled) {
			s().mono = enabled;
		}

		public void setEchoLevel(int level) {
			s().echoLevel = level;
		}

		public void setVolume(float volume) {
			MediaPlaybackService s = s();
			s.playerHandler.volume = volume;
			s.playerHandler.targetVolume = volume;
			s.player.setVolume(volume);
		}

		public void setBalance(float balance) {
			s().setBalance(balance);
		}

		public void setSurround(boolean enabled) {
			s().surround = enabled;
		}

		public void setShuffleMode(int mode) {
			s().setShuffleMode(mode);
		}

		public void setQueuePosition(int index) {
			s().setQueuePosition(index);
		}

		public long getArtistId() {
			return s().getArtistId();
		}

		public int getRating() {
			return s().getRating();
		}

		public void setRating(int rating) {
			s().setRating(rating);
		}

		public int getSleepTimeRemaining() {
			return s().getSleepTimeRemaining();
		}

		public void setSleepTimer(boolean enabled) {
			s().setSleepTimer(enabled);
		}

		/** 1 with surround on, 0 off. */
		public int getSurroundMode() {
			return s().surround ? 1 : 0;
		}

		/** -1 turns the boost off. */
		public void setVolumeBoostLevel(int level) {
			s().volumeBoostLevel = level;
		}

		/** -1 turns replay gain off. */
		public void setReplayGainMode(int mode) {
			MediaPlaybackService s = s();
			s.replayGainMode = mode;
			s.replayGain = mode >= 0;
		}

		public void setEngineFlag(boolean enabled) {
			s().engineFlag = enabled;
		}

		public void setEngineTenths(float value) {
			s().engineTenths = value;
		}

		public void setEngineValue(int value) {
			s().engineValue = value;
		}

		public void setSecondEngineFlag(boolean enabled) {
			s().secondEngineFlag = enabled;
		}

		public void setSecondEngineTenths(float value) {
			s().secondEngineTenths = value;
		}

		public void setThirdEngineFlag(boolean enabled) {
			s().thirdEngineFlag = enabled;
		}

		public void setRepeatEnabled(boolean enabled) {
			s().repeatEnabled = enabled;
		}

		public void setShuffleEnabled(boolean enabled) {
			s().shuffleEnabled = enabled;
		}

		/** The notification shows while paused too. */
		public void enablePlaybackToggle() {
			MediaPlaybackService s = s();
			s.playbackToggleEnabled = true;
			s.refreshNotification();
		}

		/** The notification goes away while paused. */
		public void disablePlaybackToggle() {
			MediaPlaybackService s = s();
			s.playbackToggleEnabled = false;
			if (!playing) {
				((NotificationManager) s.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
			}
		}

		public void enableRemoteControl() {
			MediaPlaybackService s = s();
			s.remoteControlEnabled = true;
			if (playing) {
				s.remoteControl.register();
			}
			s.updateRemoteControl();
		}

		public void disableRemoteControl() {
			MediaPlaybackService s = s();
			s.remoteControlEnabled = false;
			s.remoteControl.unregister();
		}

		public void initialize() {
			s().initialize();
		}

		/** True once the effects are set up. */
		public boolean isFeatureEnabled() {
			return s().ready;
		}

		/** True when the effects run through the sound pack's DSP. */
		public boolean isExtraFeatureEnabled() {
			return s().soundPackService != null;
		}

		public void refreshArtwork() {
			s().updateRemoteControl();
		}

		public int removeTrack(long id) {
			return s().removeTrack(id);
		}

		public void open(long[] list, int position) {
			s().open(list, position);
		}
	}
}
