/*
 * Drives the service's playback reactions from message codes: track completion, toasts for rating,
 * shuffle and repeat, audio-setting reloads, audio focus changes, wake lock release and the sleep
 * timer. volume and targetVolume hold the gain last set here and the level a fade-in stops at.
 * Fade-in (6), duck (7) and sleep fade (5) repeat by re-posting themselves through
 * service.playerHandler. Sleep timer state lives on the service; message 9 sets it, 5 steps it,
 * and 8 or expiry clears it.
 */
package com.music.playerpro.mp3players;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.music.playerpro.mp3players.equalizer.EffectManager;

final class PlaybackHandler extends Handler
{
    final MediaPlaybackService service;
    /**
     * Gain last applied to the player, between 0 and 1.
     */
    float volume;
    /**
     * Ceiling for fade-in. Each sleep step lowers it, so a fade-in cannot undo the sleep fade.
     */
    float targetVolume;

    PlaybackHandler(MediaPlaybackService service)
    {
        volume = 1.0F;
        targetVolume = 1.0F;
        this.service = service;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;

        case 14:
            Integer integer1 = (Integer)message.obj;
            // A null rating shows the rating-impossible text instead of a star count.
            if (integer1 != null)
                Toast.makeText(service, service.getResources().getQuantityString(R.plurals.Nstars, integer1.intValue(), Integer.valueOf(integer1.intValue())), 0).show();
            else
                Toast.makeText(service, service.getResources().getString(R.string.rating_impossible), 0).show();
            break;

        case 15:
            int j = ((Integer)message.obj).intValue();
            // Only shuffle modes 0 and 1 show a toast; any other mode, such as party shuffle mode
            // 2, shows nothing.
            if (j == 0)
                Toast.makeText(service, service.getString(R.string.shuffle_off_notif), 0).show();
            else
            if (j == 1)
                Toast.makeText(service, service.getString(R.string.shuffle_on_notif), 0).show();
            break;

        case 16:
            int i = ((Integer)message.obj).intValue();
            if (i == 2)
                Toast.makeText(service, service.getString(R.string.repeat_all_notif), 0).show();
            else
            if (i == 1)
                Toast.makeText(service, service.getString(R.string.repeat_current_notif), 0).show();
            else
                Toast.makeText(service, service.getString(R.string.repeat_off_notif), 0).show();
            break;

        case 11:
            Toast.makeText(service, R.string.playback_failed, 0).show();
            break;

        case 3:
            // Output mode and effects are reapplied. A playing track then moves on with
            // next(true); an idle player reloads its queue unless it is at the end.
            service.player.applyAudioPreferences(service.preferences.getOutputMode(), service.preferences.getOutputOption());
            boolean enabled = EffectManager.updateEnabled(service, service.preferences);
            EffectManager.init(service.getApplicationContext(), service.preferences, service, enabled);
            if (MediaPlaybackService.playing)
            {
                service.next(true);
                break;
            }
            if (!service.endOfQueue)
                service.reloadQueue();
            break;

        case 1:
            // Order matters here: an expired sleep timer wins over repeat and queue logic. It
            // pauses instead of advancing, restores full volume, and clears the timer both in
            // memory and in saved preferences.
            if (service.sleepTimerExpired)
            {
                removeMessages(5);
                service.pause();
                service.sleepTimerActive = false;
                service.sleepTimerExpired = false;
                volume = 1.0F;
                targetVolume = 1.0F;
                service.preferences.setSleepTimerActive(false);
                service.preferences.save();
                service.player.setVolume(volume);
                break;
            }
            // Repeat mode 1 replays the same track.
            if (service.repeatMode == 1)
            {
                service.replayCurrent();
                break;
            }
            if (service.endOfQueue)
            {
                // At the end of the queue, onQueueCompleted runs first; if still playing, its
                // negated result is passed to notifyChange.
                boolean flag2 = service.onQueueCompleted();
                if (MediaPlaybackService.playing)
                {
                    service.stopPlayback();
                    MediaPlaybackService.playing = false;
                    service.notifyChange("com.music.playerpro.mp3players.playbackcomplete", !flag2);
                }
            } else
            {
                boolean flag;
                // Otherwise the Boolean in obj is passed to next, defaulting to false when obj is
                // absent.
                if (message.obj != null)
                    flag = ((Boolean)message.obj).booleanValue();
                else
                    flag = false;
                service.next(flag);
                break;
            }
            break;

        case 4:
            // When already playing, any pending duck is cancelled and the volume fades up;
            // otherwise playback starts from gain 0.
            if (MediaPlaybackService.playing)
            {
                service.playerHandler.removeMessages(7);
                service.playerHandler.sendEmptyMessage(6);
            } else
            {
                volume = 0.0F;
                service.player.setVolume(volume);
                service.play();
            }
            break;

        case 6:
            // Fade-in adds 0.01 every 10 ms until targetVolume is reached, then clamps. From 0 to
            // 1.0 this is about 100 steps, roughly one second.
            volume = 0.01F + volume;
            if (volume < targetVolume)
                service.playerHandler.sendEmptyMessageDelayed(6, 10L);
            else
                volume = targetVolume;
            service.player.setVolume(volume);
            break;

        case 7:
            // Ducking subtracts 0.05 every 10 ms and clamps at 0.2, so from 1.0 it takes about 16
            // steps.
            volume = volume - 0.05F;
            if (volume > 0.2F)
                service.playerHandler.sendEmptyMessageDelayed(7, 10L);
            else
                volume = 0.2F;
            service.player.setVolume(volume);
            break;

        case 10:
            // audio focus change
            switch (message.arg1)
            {
            // AudioManager focus codes: -3 is a transient loss that allows ducking, -2 a transient
            // loss, -1 a permanent loss, and 1 a gain.
            case -3:
                service.playerHandler.removeMessages(6);
                service.playerHandler.sendEmptyMessage(7);
                break;

            case -2:
                // A transient loss records that playback was interrupted, so the gain case can
                // resume it.
                if (MediaPlaybackService.isPlaying())
                    service.pausedByFocusLoss = true;
                service.pause();
                break;

            case -1:
                // A permanent loss is ignored while a wired headset is on.
                if (service.audioManager != null && service.audioManager.isWiredHeadsetOn())
                    break;
                if (MediaPlaybackService.isPlaying())
                    service.pausedByFocusLoss = false;
                service.pause();
                break;

            case 1:
                // On gain, a player paused by focus loss restarts from gain 0; otherwise any duck
                // is cancelled and the volume fades back up.
                if (!MediaPlaybackService.isPlaying() && service.pausedByFocusLoss)
                {
                    service.pausedByFocusLoss = false;
                    volume = 0.0F;
                    service.player.setVolume(volume);
                    service.play();
                } else
                {
                    service.playerHandler.removeMessages(7);
                    service.playerHandler.sendEmptyMessage(6);
                }
                break;

            default:
                Log.e("MediaPlaybackService", "Unknown audio focus change code");
                break;
            }
            break;

        case 2:
            service.wakeLock.release();
            break;

        case 9:
            removeMessages(5);
            service.sleepTimerActive = true;
            // The timeout is in minutes; for example, 30 gives 1,800,000 ms. With fade-out, the
            // volume drops 0.01 every 18,000 ms over 100 steps. Without it, a single step of 1.0
            // fires after the full timeout.
            long l = service.preferences.getSleepTimeout() * 60 * 1000;
            service.sleepTimerEnd = l + System.currentTimeMillis();
            if (service.preferences.isSleepFadeOut())
            {
                service.fadeInterval = l / 100L;
                service.fadeStep = 0.01F;
            } else
            {
                service.fadeInterval = l;
                service.fadeStep = 1.0F;
            }
            service.waitForTrackEnd = service.preferences.isSleepAfterEnded();
            // Volume is reset to full and playback starts if idle, so the sleep fade always begins
            // from 1.0.
            volume = 1.0F;
            targetVolume = 1.0F;
            service.player.setVolume(volume);
            if (!MediaPlaybackService.isPlaying())
                service.play();
            service.playerHandler.sendEmptyMessageDelayed(5, service.fadeInterval);
            break;

        case 8:
            // Cancelling the timer drops any pending sleep step and restores full volume.
            removeMessages(5);
            service.sleepTimerActive = false;
            service.sleepTimerExpired = false;
            volume = 1.0F;
            targetVolume = 1.0F;
            service.player.setVolume(volume);
            break;

        case 5:
            // While a fade-in or duck is pending, the sleep step waits in 10 ms slices, so the two
            // do not change the gain at the same time.
            if (hasMessages(6) || hasMessages(7))
            {
                service.playerHandler.sendEmptyMessageDelayed(5, 10L);
                return;
            }
            volume = volume - service.fadeStep;
            // targetVolume follows the lowered volume, so a later fade-in stops at the sleep
            // level.
            targetVolume = volume;
            if (volume > 0.0F)
            {
                if (service.waitForTrackEnd && MediaPlaybackService.isPlaying())
                {
                    long l1 = System.currentTimeMillis();
                    // l3 is the time left in the track, measured to endPosition when it is set and
                    // to the full duration when it is negative; l4 is the time left on the timer.
                    long l3 = (service.endPosition < 0L ? service.player.getDuration() : service.endPosition) - service.player.getPosition();
                    long l4 = service.sleepTimerEnd - l1;
                    // If the timer ends before the track, the remaining steps are spread over the
                    // rest of the track. For example, at volume 0.5 with 60,000 ms left, that
                    // gives 50 steps of 1,200 ms. The volume > 0.01 check keeps the divisor at 1
                    // or more.
                    if (l4 < l3 && volume > 0.01F)
                    {
                        if (l4 < 0L)
                            service.sleepTimerExpired = true;
                        service.fadeInterval = l3 / (int)(100.0F * volume);
                    }
                    service.playerHandler.sendEmptyMessageDelayed(5, service.fadeInterval);
                } else
                {
                    service.playerHandler.sendEmptyMessageDelayed(5, service.fadeInterval);
                }
                service.player.setVolume(volume);
                return;
            }
            // At zero volume, waiting for track end only marks expiry and stops re-posting; the
            // completion message then pauses and resets. Otherwise the service pauses now, and the
            // timer is cleared in memory and in preferences.
            if (service.waitForTrackEnd && MediaPlaybackService.isPlaying())
            {
                service.sleepTimerExpired = true;
                return;
            } else
            {
                service.pause();
                service.sleepTimerActive = false;
                service.sleepTimerExpired = false;
                volume = 1.0F;
                targetVolume = 1.0F;
                service.preferences.setSleepTimerActive(false);
                service.preferences.save();
                service.player.setVolume(volume);
            }
            break;
        }
    }
}
