/*
 * Runs a full-screen music lock screen that mirrors the bound PlaybackService. It shows track
 * text, artwork, rating, clock and transport buttons, and turns taps, held buttons, volume keys,
 * swipes and the unlock slider into calls on that service. onCreate reads AppSettings once to pick
 * the layout, window flags, art size and unlock method. onStart binds the service and registers
 * for play-state and metadata broadcasts; onStop undoes both and nulls playbackService, so every
 * service-using method checks for null first. Listener and receiver objects are created with a
 * reference to this activity. The focus, pause and finishing flags together decide in onPause,
 * onStop and onWindowFocusChanged whether losing the foreground ends the lock screen, and
 * LockScreenService is told through postMessage.
 */
package com.music.playerpro.mp3players.lockscreen;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.music.playerpro.mp3players.ContextHolder;
import com.music.playerpro.mp3players.HoldRepeatListener;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.RepeatCallback;
import com.music.playerpro.mp3players.artwork.ArtworkRequest2;
import com.music.playerpro.mp3players.artwork.ArtworkLoader;
import com.music.playerpro.mp3players.artwork.ArtworkLoaderThread;
import com.music.playerpro.mp3players.artwork.ArtworkRequest;
import com.music.playerpro.mp3players.drawable.ScaledBackgroundDrawable;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.IconProvider;
import com.music.playerpro.mp3players.widget2.WidgetResourceIds;
import com.music.playerpro.mp3players.widgets.ButtonCallback;
import com.music.playerpro.mp3players.widgets.SwipeSlider;

import java.io.File;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LockScreenActivity extends Activity
{
  RatingBar ratingBar;
  private boolean showClock;
  View backgroundView;
  Bitmap artBitmap;
  Bitmap artBitmapCopy;
  Drawable wallpaper;
  /**
   * Bitmap handed over from the previous instance through getLastNonConfigurationInstance and
   * returned again from onRetainNonConfigurationInstance; onCreate draws it as the background in
   * preference to the wallpaper.
   */
  Bitmap retainedBitmap;
  /**
   * Set when this instance is retained across a configuration change; onDestroy then leaves
   * retainedBitmap unrecycled and keeps LockScreenManager marked active.
   */
  boolean retaining;
  boolean blurBackground;
  ArtworkLoaderThread artistArtWorker;
  private ArtworkLoader albumArtWorker;
  private boolean showAlbumArt;
  /**
   * Edge length in pixels of the square album art, computed in onCreate; -1 when no size applies.
   */
  private int artSize;
  Bitmap loadedArtBitmap;
  Bitmap loadedBackgroundBitmap;
  boolean faded;
  PlaybackService playbackService;
  private ContextHolder contextHolder;
  boolean vibrateOn;
  private boolean silentOn;
  boolean soundMuted;
  boolean useMusicStream;
  boolean ringerVibrates;
  private int streamVolume;
  AudioManager audioManager;
  private boolean swipeEnabled;
  private boolean volumeKeysEnabled;
  private boolean volumeKeysSwipe;
  /**
   * Time of the last volume step in the mode where a short press skips tracks; -1 means no key is
   * being held.
   */
  private long lastVolumeKeyTime;
  /**
   * True once a held volume key has changed the volume, so releasing that key does not also skip a
   * track.
   */
  private boolean volumeKeyRepeat;
  private boolean volumeKeySkipRepeat;
  /**
   * Time of the last skip in the mode where a short press changes the volume; -1 means no key is
   * being held.
   */
  private long lastSkipKeyTime;
  /**
   * System screen-off timeout saved in onCreate and written back in onDestroy; -1 means nothing
   * was changed and nothing is restored.
   */
  private int savedScreenTimeout;
  /**
   * Scan offset, in ms, at which the last seek was issued during a held-button scan; new seeks
   * wait until the offset grows by more than 250 ms.
   */
  long lastScanDelta;
  long trackDuration;
  private GestureDetector gestureDetector;
  /**
   * While true, touch events bypass the gesture detector.
   */
  boolean touchLocked;
  /**
   * Down time of the touch that was last kept from the gesture detector.
   */
  private long lastDownTime;
  ScheduledExecutorService scheduler;
  /**
   * Pending rating lookup; cancelled before a new one is scheduled for the next track.
   */
  private Future ratingFuture;
  private IconProvider themeManager;
  private WidgetResourceIds themeResources;
  private AppSettings appSettings;
  ImageView artView;
  TextView titleView;
  TextView artistView;
  TextView albumView;
  private TextView trackCountView;
  private ImageButton prevButton;
  private ImageButton playButton;
  private ImageButton nextButton;
  private ImageButton shuffleButton;
  private ImageButton repeatButton;
  private SwipeSlider slider;
  private TextView timeView;
  private TextView hourView;
  private TextView dateView;
  /**
   * True until the window first gains focus; the pause, stop and focus checks treat events before
   * that as part of startup.
   */
  private boolean firstFocus = true;
  /**
   * Set once the activity is leaving; makes onStop run exitLockScreen and stops the back key and
   * focus handling from acting again.
   */
  boolean finishing = false;
  private boolean paused = false;
  /**
   * Set when a focus loss or stop is expected not to end the lock screen; cleared when focus
   * returns, which then sets resumeFlag.
   */
  boolean skipFocusLoss = false;
  private boolean focusLost = false;
  boolean keyboardChanged = false;
  boolean keepScreenOn = false;
  boolean resumeFlag = false;
  private boolean exitRequested = false;
  /**
   * Position, in ms, where the current held-button scan started; shifted by a track's duration
   * when the scan crosses a track boundary.
   */
  long scanStartPosition = 0L;
  private RatingBar.OnRatingBarChangeListener ratingChangeListener = new RatingChangeListener(this);
  private ButtonCallback sliderCallback = new ControlButtonListener(this);
  private View.OnClickListener prevClickListener = new SeekClickListener(this);
  private View.OnClickListener nextClickListener = new NextClickListener(this);
  private RepeatCallback seekBackCallback = new SeekBackCallback(this);
  private RepeatCallback progressCallback = new ProgressListener(this);
  private View.OnClickListener shuffleClickListener = new ShuffleClickListener(this);
  private View.OnClickListener repeatClickListener = new RepeatClickListener(this);
  private View.OnClickListener playClickListener = new PlayPauseClickListener(this);
  private View.OnTouchListener touchListener = new SelectionTouchListener(this);
  private BroadcastReceiver metaReceiver = new MetaChangeReceiver(this);
  private ServiceConnection serviceConnection = new PlaybackServiceConnection(this);
  final Handler uiHandler = new UiHandler(this);
  private BroadcastReceiver screenOnReceiver = new ScreenOnReceiver(this);
  BroadcastReceiver callStartReceiver = new CallStartReceiver(this);
  private BroadcastReceiver callPendingReceiver = new CallPendingReceiver(this);

  /**
   * Clears resumeFlag and returns the value just stored.
   */
  static boolean clearResumeFlag(LockScreenActivity activity)
  {
    activity.resumeFlag = false;
    return false;
  }

  /**
   * Sets skipFocusLoss and returns the value just stored.
   */
  static boolean markSkipFocusLoss(LockScreenActivity activity)
  {
    activity.skipFocusLoss = true;
    return true;
  }

  /**
   * Called repeatedly while the previous button is held: repeat count 0 records the start
   * position, later calls seek back by an amount that grows with the hold time delta in ms. Below
   * 5 s the scan covers 10 ms of audio per ms held, after that 40 ms per ms on top of the 50000
   * reached at 5 s; delta 3000 gives 30000, delta 7000 gives 50000 + 2000 × 40 = 130000.
   * RemoteException is swallowed, so a failed call leaves the position as it is.
   */
  static void scanBackward(LockScreenActivity activity, int repeatCount, long delta)
  {
    PlaybackService service = activity.playbackService;
    try
    {
      if (service != null)
      {
        if (repeatCount == 0)
        {
          activity.scanStartPosition = activity.playbackService.getCurrentPosition();
          activity.lastScanDelta = 0L;
        }
        else
        {
          long scanAmount;
          // scan faster once the button has been held for a while
          if (delta < 5000L)
          {
            scanAmount = 10L * delta;
          }
          else
          {
            scanAmount = 50000L + (delta - 5000L) * 40L;
          }
          long newPosition = activity.scanStartPosition - scanAmount;
          // Example: started at 20000 with scanAmount 30000 gives -10000; the duration is read
          // after skipPrevious, from the now-current track, say 180000, so the base becomes 200000
          // and the target 170000, 10 s before that track ends.
          if (newPosition < 0L)
          {
            // scanned past the start: continue from the end of the previous track
            activity.playbackService.skipPrevious();
            activity.trackDuration = activity.playbackService.getDuration();
            activity.scanStartPosition += activity.trackDuration;
            newPosition += activity.trackDuration;
          }
          // Seeks only when the scan has moved more than 250 ms past the last issued seek, which
          // limits seek calls while repeats arrive quickly; a negative repeat count forces the
          // seek regardless.
          if (scanAmount - activity.lastScanDelta > 250L || repeatCount < 0)
          {
            activity.playbackService.seekTo(newPosition);
            activity.lastScanDelta = scanAmount;
          }
        }
      }
    }
    catch (RemoteException localRemoteException)
    {
    }
  }

  public static void stopLockScreen()
  {
    // Sends message 1 to LockScreenService, the same message onPause and onStop send when the lock
    // screen ends; onWindowFocusChanged sends 0 on first focus.
    LockScreenService.postMessage(1);
  }

  /**
   * Forward counterpart of scanBackward for the next button, with the same speed curve and 250 ms
   * seek throttle.
   */
  static void scanForward(LockScreenActivity activity, int repeatCount, long delta)
  {
    PlaybackService service = activity.playbackService;
    try
    {
      if (service != null)
      {
        if (repeatCount == 0)
        {
          activity.scanStartPosition = activity.playbackService.getCurrentPosition();
          activity.lastScanDelta = 0L;
        }
        else
        {
          long scanAmount;
          // scan faster once the button has been held for a while
          if (delta < 5000L)
          {
            scanAmount = 10L * delta;
          }
          else
          {
            scanAmount = 50000L + (delta - 5000L) * 40L;
          }
          long newPosition = activity.scanStartPosition + scanAmount;
          // The duration is read before skipNext, so crossing the end subtracts the length of the
          // track being left: from 170000 in a 180000 track, scanAmount 30000 reaches 200000,
          // skips, and seeks to 20000 in the next track with the base moved to -10000.
          activity.trackDuration = activity.playbackService.getDuration();
          if (newPosition >= activity.trackDuration)
          {
            // scanned past the end: continue at the start of the next track
            activity.playbackService.skipNext();
            activity.scanStartPosition -= activity.trackDuration;
            newPosition -= activity.trackDuration;
          }
          if (scanAmount - activity.lastScanDelta > 250L || repeatCount < 0)
          {
            activity.playbackService.seekTo(newPosition);
            activity.lastScanDelta = scanAmount;
          }
        }
      }
    }
    catch (RemoteException localRemoteException)
    {
    }
  }

  /**
   * Sets the slider's toggle label and the mute, vibrate and silent flags from the current audio
   * state; updateVibrateState reads those flags, so it is called after this. In music mode a
   * music-stream volume of 0 counts as muted.
   */
  final void updateVolumeState()
  {
    if (this.useMusicStream)
    {
      this.streamVolume = this.audioManager.getStreamVolume(3);
      if (this.streamVolume > 0)
      {
        this.soundMuted = false;
      }
      else
      {
        this.soundMuted = true;
      }
      this.slider.setToggleLabel(this.soundMuted ? getString(R.string.lockscreen_sound_off_label)
          : getString(R.string.lockscreen_sound_on_label));
    }
    else
    {
      // Ringer mode 1 shows the vibrate-on label and 0 the silent label, both with ringerVibrates
      // true; any other mode falls through to the vibrate setting and sets ringerVibrates false.
      int ringerMode = this.audioManager.getRingerMode();
      if (ringerMode == 1)
      {
        this.vibrateOn = true;
        this.ringerVibrates = true;
        this.slider.setToggleLabel(getString(R.string.lockscreen_vibrate_on_label));
      }
      else if (ringerMode == 0)
      {
        this.silentOn = true;
        this.ringerVibrates = true;
        this.slider.setToggleLabel(getString(R.string.lockscreen_silent_on_label));
      }
      else if (this.audioManager.getVibrateSetting(0) == 1)
      {
        this.vibrateOn = true;
        this.ringerVibrates = false;
        this.slider.setToggleLabel(getString(R.string.lockscreen_vibrate_off_label));
      }
      else
      {
        this.silentOn = true;
        this.ringerVibrates = false;
        this.slider.setToggleLabel(getString(R.string.lockscreen_silent_off_label));
      }
    }
  }

  /**
   * The toggle is active when the music stream is muted, or when a vibrate or silent flag is set
   * while ringerVibrates is true; with ringerVibrates false and nothing muted it stays inactive.
   */
  final void updateVibrateState()
  {
    boolean active = (this.silentOn || this.vibrateOn) && this.ringerVibrates || this.soundMuted;
    this.slider.setToggleActive(active);
  }

  /**
   * Starts DismissActivity at most once per instance, guarded by exitRequested, and only when the
   * settings keep the system lock and ask to dismiss it on exit and no skipFocusLoss is pending;
   * WakeLockHelper acquires the screen lock first. In every case the activity is marked finishing
   * before finish() so onStop and the focus callbacks see it as leaving.
   */
  final void exitLockScreen()
  {
    if (!this.skipFocusLoss && this.appSettings.isKeepSystemLock() && this.appSettings.isDismissSystemLockOnExit() && !this.exitRequested)
    {
      Context localContext = getApplicationContext();
      WakeLockHelper.acquireScreenLock(localContext);
      Intent localIntent = new Intent(localContext, DismissActivity.class);
      localIntent.setFlags(1342177280);
      localContext.startActivity(localIntent);
      this.exitRequested = true;
    }
    this.finishing = true;
    finish();
  }

  /**
   * Repeat mode 2 maps to the pressed image, 1 to the current-track image and any other value to
   * the plain image; on RemoteException the button keeps its previous image.
   */
  final void updateRepeatButton()
  {
    if (this.playbackService != null)
    {
      try
      {
        int repeatMode = this.playbackService.getRepeatMode();
        if (repeatMode == 2)
        {
          this.repeatButton.setImageResource(this.themeResources.repeatPressedDrawable);
        }
        else if (repeatMode == 1)
        {
          this.repeatButton.setImageResource(this.themeResources.repeatCurrentDrawable);
        }
        else
        {
          this.repeatButton.setImageResource(this.themeResources.repeatDrawable);
        }
      }
      catch (RemoteException localRemoteException)
      {
      }
    }
  }

  /**
   * Shuffle mode 0 shows the plain image and every other mode the pressed one.
   */
  final void updateShuffleButton()
  {
    if (this.playbackService != null)
    {
      try
      {
        if (this.playbackService.getShuffleMode() == 0)
        {
          this.shuffleButton.setImageResource(this.themeResources.shuffleDrawable);
        }
        else
        {
          this.shuffleButton.setImageResource(this.themeResources.shufflePressedDrawable);
        }
      }
      catch (RemoteException localRemoteException)
      {
      }
    }
  }

  /**
   * Chooses pause or resume from the service's own isPlaying, then redraws the button from the
   * service state again instead of assuming the switch took effect.
   */
  static void togglePlayback(LockScreenActivity activity)
  {
    try
    {
      if (activity.playbackService != null)
      {
        if (activity.playbackService.isPlaying())
        {
          activity.playbackService.pause();
        }
        else
        {
          activity.playbackService.resume();
        }
        activity.updatePlayButton();
      }
    }
    catch (RemoteException localRemoteException)
    {
    }
  }

  /**
   * With no bound service the play image is shown.
   */
  final void updatePlayButton()
  {
    try
    {
      if (this.playbackService != null && this.playbackService.isPlaying())
      {
        this.playButton.setImageResource(this.themeResources.pauseLargeDrawable);
      }
      else
      {
        this.playButton.setImageResource(this.themeResources.playLargeDrawable);
      }
    }
    catch (RemoteException localRemoteException)
    {
    }
  }

  /**
   * Pulls the current track from the service and fills the text views, track counter, artwork
   * requests and a delayed rating lookup; onStart and onResume call it. A null path finishes the
   * activity and any RemoteException exits through exitLockScreen.
   */
  final void refreshTrackInfo()
  {
    long albumId = -1L;
    if (this.playbackService != null)
    {
      try
      {
        String path = this.playbackService.getPath();
        if (path == null)
        {
          Log.e("MediaPlaybackActivity", "Track is null");
          finish();
        }
        else if (this.playbackService.getTrackId() < 0L && path.toLowerCase().startsWith("http://"))
        {
          // stream without library metadata: show the address as the title
          if (this.trackCountView != null)
          {
            this.trackCountView.setText("1/1");
          }
          this.titleView.setText(path);
          this.albumArtWorker.enqueue(new ArtworkRequest2(-1L, -1L, null, null, this.showAlbumArt, this.artSize, false));
        }
        else
        {
          String artistName = this.playbackService.getArtistName();
          String artistDisplayName = MusicUtils.getArtistDisplayName(this, artistName);
          this.artistView.setText(artistDisplayName);
          String albumName = this.playbackService.getAlbumName();
          long serviceAlbumId = this.playbackService.getAlbumId();
          // albumId stays -1 for the "<unknown>" album, so the artwork request carries no album
          // id, and the visible name is replaced by the localized unknown-album string.
          if ("<unknown>".equals(albumName))
          {
            albumName = getString(R.string.unknown_album_name);
          }
          else
          {
            albumId = serviceAlbumId;
          }
          this.albumView.setText(albumName);
          String trackName = this.playbackService.getTrackName();
          if (trackName == null)
          {
            // fall back to the file name
            int separatorIndex = path.lastIndexOf(File.separator);
            // For example "/music/a/song.mp3" becomes "song.mp3"; a path with no separator is
            // shown whole.
            if (separatorIndex != -1)
            {
              separatorIndex++;
              path = path.substring(separatorIndex);
            }
          }
          else
          {
            path = trackName;
          }
          this.titleView.setText(path);
          // Only the title is marked selected, the state a marquee TextView needs to scroll, while
          // artist and album are not.
          this.titleView.setSelected(true);
          this.albumView.setSelected(false);
          this.artistView.setSelected(false);
          if (this.trackCountView != null)
          {
            int queuePosition = this.playbackService.getQueueIndex();
            // The service index is zero-based, so index 4 in a queue of 10 shows "5/10"; a
            // negative index shows position 1.
            if (queuePosition >= 0)
            {
              queuePosition++;
            }
            else
            {
              queuePosition = 1;
            }
            int queueSize = this.playbackService.getQueueSize();
            this.trackCountView.setText(queuePosition + "/" + queueSize);
          }
          String trackUri = this.playbackService.getPath();
          long artistId = this.playbackService.getArtistId();
          // The last flag is true only while no art bitmap has been loaded yet.
          this.albumArtWorker.enqueue(new ArtworkRequest2(albumId, artistId, artistName, trackUri, this.showAlbumArt, this.artSize, this.loadedArtBitmap == null));
          if (this.artistArtWorker != null)
          {
            this.artistArtWorker.enqueue(new ArtworkRequest(artistId, artistName));
          }
          if (trackUri != null)
          {
            PlaybackService service = this.playbackService;
            if (service != null)
            {
              try
              {
                if (this.ratingFuture != null)
                {
                  this.ratingFuture.cancel(true);
                }
                // The rating is fetched on the single scheduler thread 100 ms later; a pending
                // earlier fetch is cancelled first, and a shut-down scheduler throws
                // RejectedExecutionException, which is only logged.
                this.ratingFuture = this.scheduler.schedule(new RatingFetcher(this, service), 100L, TimeUnit.MILLISECONDS);
              }
              catch (RejectedExecutionException localRejectedExecutionException)
              {
                Log.e("LockScreenActivity", "Failed to submit GET rating request: ", localRejectedExecutionException);
              }
            }
          }
        }
      }
      catch (RemoteException localRemoteException)
      {
        exitLockScreen();
      }
    }
  }

  /**
   * Turns shuffle on from mode 0 and off from modes 1 or 2; any other value is logged and left
   * unchanged. Shuffle and repeat mode 1 are kept apart: turning shuffle on while repeat is 1
   * moves repeat to 2, and cycleRepeat turns shuffle off when it enters mode 1.
   */
  static void toggleShuffle(LockScreenActivity activity)
  {
    PlaybackService service = activity.playbackService;
    try
    {
      if (service != null)
      {
        int shuffleMode = activity.playbackService.getShuffleMode();
        if (shuffleMode == 0)
        {
          activity.playbackService.setShuffleMode(1);
          if (activity.playbackService.getRepeatMode() == 1)
          {
            activity.playbackService.setRepeatMode(2);
            activity.updateRepeatButton();
          }
        }
        else if (shuffleMode != 1 && shuffleMode != 2)
        {
          Log.e("MediaPlaybackActivity", "Invalid shuffle mode: " + shuffleMode);
        }
        else
        {
          activity.playbackService.setShuffleMode(0);
        }
        activity.updateShuffleButton();
      }
    }
    catch (RemoteException localRemoteException)
    {
    }
  }

  /**
   * Cycles repeat mode 0 to 2, 2 to 1, and 1 or any other value back to 0.
   */
  static void cycleRepeat(LockScreenActivity activity)
  {
    PlaybackService service = activity.playbackService;
    try
    {
      if (service != null)
      {
        int repeatMode = activity.playbackService.getRepeatMode();
        if (repeatMode == 0)
        {
          activity.playbackService.setRepeatMode(2);
        }
        else if (repeatMode == 2)
        {
          activity.playbackService.setRepeatMode(1);
          if (activity.playbackService.getShuffleMode() != 0)
          {
            activity.playbackService.setShuffleMode(0);
            activity.updateShuffleButton();
          }
        }
        else
        {
          activity.playbackService.setRepeatMode(0);
        }
        activity.updateRepeatButton();
      }
    }
    catch (RemoteException localRemoteException)
    {
    }
  }

  /**
   * Splits the locale time at its first space, so a 12-hour "9:41 PM" shows "9:41" in hourView and
   * " PM", with its leading space, in timeView; a 24-hour "21:41" has no space and leaves timeView
   * empty.
   */
  public final void updateClock()
  {
    if (this.showClock && this.hourView != null && this.dateView != null)
    {
      GregorianCalendar localGregorianCalendar = new GregorianCalendar();
      Date localDate = localGregorianCalendar.getTime();
      String hourText = DateFormat.getTimeFormat(getApplicationContext()).format(localDate);
      String amPmText = "";
      int spaceIndex = hourText.indexOf(" ");
      if (spaceIndex != -1)
      {
        amPmText = hourText.substring(spaceIndex);
        hourText = hourText.substring(0, spaceIndex);
      }
      this.hourView.setText(hourText);
      this.timeView.setText(amPmText);
      this.dateView.setText(DateFormat.format("EEE, MMM d", localDate));
      // Message 3 is posted to arrive as the next minute begins: at 25 seconds past, the delay is
      // (60 - 25) × 1000 = 35000 ms. Nothing is rescheduled when the clock is hidden or its views
      // are missing.
      int seconds = localGregorianCalendar.get(13);
      // update again when the next minute starts
      Message localMessage = this.uiHandler.obtainMessage(3);
      this.uiHandler.sendMessageDelayed(localMessage, (60 - seconds) * 1000);
    }
  }

  /**
   * With volume-key control on, key codes 24 and 25 are consumed here and never reach the views;
   * the two modes differ only in which action a tap and a hold trigger. While a key is held, down
   * events repeat: the first only records the time, and later ones act each time the threshold
   * interval has passed since the last action.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    boolean handled = true;
    boolean keyUp = paramKeyEvent.getAction() == 1;
    int keyCode = paramKeyEvent.getKeyCode();
    if (this.volumeKeysEnabled)
    {
      if (!this.volumeKeysSwipe)
      {
        // a short press skips tracks, holding the key changes the volume
        if (keyCode == 24)
        {
          // Without a bound service the key returns false as not handled.
          if (this.playbackService == null)
          {
            return false;
          }
          if (keyUp)
          {
            if (!this.volumeKeyRepeat)
            {
              try
              {
                this.playbackService.skipNext();
              }
              catch (RemoteException localRemoteException)
              {
              }
            }
            this.volumeKeyRepeat = false;
            this.lastVolumeKeyTime = -1L;
            return handled;
          }
          long now = System.currentTimeMillis();
          if (this.lastVolumeKeyTime == -1L)
          {
            this.lastVolumeKeyTime = now;
            return handled;
          }
          // Example: down at 0 with repeats every 50 ms; at 450 the volume rises one step and the
          // timer restarts, so the next step comes near 900. A release with no step taken skips to
          // the next track instead.
          if (now - this.lastVolumeKeyTime > 400L)
          {
            this.volumeKeyRepeat = true;
            this.lastVolumeKeyTime = now;
            this.audioManager.adjustStreamVolume(3, 1, 1);
          }
          return handled;
        }
        if (keyCode == 25)
        {
          if (this.playbackService == null)
          {
            return false;
          }
          if (keyUp)
          {
            if (!this.volumeKeyRepeat)
            {
              try
              {
                this.playbackService.skipPrevious();
              }
              catch (RemoteException localRemoteException)
              {
              }
            }
            this.volumeKeyRepeat = false;
            this.lastVolumeKeyTime = -1L;
            return handled;
          }
          long now = System.currentTimeMillis();
          if (this.lastVolumeKeyTime == -1L)
          {
            this.lastVolumeKeyTime = now;
            return handled;
          }
          if (now - this.lastVolumeKeyTime > 400L)
          {
            this.volumeKeyRepeat = true;
            this.lastVolumeKeyTime = now;
            this.audioManager.adjustStreamVolume(3, -1, 1);
          }
          return handled;
        }
      }
      else
      {
        // a short press changes the volume, holding the key skips tracks
        if (keyCode == 24)
        {
          if (this.playbackService == null)
          {
            return false;
          }
          if (keyUp)
          {
            if (!this.volumeKeySkipRepeat)
            {
              this.audioManager.adjustStreamVolume(3, 1, 1);
            }
            this.volumeKeySkipRepeat = false;
            this.lastSkipKeyTime = -1L;
            return handled;
          }
          long now = System.currentTimeMillis();
          if (this.lastSkipKeyTime == -1L)
          {
            this.lastSkipKeyTime = now;
            return handled;
          }
          // Here the hold threshold is 600 ms and each interval passed skips one track; a release
          // with no skip taken changes the volume one step.
          if (now - this.lastSkipKeyTime > 600L)
          {
            this.volumeKeySkipRepeat = true;
            this.lastSkipKeyTime = now;
            try
            {
              this.playbackService.skipNext();
              return handled;
            }
            catch (RemoteException localRemoteException)
            {
              return handled;
            }
          }
          return handled;
        }
        if (keyCode == 25)
        {
          if (this.playbackService == null)
          {
            return false;
          }
          if (keyUp)
          {
            if (!this.volumeKeySkipRepeat)
            {
              this.audioManager.adjustStreamVolume(3, -1, 1);
            }
            this.volumeKeySkipRepeat = false;
            this.lastSkipKeyTime = -1L;
            return handled;
          }
          long now = System.currentTimeMillis();
          if (this.lastSkipKeyTime == -1L)
          {
            this.lastSkipKeyTime = now;
            return handled;
          }
          if (now - this.lastSkipKeyTime > 600L)
          {
            this.volumeKeySkipRepeat = true;
            this.lastSkipKeyTime = now;
            try
            {
              this.playbackService.skipPrevious();
              return handled;
            }
            catch (RemoteException localRemoteException)
            {
              return handled;
            }
          }
          return handled;
        }
      }
    }
    // Only the listed key codes go through normal dispatch; every other key is consumed by
    // returning true without reaching the views. Key code 4 also sends the task to the back, once,
    // when the slider and button unlock methods are both off.
    if (keyCode != 25 && keyCode != 24 && keyCode != 0 && keyCode != 86 && keyCode != 79 && keyCode != 85
        && keyCode != 87 && keyCode != 88 && keyCode != 23 && keyCode != 20 && keyCode != 21 && keyCode != 22
        && keyCode != 19)
    {
      if (this.swipeEnabled && keyCode == 4 && !this.finishing)
      {
        this.finishing = true;
        moveTaskToBack(true);
      }
    }
    else
    {
      handled = super.dispatchKeyEvent(paramKeyEvent);
    }
    return handled;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent paramMotionEvent)
  {
    if (this.gestureDetector != null)
    {
      // A touch whose down time matches lastDownTime is kept from the detector; while touchLocked
      // each event stores its down time, so the rest of that touch stays excluded even after the
      // lock is released and only a new touch reaches the detector. Every event still goes to
      // normal dispatch.
      if (!this.touchLocked && paramMotionEvent.getDownTime() != this.lastDownTime)
      {
        this.gestureDetector.onTouchEvent(paramMotionEvent);
      }
      else
      {
        this.lastDownTime = paramMotionEvent.getDownTime();
      }
    }
    return super.dispatchTouchEvent(paramMotionEvent);
  }

  /**
   * A hardKeyboardHidden value of 1 after the first focus sets keyboardChanged, which onPause
   * clears; the other branch only reads the value.
   */
  @Override
  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
    if (paramConfiguration.hardKeyboardHidden == 1)
    {
      if (!this.firstFocus)
      {
        this.keyboardChanged = true;
      }
    }
    else
    {
      int hardKeyboardHidden = paramConfiguration.hardKeyboardHidden;
    }
  }

  /**
   * Builds the screen from AppSettings; the order matters because themeResources, chosen by layout
   * orientation, supplies every view id looked up afterwards, and audioManager must exist before
   * the slider reads the volume state.
   */
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    Context localContext = getApplicationContext();
    this.appSettings = AppSettings.getInstance(localContext);
    if (this.appSettings.isKeepSystemLock())
    {
      getWindow().addFlags(524288);
    }
    else
    {
      getWindow().addFlags(4718592);
    }
    // shorten the screen timeout while the lock screen is shown; -1 means nothing to restore
    screenTimeout:
    {
      if (this.appSettings.isShortScreenTimeout())
      {
        try
        {
          // The timeout is set to 5000 ms; if reading or writing the setting throws, the catch
          // falls through to store -1, so onDestroy restores nothing.
          this.savedScreenTimeout = Settings.System.getInt(getContentResolver(), "screen_off_timeout");
          Settings.System.putInt(getContentResolver(), "screen_off_timeout", 5000);
          break screenTimeout;
        }
        catch (Exception localException)
        {
          Log.e("LockScreenActivity", "Error: ", localException);
        }
      }
      this.savedScreenTimeout = -1;
    }
    requestWindowFeature(1);
    getWindow().setFormat(1);
    if (this.appSettings.isFullscreen())
    {
      getWindow().setFlags(1024, 1024);
    }
    this.themeManager = new IconProvider(localContext, this.appSettings);
    int orientation = getResources().getConfiguration().orientation;
    String orientationSetting = this.appSettings.getOrientation();
    boolean plusLayout = this.appSettings.isPlusLayout();
    int layoutOrientation;
    // Requested and layout orientation use different numbers: portrait requests 1 and lays out as
    // 1, landscape requests 0 and lays out as 2; with no lock the current configuration
    // orientation is used.
    if ("lock_portrait".equals(orientationSetting))
    {
      setRequestedOrientation(1);
      layoutOrientation = 1;
    }
    else if ("lock_landscape".equals(orientationSetting))
    {
      setRequestedOrientation(0);
      layoutOrientation = 2;
    }
    else
    {
      layoutOrientation = orientation;
    }
    this.themeResources = this.themeManager.getResourceIds(this, layoutOrientation);
    this.useMusicStream = "music".equals(this.appSettings.getSliderSoundMode());
    this.volumeKeysEnabled = this.appSettings.isVolumeKeyControl();
    // Both key timers start idle at -1; audioManager is fetched here only when volume keys are on,
    // and the slider branch below fetches it otherwise.
    if (this.volumeKeysEnabled)
    {
      this.volumeKeysSwipe = this.appSettings.isVolumeOnShortPress();
      this.volumeKeyRepeat = false;
      this.volumeKeySkipRepeat = false;
      this.lastVolumeKeyTime = -1L;
      this.lastSkipKeyTime = -1L;
      this.audioManager = (AudioManager) localContext.getSystemService("audio");
    }
    this.backgroundView = findViewById(this.themeResources.lockscreen);
    this.blurBackground = this.appSettings.isBlurBackground();
    try
    {
      WallpaperManager localWallpaperManager = WallpaperManager.getInstance(localContext);
      if (this.backgroundView != null && localWallpaperManager != null)
      {
        this.wallpaper = localWallpaperManager.getDrawable();
      }
    }
    catch (Exception localException)
    {
      Log.e("LockScreenActivity", "Failed to set background: ", localException);
    }
    // A bitmap retained from the previous instance takes priority over the wallpaper as
    // background.
    this.retainedBitmap = (Bitmap) getLastNonConfigurationInstance();
    if (this.retainedBitmap != null)
    {
      this.backgroundView.setBackgroundDrawable(new ScaledBackgroundDrawable(new BitmapDrawable(getResources(), this.retainedBitmap), this.blurBackground));
    }
    else if (this.wallpaper != null)
    {
      this.backgroundView.setBackgroundDrawable(new ScaledBackgroundDrawable(this.wallpaper, this.blurBackground));
    }
    WindowManager localWindowManager = (WindowManager) getSystemService("window");
    this.artSize = -1;
    // Normal layout outside orientation 2 fits the art to both axes minus their paddings, e.g. 720
    // × 1280 with paddings 80 and 400 gives min(640, 880) = 640. Plus layout or orientation 2 use
    // the width in orientation 1 or the height in 2, minus one padding, and size the wrapper to
    // that square.
    if (!plusLayout && orientation != 2)
    {
      Display localDisplay = localWindowManager.getDefaultDisplay();
      int width = localDisplay.getWidth();
      int height = localDisplay.getHeight();
      Resources localResources = getResources();
      this.artSize = Math.min(width
          - localResources.getDimensionPixelSize(R.dimen.appwidget_album_art_large_lockscreen_padding_X),
          height
          - localResources.getDimensionPixelSize(R.dimen.appwidget_album_art_large_lockscreen_padding_Y));
    }
    else
    {
      int padding = getResources().getDimensionPixelSize(R.dimen.appwidget_album_art_plus_lockscreen_padding);
      this.artSize = (orientation == 1 ? localWindowManager.getDefaultDisplay().getWidth()
          : orientation == 2 ? localWindowManager.getDefaultDisplay().getHeight() : -1) - padding;
      LinearLayout localLinearLayout = (LinearLayout) findViewById(this.themeResources.albumArtWrapper);
      if (localLinearLayout != null)
      {
        localLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(this.artSize, this.artSize));
      }
    }
    this.albumArtWorker = new ArtworkLoader(localContext, this.themeManager, "album art worker", this.uiHandler);
    this.albumArtWorker.start();
    this.showAlbumArt = this.appSettings.isShowAlbumArt();
    // The artist-art worker exists only when the background comes from artist images; otherwise
    // artistArtWorker stays null and refreshTrackInfo and onDestroy skip it.
    if ("artist".equals(this.appSettings.getBackgroundSource()))
    {
      this.artistArtWorker = new ArtworkLoaderThread(localContext, "artist art worker", this.uiHandler);
      this.backgroundView.post(new ReloadRunnable(this));
    }
    this.artView = (ImageView) findViewById(this.themeResources.albumArt);
    Vibrator localVibrator = (Vibrator) getSystemService("vibrator");
    this.artView.setOnLongClickListener(new LongClickFadeListener(this, localVibrator));
    this.artistView = (TextView) findViewById(this.themeResources.artist);
    this.artistView.setOnTouchListener(this.touchListener);
    this.titleView = (TextView) findViewById(this.themeResources.title);
    this.titleView.setOnTouchListener(this.touchListener);
    this.albumView = (TextView) findViewById(this.themeResources.album);
    this.albumView.setOnTouchListener(this.touchListener);
    this.playButton = (ImageButton) findViewById(this.themeResources.controlPause);
    this.playButton.setOnClickListener(this.playClickListener);
    this.shuffleButton = (ImageButton) findViewById(this.themeResources.controlShuffle);
    this.shuffleButton.setOnClickListener(this.shuffleClickListener);
    this.repeatButton = (ImageButton) findViewById(this.themeResources.controlRepeat);
    this.repeatButton.setOnClickListener(this.repeatClickListener);
    this.trackCountView = (TextView) findViewById(this.themeResources.trackNum);
    this.prevButton = (ImageButton) findViewById(this.themeResources.controlPrev);
    this.prevButton.setOnClickListener(this.prevClickListener);
    this.prevButton.setFocusable(true);
    this.prevButton.setLongClickable(true);
    // Holding prev drives seekBackCallback and holding next drives progressCallback through a
    // HoldRepeatListener attached as long-click, touch and key listener, so holds work by touch
    // and by keys.
    HoldRepeatListener prevRepeatListener = new HoldRepeatListener(this.prevButton);
    prevRepeatListener.setCallback(this.seekBackCallback);
    this.prevButton.setOnLongClickListener(prevRepeatListener);
    this.prevButton.setOnTouchListener(prevRepeatListener);
    this.prevButton.setOnKeyListener(prevRepeatListener);
    this.nextButton = (ImageButton) findViewById(this.themeResources.controlNext);
    this.nextButton.setOnClickListener(this.nextClickListener);
    this.nextButton.setFocusable(true);
    this.nextButton.setLongClickable(true);
    HoldRepeatListener nextRepeatListener = new HoldRepeatListener(this.nextButton);
    nextRepeatListener.setCallback(this.progressCallback);
    this.nextButton.setOnLongClickListener(nextRepeatListener);
    this.nextButton.setOnTouchListener(nextRepeatListener);
    this.nextButton.setOnKeyListener(nextRepeatListener);
    this.ratingBar = (RatingBar) findViewById(this.themeResources.rating);
    this.ratingBar.setOnRatingBarChangeListener(this.ratingChangeListener);
    // Single-thread scheduler for rating lookups; shut down in onDestroy.
    this.scheduler = Executors.newSingleThreadScheduledExecutor();
    View localView = findViewById(this.themeResources.albumArtContainer);
    if (localView != null)
    {
      Drawable localDrawable = localView.getBackground();
      if (localDrawable != null)
      {
        localDrawable.setAlpha(this.appSettings.getControlsAlpha());
      }
    }
    // Hiding the transport buttons also removes the bottom padding of the art container.
    if (this.appSettings.isHidePlaybackControls())
    {
      this.prevButton.setVisibility(8);
      this.playButton.setVisibility(8);
      this.nextButton.setVisibility(8);
      if (localView != null)
      {
        localView.setPadding(localView.getPaddingLeft(), localView.getPaddingTop(), localView.getPaddingRight(), 0);
      }
    }
    if (this.appSettings.isHideRating())
    {
      this.ratingBar.setVisibility(8);
    }
    if (this.appSettings.isHideShuffleRepeat())
    {
      this.shuffleButton.setVisibility(8);
      this.repeatButton.setVisibility(8);
    }
    this.hourView = (TextView) findViewById(this.themeResources.dateTime);
    this.timeView = (TextView) findViewById(this.themeResources.ampmText);
    this.dateView = (TextView) findViewById(this.themeResources.dateText);
    this.showClock = this.appSettings.isShowClock();
    if (!this.showClock)
    {
      if (this.hourView != null)
      {
        this.hourView.setVisibility(8);
      }
      if (this.timeView != null)
      {
        this.timeView.setVisibility(8);
      }
      if (this.dateView != null)
      {
        this.dateView.setVisibility(8);
      }
    }
    // Draws the clock now and starts its once-a-minute update chain.
    updateClock();
    this.slider = SwipeSlider.create(findViewById(this.themeResources.lockscreenExitTab));
    String unlockMethod = this.appSettings.getUnlockMethod();
    // Slider unlock needs audioManager for its sound toggle, so it is fetched here if volume keys
    // did not already create it. Button unlock shows a dedicated exit button; any other value
    // hides the slider and sets swipeEnabled, which lets key code 4 move the task back in
    // dispatchKeyEvent.
    if ("slider".equalsIgnoreCase(unlockMethod))
    {
      if (this.audioManager == null)
      {
        this.audioManager = (AudioManager) localContext.getSystemService("audio");
      }
      this.slider.setUnlockLabel(getString(R.string.lockscreen_unlock_label));
      updateVolumeState();
      updateVibrateState();
      this.slider.setCallback(this.sliderCallback);
    }
    else if ("button".equalsIgnoreCase(unlockMethod))
    {
      Button localButton = (Button) findViewById(this.themeResources.lockscreenExitButton);
      localButton.setVisibility(0);
      localButton.setOnClickListener(new StopClickListener(this));
      localButton.setText(getString(R.string.lockscreen_exit_label));
      this.slider.hide();
    }
    else
    {
      this.slider.hide();
      this.swipeEnabled = true;
    }
    // The gesture detector exists only with swipe gestures on; dispatchTouchEvent checks it for
    // null.
    if (this.appSettings.isSwipeGestures())
    {
      int xMin = getResources().getDimensionPixelSize(R.dimen.swipe_music_x_min);
      int yMax = getResources().getDimensionPixelSize(R.dimen.swipe_music_y_max);
      this.gestureDetector = new GestureDetector(this, new GestureListener(this, yMax, xMin));
    }
    // Marks the lock screen active and registers three receivers that stay registered until
    // onDestroy, unlike metaReceiver, which follows onStart and onStop.
    LockScreenManager.getInstance(this).setActive(true);
    IntentFilter localIntentFilter1 = new IntentFilter("android.intent.action.SCREEN_ON");
    registerReceiver(this.screenOnReceiver, localIntentFilter1);
    IntentFilter localIntentFilter2 = new IntentFilter("com.music.playerpro.mp3players.lockscreen.lifecycle.CALL_START");
    registerReceiver(this.callStartReceiver, localIntentFilter2);
    IntentFilter localIntentFilter3 = new IntentFilter("com.music.playerpro.mp3players.lockscreen.lifecycle.CALL_PENDING");
    registerReceiver(this.callPendingReceiver, localIntentFilter3);
    this.keepScreenOn = this.appSettings.isKeepScreenOn();
  }

  /**
   * Releases what onCreate set up. During a configuration change, with retaining true, the lock
   * screen stays marked active and retainedBitmap is left intact for the next instance; the other
   * bitmaps are recycled in every case.
   */
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(this.screenOnReceiver);
    unregisterReceiver(this.callStartReceiver);
    unregisterReceiver(this.callPendingReceiver);
    this.albumArtWorker.stop();
    if (this.artistArtWorker != null)
    {
      this.artistArtWorker.stop();
    }
    this.scheduler.shutdownNow();
    if (!this.retaining)
    {
      LockScreenManager.getInstance(this).setActive(false);
    }
    if (this.retainedBitmap != null && !this.retaining)
    {
      this.retainedBitmap.recycle();
      this.retainedBitmap = null;
    }
    if (this.artBitmapCopy != null)
    {
      this.artBitmapCopy.recycle();
      this.artBitmapCopy = null;
    }
    if (this.artBitmap != null)
    {
      this.artBitmap.recycle();
      this.artBitmap = null;
    }
    if (this.loadedBackgroundBitmap != null)
    {
      this.loadedBackgroundBitmap.recycle();
      this.loadedBackgroundBitmap = null;
    }
    if (this.loadedArtBitmap != null)
    {
      this.loadedArtBitmap.recycle();
      this.loadedArtBitmap = null;
    }
    // Unmutes the music stream if it was left muted, and writes back the screen timeout only when
    // onCreate saved one.
    if (this.soundMuted)
    {
      this.audioManager.setStreamMute(3, false);
    }
    if (this.savedScreenTimeout != -1)
    {
      Settings.System.putInt(getContentResolver(), "screen_off_timeout", this.savedScreenTimeout);
    }
  }

  /**
   * If focus was already lost after startup, pausing ends the lock screen: LockScreenService gets
   * message 1 and the activity finishes. Otherwise keyboardChanged and resumeFlag are reset.
   */
  @Override
  protected void onPause()
  {
    super.onPause();
    this.paused = true;
    if (!this.firstFocus && !hasWindowFocus())
    {
      LockScreenService.postMessage(1);
      finish();
    }
    else
    {
      hasWindowFocus();
      if (this.keyboardChanged)
      {
        this.keyboardChanged = false;
      }
      if (this.resumeFlag)
      {
        this.resumeFlag = false;
      }
    }
  }

  /**
   * Redraws track, clock and play button, since metaReceiver is unregistered while stopped and
   * changes made then are not received.
   */
  @Override
  protected void onResume()
  {
    super.onResume();
    this.paused = false;
    refreshTrackInfo();
    updateClock();
    updatePlayButton();
  }

  /**
   * Hands retainedBitmap to the next instance and flags this one so onDestroy neither recycles it
   * nor marks the lock screen inactive.
   */
  @Override
  public Object onRetainNonConfigurationInstance()
  {
    this.retaining = true;
    return this.retainedBitmap;
  }

  /**
   * Binds to the playback service; if binding returns no holder, message 1 goes to uiHandler at
   * once. playbackService is set later through serviceConnection, so the refreshTrackInfo call
   * here acts only if it is already set.
   */
  @Override
  protected void onStart()
  {
    super.onStart();
    this.contextHolder = MusicUtils.bindToService(this, this.serviceConnection);
    if (this.contextHolder == null)
    {
      this.uiHandler.sendEmptyMessage(1);
    }
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("com.music.playerpro.mp3players.playstatechanged");
    localIntentFilter.addAction("com.music.playerpro.mp3players.metachanged");
    localIntentFilter.addAction("com.music.playerpro.mp3players.playbackcomplete");
    registerReceiver(this.metaReceiver, new IntentFilter(localIntentFilter));
    refreshTrackInfo();
    if (this.finishing)
    {
      this.finishing = false;
    }
  }

  /**
   * Undoes onStart: unregisters metaReceiver, unbinds, nulls playbackService and drops every
   * pending uiHandler message, which also stops the clock chain.
   */
  @Override
  protected void onStop()
  {
    super.onStop();
    unregisterReceiver(this.metaReceiver);
    MusicUtils.unbindFromService(this.contextHolder);
    this.playbackService = null;
    this.uiHandler.removeCallbacksAndMessages(null);
    this.uiHandler.removeMessages(2);
    this.uiHandler.removeMessages(521452);
    this.uiHandler.removeMessages(456788);
    // A stop while paused and not yet finishing is judged by focus: still focused means it is
    // expected, so skipFocusLoss is set; unfocused after startup means the lock screen is leaving.
    // A finishing stop sends message 1 to LockScreenService and runs exitLockScreen.
    if (!this.finishing && this.paused)
    {
      if (hasWindowFocus())
      {
        this.skipFocusLoss = true;
      }
      else if (!this.firstFocus)
      {
        this.finishing = true;
      }
    }
    if (this.finishing)
    {
      LockScreenService.postMessage(1);
      exitLockScreen();
    }
  }

  /**
   * The first gain of focus ends startup and sends message 0 to LockScreenService; a later gain
   * after an expected loss turns skipFocusLoss into resumeFlag.
   */
  @Override
  public void onWindowFocusChanged(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      if (this.firstFocus)
      {
        this.firstFocus = false;
        LockScreenService.postMessage(0);
      }
      else if (this.skipFocusLoss)
      {
        this.skipFocusLoss = false;
        this.resumeFlag = true;
      }
      else if (this.focusLost)
      {
        this.focusLost = false;
      }
    }
    else if (!this.finishing && this.paused)
    {
      // A loss while paused is marked expected when the screen is still on; below SDK level 7,
      // where PowerManager.isScreenOn is unavailable, a setting is read instead. A loss while
      // running sets focusLost, which the next gain clears.
      if (!this.skipFocusLoss && (Integer.parseInt(Build.VERSION.SDK) < 7 ? this.appSettings.isScreenOnFallback()
          : ((PowerManager) getApplicationContext().getSystemService("power")).isScreenOn()))
      {
        this.skipFocusLoss = true;
      }
    }
    else if (!this.paused)
    {
      this.focusLost = true;
    }
  }
}
